/*
 * Covers the saved-searches screen. Before each test, three subscribed searches are stored in the
 * local database, and MisBusquedasFragment is hosted in a BaseActivity. Swipe-row actions and the
 * multi-select header call the subscription endpoints with the device id as usuario. The tests
 * check both the requests sent and the stored searches afterwards. Editing goes through
 * DefineSearchActivity, started from the captured intent. The fila helper lays the list out on
 * each call, so holders exist after data changes.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import es.rendanex.android.lineasayuda.common.PreferencesManager;
import es.rendanex.android.lineasayuda.fragments.MisBusquedasFragment;
import es.rendanex.android.lineasayuda.repositories.db.DbHelper;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MisBusquedasTest extends AppTest {

    private DbHelper db;
    private ActivityController<BaseActivity> host;
    private View vista;
    private RecyclerView lista;

    /** Three stored searches: "alquiler" (11, active), "Becas Soria" (12, active), "teatro" (13, silenced). */
    @Before
    public void tresBusquedasGuardadas() {
        Context app = RuntimeEnvironment.getApplication();
        // The device id every subscription request must send as usuario.
        PreferencesManager.getInstance(app).setStoreIDSIM("disp-9");
        db = new DbHelper(app);
        // Each stored search gets a subscription id and an active flag; ids 11, 12 and 13 are the
        // ones the requests below must name.
        db.save(Datos.suscrita(new Busqueda("alquiler"), 11, true));
        Busqueda becas = new Busqueda();
        // The advanced search with a denominación is the one edited later; the form must show
        // "beca" before it is changed.
        becas.setAdvanced(true);
        becas.setNombre("Becas Soria");
        becas.setDenominacion("beca");
        db.save(Datos.suscrita(becas, 12, true));
        db.save(Datos.suscrita(new Busqueda("teatro"), 13, false));

        host = Robolectric.buildActivity(BaseActivity.class).setup();
        MisBusquedasFragment fragment = MisBusquedasFragment.newInstance();
        // commitNow makes the fragment's view exist when the call returns, so it can be read on
        // the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        vista = fragment.getView();
        lista = vista.findViewById(R.id.lista_mis_busquedas);
    }

    @Test
    public void rowActionsDeleteSilenceActivateAndEdit() {
        assertEquals(3, lista.getAdapter().getItemCount());
        // Rows keep the stored order, so position 1 is "Becas Soria".
        assertEquals("Becas Soria", texto(fila(1), R.id.busqueda_titulo));
        assertEquals(View.VISIBLE, fila(2).findViewById(R.id.imgSilenciado).getVisibility());
        // The silenced row shows its icon and offers "Activar" instead of silencing.
        assertEquals("Activar", texto(fila(2), R.id.txtSilenciar));

        REST.answer("eliminacionSuscripcionLineaAyuda", Datos.suscripcion(11, "S"));
        // Deleting row 0 sends id 11, then leaves 2 rows and 2 stored searches.
        accion(0, R.id.capaEliminar);
        waitUntil(() -> lista.getAdapter().getItemCount() == 2);
        assertEquals("11", REST.requests("eliminacionSuscripcionLineaAyuda").get(0).param("idSuscripcion"));
        assertEquals("disp-9", REST.requests("eliminacionSuscripcionLineaAyuda").get(0).param("usuario"));
        assertEquals(2, db.loadBusquedas().size());

        REST.answer("desactivacionSuscripcionLineaAyuda", Datos.suscripcion(12, "N"));
        REST.answer("activacionSuscripcionLineaAyuda", Datos.suscripcion(13, "S"));
        // After the delete the positions shift: 0 is Becas (12, active) and 1 is teatro (13,
        // silenced). The same action therefore silences one and activates the other, and activas
        // reads the stored flags in row order.
        accion(0, R.id.capaSilenciar);
        accion(1, R.id.capaSilenciar);
        waitUntil(() -> "[false, true]".equals(activas().toString()));
        assertEquals("12", REST.requests("desactivacionSuscripcionLineaAyuda").get(0).param("idSuscripcion"));
        assertEquals("13", REST.requests("activacionSuscripcionLineaAyuda").get(0).param("idSuscripcion"));
        assertEquals(View.VISIBLE, fila(0).findViewById(R.id.imgSilenciado).getVisibility());
        // An active row hides the icon with INVISIBLE, keeping its space, rather than GONE.
        assertEquals(View.INVISIBLE, fila(1).findViewById(R.id.imgSilenciado).getVisibility());

        accion(0, R.id.capaEditar);
        Intent editar = shadowOf(host.get()).getNextStartedActivity();
        // The host is taken off screen before the editor starts, as happens when a new activity
        // covers it.
        host.pause().stop();
        // Both replies are queued before setup, because the editor loads the masters and later
        // saves through edicionSuscripcionLineaAyuda.
        REST.answer("getMaestrosLineaAyudav2", Datos.MAESTRO);
        REST.answer("edicionSuscripcionLineaAyuda", Datos.suscripcion(12, "N"));
        DefineSearchActivity define = Robolectric.buildActivity(DefineSearchActivity.class, editar).setup().get();
        assertEquals("Modificar búsqueda", define.getSupportActionBar().getTitle());
        EditText denominacion = define.findViewById(R.id.denominacion);
        // The form fills asynchronously; the prefilled denominación shows that the stored search
        // has been loaded into it.
        waitUntil(() -> denominacion.getText().toString().equals("beca"));
        denominacion.setText("beca de idiomas");
        shadowOf(define).clickMenuItem(R.id.menu_add_search);
        // Saving finishes the editor, so isFinishing marks the moment the request has been sent.
        waitUntil(define::isFinishing);
        TestServer.Request edicion = REST.requests("edicionSuscripcionLineaAyuda").get(0);
        assertEquals("12", edicion.param("idSuscripcion"));
        assertEquals("disp-9", edicion.param("usuario"));
        assertEquals("beca de idiomas", edicion.param("denominacion"));
        // The local copy takes the new denominación too; after the earlier delete, Becas is the
        // first stored search.
        assertEquals("beca de idiomas", db.loadBusquedas().get(0).getDenominacion());
    }

    @Test
    public void multiSelectSelectsAllOrNoneSilencesAndDeletes() {
        View cabecera = vista.findViewById(R.id.multiselect_header);
        TextView seleccionadas = vista.findViewById(R.id.selected_searches);
        View todas = vista.findViewById(R.id.toggle_select_all);

        // A long click on the surface enters multi-select with that row already selected.
        superficie(0).performLongClick();
        assertEquals(View.VISIBLE, cabecera.getVisibility());
        assertEquals("Seleccionadas: 1", seleccionadas.getText().toString());
        // The toggle selects every row on the first press and clears all on the next.
        todas.performClick();
        assertEquals("Seleccionadas: 3", seleccionadas.getText().toString());
        todas.performClick();
        assertEquals("Seleccionadas: 0", seleccionadas.getText().toString());
        fila(1).findViewById(R.id.selection).performClick();
        fila(2).findViewById(R.id.selection).performClick();
        assertEquals("Seleccionadas: 2", seleccionadas.getText().toString());

        // Only the active one of the two is sent.
        REST.answer("desactivacionSuscripcionLineaAyuda", Datos.suscripcion(12, "N"));
        vista.findViewById(R.id.silent_selection).performClick();
        // Rows 1 and 2 are selected. Becas (active) is silenced, and teatro stays silenced, giving
        // the flags true, false, false. The header then hides, ending multi-select.
        waitUntil(() -> "[true, false, false]".equals(activas().toString()));
        assertEquals(View.GONE, cabecera.getVisibility());
        assertEquals(1, REST.requests("desactivacionSuscripcionLineaAyuda").size());
        assertEquals("12", REST.requests("desactivacionSuscripcionLineaAyuda").get(0).param("idSuscripcion"));

        // Only one reply is queued for the three deletions, and the ids sent are compared as a
        // set, so their order is not checked.
        REST.answer("eliminacionSuscripcionLineaAyuda", Datos.suscripcion(0, "S"));
        superficie(2).performLongClick();
        todas.performClick();
        assertEquals("Seleccionadas: 3", seleccionadas.getText().toString());
        vista.findViewById(R.id.delete_selection).performClick();
        // With no rows left, the empty view shows and the database holds nothing.
        waitUntil(() -> lista.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, vista.findViewById(R.id.empty).getVisibility());
        assertTrue(db.loadBusquedas().isEmpty());
        Set<String> borradas = new HashSet<>();
        for (TestServer.Request request : REST.requests("eliminacionSuscripcionLineaAyuda")) {
            borradas.add(request.param("idSuscripcion"));
        }
        assertEquals(Set.of("11", "12", "13"), borradas);
    }

    @Test
    public void aTapOnARowBeingReboundIsDropped() {
        View superficie = superficie(0);
        // notifyDataSetChanged marks the rows for rebinding. The old surface is then clicked and
        // long-clicked before any new layout, and both are ignored: nothing opens and multi-select
        // stays off.
        lista.getAdapter().notifyDataSetChanged();
        superficie.performClick();
        superficie.performLongClick();
        assertNull(shadowOf(host.get()).getNextStartedActivity());
        assertEquals(View.GONE, vista.findViewById(R.id.multiselect_header).getVisibility());
    }

    private List<Boolean> activas() {
        List<Boolean> activas = new ArrayList<>();
        for (Busqueda busqueda : db.loadBusquedas()) {
            activas.add(busqueda.getSubscription().isActiva());
        }
        return activas;
    }

    private View fila(int posicion) {
        // A layout pass on each call keeps holders available after the adapter changed; without it
        // the lookup can return null.
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 2000);
        return lista.findViewHolderForAdapterPosition(posicion).itemView;
    }

    private View superficie(int posicion) {
        // Taps and long presses go to the SwipeLayout's surface view, the part that slides over
        // the actions.
        return ((SwipeLayout) fila(posicion)).getSurfaceView();
    }

    /** Swipes the row open and taps one of the actions under it. */
    private void accion(int posicion, int id) {
        SwipeLayout fila = (SwipeLayout) fila(posicion);
        fila.open();
        fila.findViewById(id).performClick();
    }

    private static String texto(View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }
}
