/*
 * Contract for a bounded list of recent searches that can be added, updated, removed and read
 * back.
 */
package es.rendanex.android.lineasayuda.repositories.cache;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.List;

public interface CacheBusqueda {

    void setMaxSize(int maxSize);
    void addBusqueda(Busqueda busqueda);
    void updateBusqueda(Busqueda busqueda);
    void removeBusqueda(Busqueda busqueda);
    List<Busqueda> getBusquedas();
}
