package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.IdDescModel;
import es.rendanex.android.lineasayuda.repositories.models.Materia;

/**
 * Description:
 * Evento fire cuando se actualiza la materia de una busqueda.
 */
public class BusquedaMateriaUpdatedEvent extends PropertyUpdateEvent<IdDescModel> {
    @Override
    public void applyUpdate(Busqueda busqueda) {
        // Cast Item
        try {
            // Adds to the list rather than replacing it, so each event contributes one more
            // materia.
            busqueda.addListaMaterias((Materia) this.getValue());
        }
        // Get empty Item
        catch (ClassCastException e){
            // A value that is not a Materia drops the whole list, not just one entry.
            busqueda.setListaMaterias(null);
        }
    }
}
