/*
 * Checks how a Busqueda becomes the query parameters of the search call and of the subscription
 * call, using the two adapters directly with no server involved. Both tests start from the same
 * advanced search, whose text fields are padded or blank. Each test compares the whole parameter
 * map, so an extra key fails as surely as a missing one.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import es.rendanex.android.lineasayuda.repositories.adapters.BusquedaQueryParamsAdapter;
import es.rendanex.android.lineasayuda.repositories.adapters.SuscripcionQueryParamsAdapter;
import es.rendanex.android.lineasayuda.repositories.models.Administracion;
import es.rendanex.android.lineasayuda.repositories.models.Ambito;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.ComunidadAutonoma;
import es.rendanex.android.lineasayuda.repositories.models.Materia;
import es.rendanex.android.lineasayuda.repositories.models.Provincia;
import es.rendanex.android.lineasayuda.repositories.models.TipoAyuda;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class QueryParamsTest extends AppTest {

    private static final Gson GSON = new Gson();
    /**
     * Calendar months count from zero, so 2 is March and 3 is April. The adapters are expected to
     * send these as day/month/year with slashes.
     */
    private static final Date MARZO = new GregorianCalendar(2026, 2, 1).getTime();
    private static final Date ABRIL = new GregorianCalendar(2026, 3, 30).getTime();

    /**
     * Builds a model through Gson from a JSON object, so no constructor or setters of the model
     * are needed. Gson skips the fixed idCCAA of 7 for any class that has no such field.
     */
    static <T> T modelo(Class<T> cls, int id, String descripcion) {
        return GSON.fromJson("{\"id\":" + id + ",\"descripcion\":\"" + descripcion + "\",\"idCCAA\":7}", cls);
    }

    /**
     * The search has every filter set and only a start date. nombre and referencia are padded with
     * spaces, denominacion is only spaces, and it holds three materias.
     */
    private static Busqueda avanzada() {
        Busqueda busqueda = new Busqueda();
        busqueda.setAdvanced(true);
        busqueda.setNombre(" Mis becas ");
        busqueda.setReferencia(" R-1 ");
        busqueda.setDenominacion("   ");
        busqueda.addListaMaterias(modelo(Materia.class, 3, "Empleo"));
        busqueda.addListaMaterias(modelo(Materia.class, 7, "Cultura"));
        busqueda.addListaMaterias(modelo(Materia.class, 12, "Deporte"));
        busqueda.setTipoAyuda(TipoAyuda.BECAS);
        busqueda.setAdministracion(Administracion.LOCAL);
        busqueda.setAmbito(modelo(Ambito.class, 4, "Local"));
        busqueda.setCcaa(modelo(ComunidadAutonoma.class, 7, "Castilla y León"));
        busqueda.setProvincia(modelo(Provincia.class, 42, "Soria"));
        busqueda.setDesde(MARZO);
        return busqueda;
    }

    @Test
    public void searchParamsAreTrimmedSkipBlanksJoinMateriasAndPickTheDateCriterion() {
        Busqueda busqueda = avanzada();
        // The sorted copy makes a failure message list the keys in order.
        Map<String, String> params = new TreeMap<>(new BusquedaQueryParamsAdapter(busqueda).asQueryParams());

        // A blank denominacion is left out and nombre is not a search parameter. Materia ids are
        // joined with commas in the order they were added (3,7,12), and with only desde set the
        // criterion is 5.
        Map<String, String> esperado = new TreeMap<>();
        esperado.put("referencia", "R-1");
        esperado.put("materias", "3,7,12");
        esperado.put("tipo", "2");
        esperado.put("convocante", "1");
        esperado.put("ambito", "4");
        esperado.put("ccaa", "7");
        esperado.put("provincia", "42");
        esperado.put("fechapublicaciondesde", "01/03/2026");
        esperado.put("fechapublicacioncriterio", "5");
        assertEquals(esperado, params);

        // With only hasta set, the criterion becomes 4 and no desde key is sent.
        busqueda.setDesde(null);
        busqueda.setHasta(ABRIL);
        params = new BusquedaQueryParamsAdapter(busqueda).asQueryParams();
        assertEquals("30/04/2026", params.get("fechapublicacionhasta"));
        assertEquals("4", params.get("fechapublicacioncriterio"));
        assertEquals(null, params.get("fechapublicaciondesde"));

        // With both dates set, both are sent and the criterion is 6.
        busqueda.setDesde(MARZO);
        params = new BusquedaQueryParamsAdapter(busqueda).asQueryParams();
        assertEquals("01/03/2026", params.get("fechapublicaciondesde"));
        assertEquals("30/04/2026", params.get("fechapublicacionhasta"));
        assertEquals("6", params.get("fechapublicacioncriterio"));
    }

    @Test
    public void subscriptionParamsSendTheFiltersItKnowsAndTheSearchType() {
        Busqueda busqueda = avanzada();
        // Padded so the trim can be seen in the subscription map.
        busqueda.setDenominacion(" alquiler ");
        Map<String, String> avanzada = new TreeMap<>(new SuscripcionQueryParamsAdapter(busqueda).asQueryParams());
        Map<String, String> esperado = new TreeMap<>();
        // No referencia, materias (sent apart as idsMaterias) or dates.
        esperado.put("nombreSuscripcion", "Mis becas");
        esperado.put("denominacion", "alquiler");
        esperado.put("tipoAyuda", "2");
        esperado.put("convocante", "1");
        esperado.put("ambito", "4");
        esperado.put("ccaa", "7");
        esperado.put("provincia", "42");
        // An advanced search sends tipoBusqueda 2. The search's tipo travels as tipoAyuda and
        // nombre as nombreSuscripcion.
        esperado.put("tipoBusqueda", "2");
        assertEquals(esperado, avanzada);

        // A search built from text alone is simple: its trimmed text becomes the subscription
        // name, tipoBusqueda is 1, and no filter keys are sent.
        Map<String, String> simple = new TreeMap<>(new SuscripcionQueryParamsAdapter(new Busqueda(" ayudas ")).asQueryParams());
        esperado.clear();
        esperado.put("nombreSuscripcion", "ayudas");
        esperado.put("tipoBusqueda", "1");
        assertEquals(esperado, simple);
    }
}
