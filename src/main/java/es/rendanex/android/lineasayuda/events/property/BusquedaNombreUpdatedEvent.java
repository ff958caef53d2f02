package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

/**
 * Description:
 * Evento fire cuando se actualiza el nombre de una busqueda.
 */
public class BusquedaNombreUpdatedEvent extends PropertyUpdateEvent<String> {
    @Override
    public void applyUpdate(Busqueda busqueda) {
        // Overwrites the search name with the event's string; a null value reaches setNombre
        // unchanged.
        busqueda.setNombre(this.getValue());
    }
}
