/*
 * Reads private service fields of Repositories by reflection, so answers pass through the services
 * and converters the app uses. Each endpoint's answers are queued in order. execute() returns the
 * response on the test thread, so no looper waiting is needed.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import es.rendanex.android.lineasayuda.repositories.Repositories;
import es.rendanex.android.lineasayuda.repositories.api.ApiService;
import es.rendanex.android.lineasayuda.repositories.api.SubscriptionApiService;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyudaDetalle;
import es.rendanex.android.lineasayuda.repositories.models.Maestro;
import es.rendanex.android.lineasayuda.repositories.models.Page;
import es.rendanex.android.lineasayuda.repositories.models.Subscription;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;

/** The answers read through the services and converters Repositories builds. */
public class DeserializerTest extends AppTest {

    /**
     * T is taken from the caller's variable, so a field of another type fails only with a
     * ClassCastException at that assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T> T servicio(String campo) throws Exception {
        Field field = Repositories.class.getDeclaredField(campo);
        field.setAccessible(true);
        // After newInstall, repositories() builds a new Repositories, so each test sees fresh
        // services.
        return (T) field.get(repositories());
    }

    @Test
    public void readsMaestroPageAndDetail() throws Exception {
        ApiService api = servicio("apiService");
        REST.answer("getMaestrosLineaAyudav2", Datos.MAESTRO);
        // The page holds 45 records in 3 pages. It is page 3 and carries two lines, ids 41 and 42.
        REST.answer("getLineasAyudaRapidav2",
                Datos.pagina(45, 3, 3, Datos.linea(41, "1", "Ayuda"), Datos.linea(42, "3", "Premio")));
        REST.answer("getDetalleLineaAyudav2", "{\"linea\":{\"referencia\":8,\"denominacion\":\"Beca\","
                + "\"plazos\":{\"plazo\":[{\"fechainicio\":\"01/03/2026\",\"fechafin\":\"\",\"descripcion\":\"Único\"}]},"
                + "\"disposiciones\":{\"disposicion\":[{\"id\":1,\"descripcion\":\"Orden 1\"},{\"id\":2,\"descripcion\":\"Orden 2\"}]},"
                + "\"bases\":{\"base\":[{\"id\":3,\"descripcion\":\"Bases\",\"masinformacion\":\"http://b\"}]}}}");

        Maestro maestro = api.getMaestros().execute().body();
        assertEquals("Nacional", maestro.getAmbitos().get(0).getDescripcion());
        // Index 1 is Aragón, id 8, and provincia index 2 is Zaragoza, whose idCCAA is 8.
        assertEquals(8, maestro.getComunidadesAutonomas().get(1).getId());
        assertEquals(8, maestro.getProvincias().get(2).getIdCCAA());
        assertEquals("Cultura", maestro.getMaterias().get(1).getDescripcion());

        Page<LineaAyuda> page = api.simpleSearch(20, 3, null, null, "x").execute().body();
        assertEquals(45, page.getInfo().getRegistros());
        assertEquals(3, page.getInfo().getPaginas());
        assertEquals(3, page.getInfo().getPaginaActual());
        assertEquals(2, page.getResults().size());
        assertEquals(42, page.getResults().get(1).getId());
        // tipoid stays the string "3" of the second line.
        assertEquals("3", page.getResults().get(1).getTipoid());

        LineaAyudaDetalle detalle = api.getLineaAyudaDetalle("8").execute().body();
        assertEquals(8, detalle.getReferencia());
        assertEquals("Beca", detalle.getDenominacion());
        // Each list in the detail is read from its nested array: plazos.plazo,
        // disposiciones.disposicion and bases.base.
        assertEquals("Único", detalle.getListadoPlazos().get(0).getDescripcion());
        assertEquals("Orden 2", detalle.getListadoDisposiciones().get(1).getDescripcion());
        assertEquals("http://b", detalle.getListadoBases().get(0).getMasinformacion());
    }

    @Test
    public void subscriptionIsInactiveOnlyWhenActivaIsN() throws Exception {
        SubscriptionApiService api = servicio("subscriptionApiService");
        // The first create gets activa "N" and the second "S".
        REST.answer("altaSuscripcionLineaAyuda", Datos.suscripcion(31, "N"));
        REST.answer("altaSuscripcionLineaAyuda", Datos.suscripcion(32, "S"));

        Subscription inactiva = api.createSubscription("u", "n", Collections.emptyMap(), null).execute().body();
        Subscription activa = api.createSubscription("u", "n", Collections.emptyMap(), null).execute().body();

        assertEquals(Integer.valueOf(31), inactiva.getId());
        // "N" reads as inactive and "S" as active.
        assertFalse(inactiva.isActiva());
        assertEquals(Integer.valueOf(32), activa.getId());
        assertTrue(activa.isActiva());
    }
}
