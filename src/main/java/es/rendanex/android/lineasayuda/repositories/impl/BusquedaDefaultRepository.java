/*
 * Keeps saved searches in the local database and in step with their remote subscriptions on
 * apiService. Searches with plazo CERRADO are stored only through dbHelper, while the others first
 * get a subscription from the server and are stored only after that call succeeds. No method
 * reports a result by return value except getRecent; each operation instead posts an event on
 * busApi (saved, updated, removed, fetched or OperationFailedEvent), so callers must listen on the
 * bus. getRecent and updateSearch work on cacheBusqueda, which is separate from the database that
 * fetchSaved reads.
 */
package es.rendanex.android.lineasayuda.repositories.impl;

import es.rendanex.android.lineasayuda.events.BusquedaRemovedEvent;
import es.rendanex.android.lineasayuda.events.BusquedaSavedEvent;
import es.rendanex.android.lineasayuda.events.BusquedaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.BusquedasFetchedEvent;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.repositories.BusApi;
import es.rendanex.android.lineasayuda.repositories.BusquedaRepository;
import es.rendanex.android.lineasayuda.repositories.adapters.SuscripcionQueryParamsAdapter;
import es.rendanex.android.lineasayuda.repositories.api.CallbackWithRetry;
import es.rendanex.android.lineasayuda.repositories.api.DefaultCallback;
import es.rendanex.android.lineasayuda.repositories.api.SubscriptionApiService;
import es.rendanex.android.lineasayuda.repositories.cache.CacheBusqueda;
import es.rendanex.android.lineasayuda.repositories.db.DbHelper;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.Materia;
import es.rendanex.android.lineasayuda.repositories.models.Subscription;
import es.rendanex.android.lineasayuda.repositories.models.TipoPlazo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BusquedaDefaultRepository implements BusquedaRepository {
    private DbHelper dbHelper;
    private BusApi busApi;
    private SubscriptionApiService apiService;
    /**
     * Sent as the user argument of every subscription call; setSimUser replaces it only for calls
     * made after it.
     */
    private String simUser = "altaSOAP";
    private CacheBusqueda cacheBusqueda;

    public BusquedaDefaultRepository(
            DbHelper dbHelper, BusApi busApi, SubscriptionApiService apiService,
            CacheBusqueda cacheBusqueda) {
        this.dbHelper = dbHelper;
        this.busApi = busApi;
        this.apiService = apiService;
        this.cacheBusqueda = cacheBusqueda;
    }

    public void setSimUser(String simUser) {
        this.simUser = simUser;
    }

    @Override
    public void subscribeToBusqueda(final Busqueda busqueda) {
        // Only CERRADO searches are saved locally without a subscription; a null plazo or any
        // other value takes the remote branch.
        if (busqueda.getPlazo() != null && busqueda.getPlazo() == TipoPlazo.CERRADO) {
            // OPERACION LOCAL (BBDD)
            long id = dbHelper.save(busqueda);
            // The id returned by save is written back and the saved flag set before the event is
            // posted, so listeners receive the stored state.
            busqueda.setId(id);
            busqueda.setSaved(true);
            busApi.post(new BusquedaSavedEvent(busqueda));
        } else {
            // OPERACION EN API REST
            // Creacion de suscripcion
            SuscripcionQueryParamsAdapter adapter = new SuscripcionQueryParamsAdapter(busqueda);
            // A null materia list yields an empty id list rather than failing.
            List<Integer> listIdMateria = new ArrayList<>();
            if (busqueda.getListaMaterias() != null) {
                for (Materia materia : busqueda.getListaMaterias()) {
                    listIdMateria.add(materia.getId());
                }
            }
            Call<Subscription> call = apiService.createSubscription(simUser,
                    busqueda.getTitulo(),
                    adapter.asQueryParams(),
                    listIdMateria);
            // The call is asynchronous: nothing is written to the database until onSucess runs, so
            // if it is never reached there is no row and no BusquedaSavedEvent from here.
            call.enqueue(new CallbackWithRetry<Subscription>(busApi) {
                @Override
                public void onSucess(Response<Subscription> response) {
                    Subscription subscription = response.body();
                    // The new subscription is marked active before being attached and saved, so
                    // the stored row holds an active subscription.
                    subscription.setActiva(true);
                    busqueda.setSubscription(subscription);
                    long id = dbHelper.save(busqueda);
                    busqueda.setId(id);
                    busqueda.setSaved(true);
                    busApi.post(new BusquedaSavedEvent(busqueda));
                }
            });
        }
    }

    @Override
    public void activateSubscription(final Busqueda busqueda) {
        final Subscription subscription = busqueda.getSubscription();
        // Only an inactive subscription triggers a call; with no subscription or one already
        // active nothing happens and no event is posted.
        if (subscription != null && !subscription.isActiva()) {
            Call<Subscription> call = apiService.activateSubscription(simUser, subscription.getId());
            call.enqueue(new CallbackWithRetry<Subscription>(busApi) {
                @Override
                public void onSucess(Response response) {
                    // The local flag and the row change only after the server answers, so the
                    // database never shows an activation the server has not accepted.
                    subscription.setActiva(true);
                    dbHelper.update(busqueda);
                    busApi.post(new BusquedaUpdatedEvent(busqueda));
                }
            });
        }
    }

    @Override
    public void deactivateSubscription(final Busqueda busqueda) {
        final Subscription subscription = busqueda.getSubscription();
        // Mirror of activateSubscription: only an active subscription is sent for deactivation.
        if (subscription != null && subscription.isActiva()) {
            Call<Subscription> call = apiService.deactivateSubscription(simUser, subscription.getId());
            call.enqueue(new CallbackWithRetry<Subscription>(busApi) {
                @Override
                public void onSucess(Response response) {
                    subscription.setActiva(false);
                    dbHelper.update(busqueda);
                    busApi.post(new BusquedaUpdatedEvent(busqueda));
                }
            });
        }
    }

    @Override
    public void fetchSaved() {
        // Synchronous read from the database, not from cacheBusqueda, posted as a single
        // BusquedasFetchedEvent.
        List<Busqueda> busquedas = dbHelper.loadBusquedas();
        busApi.post(new BusquedasFetchedEvent(busquedas));
    }

    @Override
    public void deleteBusquedas(final Busqueda... busquedas) {
        // Each search is handled on its own with its own event; a local one is resolved during the
        // loop, a subscribed one only when its server response arrives. Empty varargs post
        // nothing.
        for (final Busqueda busqueda : busquedas) {
            if (busqueda.getSubscription() != null) {
                // Delete and edit pass the subscription id as a String, while activate and
                // deactivate pass it directly.
                Call<Subscription> call = apiService.deleteSubscription(simUser,
                        String.valueOf(busqueda.getSubscription().getId()));
                call.enqueue(new DefaultCallback<Subscription>(busApi) {
                    @Override
                    public void onSucess(Response<Subscription> response) {
                        // unSave deleting no row counts as failure. On success the object is reset
                        // to unsaved, without id or subscription, so it can be saved again as new.
                        if (dbHelper.unSave(busqueda) == 0) {
                            busApi.post(new OperationFailedEvent());
                        } else {
                            busqueda.setId(null);
                            busqueda.setSaved(false);
                            busqueda.setSubscription(null);
                            busApi.post(new BusquedaRemovedEvent(busqueda));
                        }
                    }
                });
            } else if (dbHelper.unSave(busqueda) == 0) {
                busApi.post(new OperationFailedEvent());
            } else {
                // Here the event is posted before id and saved are cleared, and the subscription
                // is not touched since it is already null in this branch.
                busApi.post(new BusquedaRemovedEvent(busqueda));
                busqueda.setId(null);
                busqueda.setSaved(false);
            }
        }
    }

    @Override
    public void modify(final Busqueda busqueda) {
        // The path depends on whether the search currently has a subscription, not on the plazo it
        // had before.
        if (busqueda.getSubscription() != null) {

            // A subscribed search changed to CERRADO loses its remote subscription: the server
            // deletion comes first, then the subscription is cleared locally and the row updated.
            if (busqueda.getPlazo() == TipoPlazo.CERRADO) {
                // OPERACION EN API REST
                Call<Subscription> call = apiService.deleteSubscription(simUser,
                        String.valueOf(busqueda.getSubscription().getId()));
                call.enqueue(new CallbackWithRetry<Subscription>(busApi) {
                    @Override
                    public void onSucess(Response<Subscription> response) {
                        busqueda.setSubscription(null);
                        // update must touch exactly one row; any other count, such as 0 when the
                        // row is gone, is reported as OperationFailedEvent.
                        if (dbHelper.update(busqueda) == 1) {
                            busApi.post(new BusquedaUpdatedEvent(busqueda));
                        } else {
                            busApi.post(new OperationFailedEvent());
                        }
                    }
                });
            } else {
                // OPERACION EN API REST
                // Edicion de suscripcion
                SuscripcionQueryParamsAdapter adapter = new SuscripcionQueryParamsAdapter(busqueda);
                List<Integer> listIdMateria = new ArrayList<>();
                if (busqueda.getListaMaterias() != null) {
                    for (Materia materia : busqueda.getListaMaterias()) {
                        listIdMateria.add(materia.getId());
                    }
                }
                // Same query parameters and materia ids as creation, keyed by the existing
                // subscription id; unlike createSubscription, the title is not sent.
                Call<Subscription> call = apiService.editSubscription(simUser,
                        String.valueOf(busqueda.getSubscription().getId()),
                        adapter.asQueryParams(),
                        listIdMateria);
                call.enqueue(new CallbackWithRetry<Subscription>(busApi) {
                    @Override
                    public void onSucess(Response<Subscription> response) {
                        // The local row is updated only after the server accepts the edit; the
                        // subscription object is kept as it was, not replaced by the response
                        // body.
                        if (dbHelper.update(busqueda) == 1) {
                            busApi.post(new BusquedaUpdatedEvent(busqueda));
                        } else {
                            busApi.post(new OperationFailedEvent());
                        }
                    }
                });
            }

        } else {
            // OPERACION LOCAL (BBDD)
            if (dbHelper.update(busqueda) == 1) {
                // Searches without subscription are updated only locally, even when their plazo is
                // no longer CERRADO: no subscription is created here.
                busApi.post(new BusquedaUpdatedEvent(busqueda));
            } else {
                busApi.post(new OperationFailedEvent());
            }
        }
    }

    @Override
    public List<Busqueda> getRecent() {
        // Returned directly from the cache, synchronously and without posting an event.
        return this.cacheBusqueda.getBusquedas();
    }

    @Override
    public void updateSearch(final Busqueda search) {
        // Only the cache is changed; there is no database write and no event.
        this.cacheBusqueda.updateBusqueda(search);
    }
}
