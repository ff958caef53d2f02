/*
 * Loads master data with a cache-then-network order. A JSON copy kept in SharedPreferences is
 * decoded with Gson and posted at once, then the server is always queried, and its answer is
 * stored as the new JSON copy and posted again. Listeners can therefore get MaestroFetchedEvent
 * twice, first cached and then fresh, or only once when there is no copy or onSucess is never
 * reached.
 */
package es.rendanex.android.lineasayuda.repositories.impl;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import es.rendanex.android.lineasayuda.events.MaestroFetchedEvent;
import es.rendanex.android.lineasayuda.repositories.BusApi;
import es.rendanex.android.lineasayuda.repositories.MaestroRepository;
import es.rendanex.android.lineasayuda.repositories.api.ApiService;
import es.rendanex.android.lineasayuda.repositories.api.DefaultCallback;
import es.rendanex.android.lineasayuda.repositories.models.Maestro;

import retrofit2.Call;
import retrofit2.Response;

public class MaestroDefaultRepository implements MaestroRepository {
    private ApiService apiService;
    private BusApi busApi;
    private SharedPreferences prefs;

    public MaestroDefaultRepository(ApiService api, SharedPreferences prefs, BusApi busApi) {
        this.apiService = api;
        this.prefs = prefs;
        this.busApi = busApi;
    }

    @Override
    public void fetchDataMaestros() {
        String cachedMaestro = prefs.getString("pref_cached_maestro", null);
        // A missing or empty value skips the cached event but not the network request.
        if (cachedMaestro != null && !cachedMaestro.isEmpty()) {
            Gson gson = new Gson();
            Maestro cached = gson.fromJson(cachedMaestro, Maestro.class);
            MaestroFetchedEvent event = new MaestroFetchedEvent(cached);
            busApi.post(event);
        }
        Call<Maestro> call = apiService.getMaestros();
        call.enqueue(new DefaultCallback<Maestro>(busApi) {
            @Override
            public void onSucess(Response<Maestro> response) {
                Maestro maestro = response.body();
                Gson gson = new Gson();
                String maestroJson = gson.toJson(maestro);
                // apply writes asynchronously and replaces the previous copy, which the next call
                // posts first.
                prefs.edit().putString("pref_cached_maestro", maestroJson).apply();
                MaestroFetchedEvent event = new MaestroFetchedEvent(maestro);
                busApi.post(event);
            }
        });
    }
}
