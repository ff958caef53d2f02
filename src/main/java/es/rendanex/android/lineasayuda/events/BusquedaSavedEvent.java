/*
 * An event carrying the Busqueda that was saved.
 */
package es.rendanex.android.lineasayuda.events;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

public class BusquedaSavedEvent {

    private final Busqueda busqueda;

    public BusquedaSavedEvent(Busqueda busqueda) {
        this.busqueda = busqueda;
    }

    public Busqueda getBusqueda() {
        return busqueda;
    }
}
