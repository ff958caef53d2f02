package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.Date;

/**
 * Description:
 * Evento fire cuando se actualiza la fecha desde de una busqueda.
 */
public class BusquedaDesdeUpdatedEvent extends PropertyUpdateEvent<Date> {
    /**
     * Sets the start date from the event; a null value reaches setDesde unchanged.
     */
    @Override
    public void applyUpdate(Busqueda busqueda) {
        busqueda.setDesde(this.getValue());
    }
}
