/*
 * An event carrying the Busqueda that was removed.
 */
package es.rendanex.android.lineasayuda.events;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

public class BusquedaRemovedEvent {

    private final Busqueda busqueda;

    public BusquedaRemovedEvent(Busqueda busqueda) {
        this.busqueda = busqueda;
    }

    public Busqueda getBusqueda() {
        return busqueda;
    }
}
