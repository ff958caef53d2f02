package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Administracion;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

/**
 * Description:
 * Evento fire cuando se actualiza la administración de una busqueda.
 */
public class BusquedaAdministracionUpdatedEvent extends PropertyUpdateEvent<Administracion> {
    /**
     * Copies the event's value straight onto the search; a null value reaches setAdministracion
     * unchanged.
     */
    @Override
    public void applyUpdate(Busqueda busqueda) {
        busqueda.setAdministracion(this.getValue());
    }
}
