package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.IdDescModel;
import es.rendanex.android.lineasayuda.repositories.models.Provincia;

/**
 * Description:
 * Evento fire cuando se actualiza la provincia de una busqueda.
 */
public class BusquedaProvinciaUpdatedEvent extends PropertyUpdateEvent<IdDescModel> {
    @Override
    public void applyUpdate(Busqueda busqueda) {
        // Cast Item
        try {
            // Only the province changes here; the comunidad is left untouched, whereas a comunidad
            // change clears provincia.
            busqueda.setProvincia((Provincia) this.getValue());
        }
        // Get empty item
        catch (ClassCastException e) {
            // Any other IdDescModel type clears the province instead of failing.
            busqueda.setProvincia(null);
        }
    }
}
