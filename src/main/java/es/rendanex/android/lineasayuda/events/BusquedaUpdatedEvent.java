/*
 * An event carrying the Busqueda that was updated.
 */
package es.rendanex.android.lineasayuda.events;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

public class BusquedaUpdatedEvent {

    private final Busqueda busqueda;

    public BusquedaUpdatedEvent(Busqueda busqueda) {
        this.busqueda = busqueda;
    }

    public Busqueda getBusqueda() {
        return busqueda;
    }
}
