package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.ComunidadAutonoma;
import es.rendanex.android.lineasayuda.repositories.models.IdDescModel;

/**
 * Description:
 * Evento fire cuando se actualiza la comunidad autonoma de una busqueda.
 * Se elimina el valor de provincia.
 */
public class BusquedaComunidadUpdatedEvent extends PropertyUpdateEvent<IdDescModel> {
    @Override
    public void applyUpdate(Busqueda busqueda) {
        // Cast Item
        try{
            busqueda.setCcaa((ComunidadAutonoma) this.getValue());
            // Provincia is reset in both branches, so any change of comunidad, even clearing it,
            // leaves no province selected.
            busqueda.setProvincia(null);
        }
        // get empty item
        catch (ClassCastException e){
            // A value that is not a ComunidadAutonoma clears the comunidad.
            busqueda.setCcaa(null);
            busqueda.setProvincia(null);
        }
    }
}
