/*
 * Converts a Busqueda into query parameters for a subscription request. The title becomes
 * nombreSuscripcion, several catalog values are sent as ids, and denominacion is trimmed. Unlike
 * the search adapter it sends no dates, referencia or materias, and it uses the key "tipoAyuda"
 * where the search adapter uses "tipo".
 */
package es.rendanex.android.lineasayuda.repositories.adapters;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.IdDescModel;

import java.util.HashMap;
import java.util.Map;

public class SuscripcionQueryParamsAdapter {

    public static final String BUSQUEDA_SIMPLE = "1";
    public static final String BUSQUEDA_AVANZADA = "2";

    Map<String, String> params = new HashMap<>();
    private Busqueda busqueda;

    public SuscripcionQueryParamsAdapter(Busqueda busqueda) {
        this.busqueda = busqueda;
    }


    private void putValueId(String key, IdDescModel value) {
        if (value != null) {
            params.put(key, String.valueOf(value.getId()));
        }
    }

    /**
     * Null or whitespace-only text adds no entry; other text is stored trimmed.
     */
    private void putText(String key, String text) {
        if (text != null) {
            String trimText = text.trim();
            if (!trimText.isEmpty()) {
                params.put(key, trimText);
            }
        }
    }

    /**
     * Always written, so the map holds at least tipoBusqueda even when every other field is empty.
     */
    private void putAdvanced(boolean advanced) {
        params.put("tipoBusqueda", advanced ? BUSQUEDA_AVANZADA : BUSQUEDA_SIMPLE);
    }

    public Map<String, String> asQueryParams() {
        putText("nombreSuscripcion", busqueda.getTitulo());
        putValueId("tipoAyuda", busqueda.getTipoAyuda());
        putValueId("ambito", busqueda.getAmbito());
        putValueId("ccaa", busqueda.getCcaa());
        putValueId("convocante", busqueda.getAdministracion());
        putValueId("provincia", busqueda.getProvincia());
        putText("denominacion", busqueda.getDenominacion());
        putAdvanced(busqueda.isAdvanced());
        return params;
    }

}
