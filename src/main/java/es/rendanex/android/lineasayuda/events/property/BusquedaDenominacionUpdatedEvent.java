package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

/**
 * Description:
 * Evento fire cuando se actualiza la denominación de una busqueda.
 */
public class BusquedaDenominacionUpdatedEvent extends PropertyUpdateEvent<String> {
    /**
     * Stores the event's string as is; a null value reaches setDenominacion unchanged.
     */
    @Override
    public void applyUpdate(Busqueda busqueda) {
        busqueda.setDenominacion(this.getValue());
    }
}
