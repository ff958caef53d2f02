package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Ambito;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.IdDescModel;

/**
 * Description:
 * Evento fire cuando se actualiza el ámbito de una busqueda.
 */
public class BusquedaAmbitoUpdatedEvent extends PropertyUpdateEvent<IdDescModel> {
    @Override
    public void applyUpdate(Busqueda busqueda) {
        // Cast Item
        try {
            // A null value casts without error, so it reaches setAmbito through this branch.
            busqueda.setAmbito((Ambito) this.getValue());
        }
        // Get empty item
        catch (ClassCastException e){
            // Any IdDescModel that is not an Ambito clears the ámbito instead of failing.
            busqueda.setAmbito(null);
        }
    }
}
