package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.Date;

/**
 * Description:
 * Evento fire cuando se actualiza la fecha hasta de una busqueda.
 */
public class BusquedaHastaUpdatedEvent extends PropertyUpdateEvent<Date> {
    /**
     * Sets the end date from the event; a null value reaches setHasta unchanged.
     */
    @Override
    public void applyUpdate(Busqueda busqueda) {
        busqueda.setHasta(this.getValue());
    }
}
