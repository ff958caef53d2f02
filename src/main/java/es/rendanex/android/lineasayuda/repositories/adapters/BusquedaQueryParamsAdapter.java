/*
 * Converts a Busqueda into query parameters for a search request. Null or blank fields are
 * omitted, texts are trimmed, and single catalog values become their id. Materias become a
 * comma-joined id list, and publication dates are written as dd/MM/yyyy together with a criterion
 * code chosen by which dates are set. asQueryParams fills the params field and returns it, so
 * calling it twice on one adapter reuses and overwrites the same map.
 */
package es.rendanex.android.lineasayuda.repositories.adapters;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.IdDescModel;
import es.rendanex.android.lineasayuda.repositories.models.Materia;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BusquedaQueryParamsAdapter {

    /**
     * Returned directly by asQueryParams, so callers receive this very map.
     */
    Map<String, String> params = new HashMap<>();
    private Busqueda busqueda;

    public BusquedaQueryParamsAdapter(Busqueda busqueda) {
        this.busqueda = busqueda;
    }

    private void putValueId(String key, IdDescModel value) {
        if (value != null) {
            params.put(key, String.valueOf(value.getId()));
        }
    }

    /**
     * Uses the description rather than the id; String.valueOf turns a null description into the
     * text "null".
     */
    private void putValueDsc(String key, IdDescModel value) {
        if (value != null) {
            params.put(key, String.valueOf(value.getDescripcion()));
        }
    }
    /**
     * Whitespace-only text is treated like null, e.g. "  " adds nothing and " abc " is stored as
     * "abc".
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
     * Builds e.g. "3,7,12," and then drops the trailing comma to give "3,7,12"; the isEmpty check
     * keeps substring from running on an empty string.
     */
    private void putValueIdArray(String key, List<Materia> list) {
        if (list != null && !list.isEmpty()) {
            String value = "";
            for (IdDescModel item: list) {

                value += item.getId() + ",";
            }
            value = value.substring(0, value.length() - 1);
            params.put(key, value);
        }
    }

    public Map<String, String> asQueryParams() {
        this.putText("referencia", this.busqueda.getReferencia());
        this.putText("denominacion", this.busqueda.getDenominacion());
        this.putValueIdArray("materias", this.busqueda.getListaMaterias());
        this.putValueId("tipo", this.busqueda.getTipoAyuda());
        this.putValueId("convocante", this.busqueda.getAdministracion());
        this.putValueId("ambito", this.busqueda.getAmbito());
        this.putValueId("ccaa", this.busqueda.getCcaa());
        this.putValueId("provincia", this.busqueda.getProvincia());

        if(busqueda.getDesde()!=null){
            // A new SimpleDateFormat is made per use; day and month are zero-padded to two digits.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));
            this.params.put("fechapublicaciondesde", dateFormat.format(busqueda.getDesde()));
            this.params.put("fechapublicacioncriterio", String.valueOf(5));
        }
        if(busqueda.getHasta()!=null){
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale("es", "ES"));
            this.params.put("fechapublicacionhasta", dateFormat.format(busqueda.getHasta()));
            // When only hasta is set, the criterion is 4; if desde was also set, this overwrites
            // the 5 from above.
            this.params.put("fechapublicacioncriterio", String.valueOf(4));
        }

        // Both dates set gives criterion 6, desde alone 5, hasta alone 4, and no dates means no
        // criterion key at all.
        if(busqueda.getDesde()!=null && busqueda.getHasta()!=null){
            this.params.put("fechapublicacioncriterio", String.valueOf(6));
        }


        return this.params;
    }

}
