package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.IdDescModel;
import es.rendanex.android.lineasayuda.repositories.models.Materia;

/**
 * Description:
 * Evento fire cuando se actualiza la materia de una busqueda para eliminar un item de la lista.
 */
public class BusquedaMateriaUpdatedRemoveEvent extends PropertyUpdateEvent<IdDescModel> {
    @Override
    public void applyUpdate(Busqueda busqueda) {
        // Cast Item
        try {
            // Removes only the given materia; the other selected entries stay in the list.
            busqueda.removeListaMaterias((Materia) this.getValue());
        }
        // Get empty Item
        catch (ClassCastException e){
            // A value that is not a Materia discards the entire list, just as in
            // BusquedaMateriaUpdatedEvent.
            busqueda.setListaMaterias(null);
        }
    }
}
