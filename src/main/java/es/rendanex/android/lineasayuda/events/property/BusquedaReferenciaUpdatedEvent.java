package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

/**
 * Description:
 * Evento fire cuando se actualiza la referencia de una busqueda.
 */
public class BusquedaReferenciaUpdatedEvent extends PropertyUpdateEvent<String> {
    @Override
    public void applyUpdate(Busqueda busqueda) {
        // Overwrites the reference with the event's string; a null value reaches setReferencia
        // unchanged.
        busqueda.setReferencia(this.getValue());
    }
}
