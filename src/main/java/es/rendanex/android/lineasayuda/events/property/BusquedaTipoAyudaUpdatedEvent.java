package es.rendanex.android.lineasayuda.events.property;

import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.TipoAyuda;

/**
 * Description:
 * Evento fire cuando se actualiza el tipo de ayuda de una busqueda.
 */
public class BusquedaTipoAyudaUpdatedEvent extends PropertyUpdateEvent<TipoAyuda> {
    @Override
    public void applyUpdate(Busqueda busqueda) {
        // The value is already typed as TipoAyuda, so no cast or fallback is needed; null reaches
        // setTipoAyuda unchanged.
        busqueda.setTipoAyuda(this.getValue());
    }
}
