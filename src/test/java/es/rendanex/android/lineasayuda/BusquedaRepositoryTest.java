/*
 * Tests BusquedaRepository against the REST test server and the same app database, read through
 * the test's own DbHelper. Each test saves searches with guardada and queues answers by endpoint.
 * It then calls the repository, waits for the EventBus events that Eventos collects, and checks
 * the requests sent and the stored rows.
 */
package es.rendanex.android.lineasayuda;

import static es.rendanex.android.lineasayuda.Datos.suscrita;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import es.rendanex.android.lineasayuda.events.BusquedaRemovedEvent;
import es.rendanex.android.lineasayuda.events.BusquedaSavedEvent;
import es.rendanex.android.lineasayuda.events.BusquedaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.repositories.BusquedaRepository;
import es.rendanex.android.lineasayuda.repositories.db.DbHelper;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.Materia;
import es.rendanex.android.lineasayuda.repositories.models.TipoPlazo;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BusquedaRepositoryTest extends AppTest {

    /**
     * The test's own helper, used to set up and read back rows, and closed after each test in
     * cierra.
     */
    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
    private Eventos eventos;
    private BusquedaRepository repository;

    @Before
    public void empieza() {
        eventos = new Eventos();
        repository = repositories().getBusquedaRepository();
    }

    @After
    public void cierra() {
        db.close();
    }

    /**
     * save returns the new row id. Storing it on the search lets later repository updates and
     * deletes find the row.
     */
    private Busqueda guardada(Busqueda busqueda) {
        busqueda.setId(db.save(busqueda));
        return busqueda;
    }

    /**
     * Adds up the requests recorded for each endpoint, so one delete and one edit give 2.
     */
    private int peticiones(String... endpoints) {
        int total = 0;
        for (String endpoint : endpoints) {
            total += REST.requests(endpoint).size();
        }
        return total;
    }

    @Test
    public void activateAndDeactivateOnlyCallTheServerToChangeTheState() {
        // Only one answer is queued, for the active subscription 5. Activating search 4, which is
        // already active, and deactivating search 3, which is already inactive, must send nothing.
        REST.answer("desactivacionSuscripcionLineaAyuda", Datos.suscripcion(5, "N"));
        repository.activateSubscription(guardada(suscrita(4, true)));
        repository.deactivateSubscription(guardada(suscrita(3, false)));
        Busqueda activa = guardada(suscrita(5, true));
        repository.deactivateSubscription(activa);
        // The asserts below prove no activation request went out and exactly one deactivation did.
        waitUntil(() -> eventos.de(BusquedaUpdatedEvent.class).size() == 1);

        assertEquals(0, peticiones("activacionSuscripcionLineaAyuda"));
        TestServer.Request peticion = REST.requests("desactivacionSuscripcionLineaAyuda").get(0);
        assertEquals(1, peticiones("desactivacionSuscripcionLineaAyuda"));
        assertEquals("5", peticion.param("idSuscripcion"));
        assertEquals("altaSOAP", peticion.param("usuario"));
        assertSame(activa, eventos.de(BusquedaUpdatedEvent.class).get(0).getBusqueda());
        // Rows come back in save order, so index 2 is the third saved search, the one deactivated.
        assertEquals(false, db.loadBusquedas().get(2).getSubscription().isActiva());
    }

    @Test
    public void deleteAsksTheServerFirstOnlyForSubscribedSearches() {
        Busqueda local = guardada(new Busqueda("local"));
        // A search with no subscription is removed without the server, so the removal event and
        // the cleared id are already there when the call returns.
        repository.deleteBusquedas(local);
        assertEquals(1, eventos.de(BusquedaRemovedEvent.class).size());
        assertNull(local.getId());

        Busqueda suscrita = guardada(suscrita(8, true));
        // Answers are used in queue order, so the first delete receives 500 and the second
        // receives the success.
        REST.answer("eliminacionSuscripcionLineaAyuda", 500, "{}");
        REST.answer("eliminacionSuscripcionLineaAyuda", Datos.suscripcion(8, "N"));
        repository.deleteBusquedas(suscrita);
        waitUntil(() -> eventos.de(OperationFailedEvent.class).size() == 1);
        // After the 500 the row stays. The total of two requests checked below shows that failed
        // delete was not retried.
        assertEquals(1, db.loadBusquedas().size());

        repository.deleteBusquedas(suscrita);
        waitUntil(() -> eventos.de(BusquedaRemovedEvent.class).size() == 2);
        assertEquals(0, db.loadBusquedas().size());
        assertNull(suscrita.getSubscription());
        // Index 1 is the second delete, the one that succeeded, and it carries subscription id 8.
        assertEquals("8", REST.requests("eliminacionSuscripcionLineaAyuda").get(1).param("idSuscripcion"));
        assertEquals(2, peticiones("eliminacionSuscripcionLineaAyuda"));
    }

    @Test
    public void modifyDeletesEditsOrOnlyUpdatesTheRow() {
        // Three outcomes are covered. The closed-term search is expected to delete its
        // subscription on the server, the edited one to send an edit, and the local one only to
        // update its row.
        REST.answer("eliminacionSuscripcionLineaAyuda", Datos.suscripcion(1, "N"));
        REST.answer("edicionSuscripcionLineaAyuda", Datos.suscripcion(2, "S"));
        Busqueda cerrada = guardada(suscrita(1, true));
        cerrada.setPlazo(TipoPlazo.CERRADO);
        Busqueda editada = guardada(suscrita(2, true));
        editada.setNombre("Nuevo nombre");
        editada.setTexto(null);
        editada.addListaMaterias(QueryParamsTest.modelo(Materia.class, 7, "Cultura"));
        Busqueda local = guardada(new Busqueda("local"));
        local.setNombre("Local");

        repository.modify(local);
        // The local search needs no server call, so its event is posted before modify returns.
        assertEquals(1, eventos.de(BusquedaUpdatedEvent.class).size());
        repository.modify(cerrada);
        repository.modify(editada);
        waitUntil(() -> eventos.de(BusquedaUpdatedEvent.class).size() == 3);

        assertEquals("1", REST.requests("eliminacionSuscripcionLineaAyuda").get(0).param("idSuscripcion"));
        TestServer.Request edicion = REST.requests("edicionSuscripcionLineaAyuda").get(0);
        assertEquals("2", edicion.param("idSuscripcion"));
        assertEquals("Nuevo nombre", edicion.param("nombreSuscripcion"));
        // The materia added with id 7 is sent as idsMaterias "7".
        assertEquals("7", edicion.param("idsMaterias"));
        assertEquals(2, peticiones("eliminacionSuscripcionLineaAyuda", "edicionSuscripcionLineaAyuda"));
        List<Busqueda> filas = db.loadBusquedas();
        // Row 0 is the closed-term search, which lost its subscription, and rows 1 and 2 keep
        // their new names.
        assertNull(filas.get(0).getSubscription());
        assertEquals("Nuevo nombre", filas.get(1).getNombre());
        assertEquals("Local", filas.get(2).getNombre());
    }

    @Test
    public void subscribingAClosedTermSearchOnlyStoresIt() {
        // The search was never saved, so subscribeToBusqueda must store it (isSaved, an id
        // matching the row) yet send no create request.
        Busqueda busqueda = new Busqueda("becas");
        busqueda.setPlazo(TipoPlazo.CERRADO);

        repository.subscribeToBusqueda(busqueda);

        assertSame(busqueda, eventos.de(BusquedaSavedEvent.class).get(0).getBusqueda());
        assertTrue(busqueda.isSaved());
        assertNull(busqueda.getSubscription());
        assertEquals(busqueda.getId(), db.loadBusquedas().get(0).getId());
        assertEquals(0, peticiones("altaSuscripcionLineaAyuda"));
    }
}
