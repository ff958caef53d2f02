/*
 * Callbacks that report user actions on a Busqueda item: click, selection, deletion, editing and
 * silencing, each receiving the affected search.
 */
package es.rendanex.android.lineasayuda.fragments;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

public interface BusquedaItemListener {

    void onBusquedaItemClick(Busqueda busqueda);

    void onBusquedaItemSelected(Busqueda busqueda);

    void onDeleteBusquedaClick(Busqueda busqueda);

    void onEditBusquedaClick(Busqueda busqueda);

    void onSilenceBusquedaClick(Busqueda busqueda);
}
