/*
 * Contract for working with Busqueda searches: modifying, listing recent ones, deleting several at
 * once, fetching saved ones, and subscribing to or activating and deactivating subscriptions.
 */
package es.rendanex.android.lineasayuda.repositories;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.List;

public interface BusquedaRepository {

    void modify(Busqueda busqueda);
    List<Busqueda> getRecent();
    void updateSearch(Busqueda busqueda);

    void deleteBusquedas(Busqueda... busquedas);

    void fetchSaved();
    void subscribeToBusqueda(Busqueda busqueda);

    void activateSubscription(Busqueda busqueda);

    void deactivateSubscription(Busqueda busqueda);
}
