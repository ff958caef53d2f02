/*
 * Checks the save-search action on the results screen. A simple search is subscribed at once under
 * its text, while an advanced one first asks for a name in a dialog. In both cases the
 * subscription call carries the stored device id. The search then lands in the local database with
 * the subscription id from the answer. The @Before method registers the device and scripts every
 * answer both tests need.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import es.rendanex.android.lineasayuda.common.PreferencesManager;
import es.rendanex.android.lineasayuda.dialogs.SetNameDialogFragment;
import es.rendanex.android.lineasayuda.repositories.db.DbHelper;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.TipoAyuda;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class SaveSearchTest extends AppTest {

    /**
     * Reads the app's database directly to see what was stored.
     */
    private DbHelper db;

    @Before
    public void deviceRegistered() {
        db = new DbHelper(RuntimeEnvironment.getApplication());
        // A stored device id marks the device as registered; the subscription request sends it as
        // usuario.
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).setStoreIDSIM("disp-9");
        REST.answer("getLineasAyudaRapidav2", Datos.pagina(1, 1, 1, Datos.linea(1, "1", "Ayuda al alquiler")));
        REST.answer("getLineasAyudaAvanzadav2", Datos.pagina(1, 1, 1, Datos.linea(5, "2", "Beca de idiomas")));
        REST.answer("altaSuscripcionLineaAyuda", Datos.suscripcion(31, "S"));
    }

    /**
     * Opens results with one row, checks that the save item is visible, and taps it.
     */
    private SearchResultsActivity saveFromResults(Busqueda busqueda) {
        SearchResultsActivity activity = SearchTest.results(busqueda, 1).get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.menu_save_search).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_save_search);
        return activity;
    }

    /** Runs main-thread tasks one at a time until the search is stored, so the confirmation has not faded yet. */
    private Busqueda saved(SearchResultsActivity activity) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Ten-second limit; past it the assertion fails with "timed out".
        long deadline = System.currentTimeMillis() + 10000;
        while (db.loadBusquedas().isEmpty()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // When the queue is idle, a short sleep lets background work post; otherwise exactly
            // one task runs before the database is checked again.
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_confirmation).getVisibility());
        Busqueda busqueda = db.loadBusquedas().get(0);
        // The stored search keeps the subscription id from the answer, 31.
        assertEquals(31, busqueda.getSubscription().getId().intValue());
        return busqueda;
    }

    @Test
    public void simpleSearchIsSubscribedForThisDeviceAndStored() throws Exception {
        SearchResultsActivity activity = saveFromResults(new Busqueda("alquiler"));

        assertEquals("alquiler", saved(activity).getTexto());
        TestServer.Request alta = REST.requests("altaSuscripcionLineaAyuda").get(0);
        assertEquals("disp-9", alta.param("usuario"));
        assertEquals("alquiler", alta.param("nombreSuscripcion"));
        // A simple search subscribes as type 1.
        assertEquals("1", alta.param("tipoBusqueda"));
    }

    @Test
    public void advancedSearchIsSavedUnderTheNameTyped() throws Exception {
        Busqueda busqueda = new Busqueda();
        busqueda.setAdvanced(true);
        busqueda.setDenominacion("idiomas");
        busqueda.setTipoAyuda(TipoAyuda.BECAS);
        SearchResultsActivity activity = saveFromResults(busqueda);
        // Lets the dialog be shown and attached before it is looked up by tag.
        idle();
        SetNameDialogFragment dialog = (SetNameDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("setNameDialog");
        // No subscription yet: an advanced search waits for a name.
        assertTrue(REST.requests("altaSuscripcionLineaAyuda").isEmpty());

        ((EditText) dialog.getView().findViewById(R.id.nombre_busqueda)).setText("Mis becas");
        dialog.getView().findViewById(R.id.btn_guardar).performClick();

        // The typed name becomes the stored name, the subscription name and, below, the toolbar
        // title.
        assertEquals("Mis becas", saved(activity).getNombre());
        TestServer.Request alta = REST.requests("altaSuscripcionLineaAyuda").get(0);
        assertEquals("disp-9", alta.param("usuario"));
        assertEquals("Mis becas", alta.param("nombreSuscripcion"));
        assertEquals("2", alta.param("tipoBusqueda"));
        assertEquals("2", alta.param("tipoAyuda"));
        assertEquals("idiomas", alta.param("denominacion"));
        assertEquals("Mis becas", activity.getSupportActionBar().getTitle().toString());
    }
}
