/*
 * An event carrying a fetched list of Busqueda objects.
 */
package es.rendanex.android.lineasayuda.events;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.List;

public class BusquedasFetchedEvent {

    private final List<Busqueda> busquedas;

    public BusquedasFetchedEvent(List<Busqueda> busquedas) {
        this.busquedas = busquedas;
    }

    public List<Busqueda> getBusquedas() {
        return busquedas;
    }
}
