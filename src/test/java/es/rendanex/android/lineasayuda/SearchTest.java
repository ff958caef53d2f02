/*
 * Exercises search through real activities and the test REST server: the toolbar search on home,
 * the advanced form, filtering from results, sharing a line, and a failed search that is retried.
 * Static helpers, also used by SaveSearchTest, start the results screen and wait for its rows,
 * read laid-out rows, check which screen was launched next, and wait for the advanced form's
 * master data. Most tests then check both the screen and the parameters the server received.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import es.rendanex.android.lineasayuda.repositories.Repositories;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SearchTest extends AppTest {

    /**
     * Opens the results screen as on a device, where its first frame (and options menu) comes before
     * the server's answer: the answer cannot reach the main queue until the screen is up.
     */
    static ActivityController<SearchResultsActivity> open(Intent intent) {
        // MessageQueue synchronizes on itself when enqueuing, so a background thread posting the
        // answer waits here until setup and the first idle are done. Posts from this thread still
        // go through because Java monitors are reentrant.
        synchronized (Looper.getMainLooper().getQueue()) {
            ActivityController<SearchResultsActivity> controller =
                    Robolectric.buildActivity(SearchResultsActivity.class, intent).setup();
            idle();
            return controller;
        }
    }

    static ActivityController<SearchResultsActivity> results(Intent intent, int rows) {
        ActivityController<SearchResultsActivity> controller = open(intent);
        SearchResultsActivity activity = controller.get();
        RecyclerView lista = activity.findViewById(R.id.lista_lineas_ayuda);
        // Waits for both the subtitle and the row count so the page is bound. It then measures and
        // lays out the list by hand so view holders exist for row and titulo.
        waitUntil(() -> activity.getSupportActionBar().getSubtitle() != null && lista.getAdapter().getItemCount() == rows);
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 2000);
        return controller;
    }

    static ActivityController<SearchResultsActivity> results(Busqueda busqueda, int rows) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class);
        return results(intent.putExtra(SearchResultsActivity.EXTRA_SEARCH, busqueda), rows);
    }

    /**
     * Needs the layout done by results first. A position that is not laid out has no holder, and
     * the lookup throws a NullPointerException.
     */
    static View row(Activity activity, int position) {
        RecyclerView lista = activity.findViewById(R.id.lista_lineas_ayuda);
        return lista.findViewHolderForAdapterPosition(position).itemView;
    }

    static String titulo(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.convocatoria_titulo)).getText().toString();
    }

    static Intent started(Activity activity, Class<?> screen) {
        // Takes the next launch off the shadow's queue, so each call consumes one started intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The form once the master data filled it. */
    static View form(DefineSearchActivity define) {
        View form = define.findViewById(R.id.advanced_form);
        Spinner comunidad = form.findViewById(R.id.comunidad);
        // The comunidad spinner gets its adapter only once the master data has arrived.
        waitUntil(() -> comunidad.getAdapter() != null);
        frame();
        return form;
    }

    /** Runs a frame: spinners report their selection in layout. */
    static void frame() {
        // Advances the main looper's clock by 100 ms so delayed tasks run, then drains what
        // remains.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idle();
    }

    @Test
    public void toolbarSearchShowsResultsAndEntersTheRecentCache() {
        // The tutorial flag keeps MainActivity on home.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_tutorial_visto", true).commit();
        REST.answer("getLineasAyudaRapidav2", Datos.pagina(2, 1, 1,
                Datos.linea(1, "1", "Ayuda al alquiler"), Datos.linea(2, "2", "Alquiler joven")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();

        searchView.setQuery("alquiler", true);

        Intent intent = started(main, SearchResultsActivity.class);
        Busqueda busqueda = intent.getParcelableExtra("search");
        assertEquals("alquiler", busqueda.getTexto());
        // A toolbar search is cacheable, which is why it appears in getRecent below.
        assertTrue(busqueda.isCacheable());
        SearchResultsActivity activity = results(intent, 2).get();
        // The subtitle counts the rows, and position 1 shows the second line of the answer.
        assertEquals("2 resultados", activity.getSupportActionBar().getSubtitle().toString());
        assertEquals("Alquiler joven", titulo(activity, 1));
        assertEquals("alquiler", REST.requests("getLineasAyudaRapidav2").get(0).param("texto"));
        List<Busqueda> recent = Repositories.getInstance(main).getBusquedaRepository().getRecent();
        assertEquals("alquiler", recent.get(0).getTexto());
    }

    @Test
    public void advancedSearchSendsTheChoicesOfTheForm() {
        REST.answer("getMaestrosLineaAyudav2", Datos.MAESTRO);
        REST.answer("getLineasAyudaAvanzadav2", Datos.pagina(1, 1, 1, Datos.linea(5, "2", "Beca de idiomas")));
        DefineSearchActivity define = Robolectric.buildActivity(DefineSearchActivity.class).setup().get();
        View form = form(define);
        Spinner comunidad = form.findViewById(R.id.comunidad);
        Spinner provincia = form.findViewById(R.id.provincia);
        // Four provinces before any comunidad is chosen; picking index 2 narrows the list to two.
        assertEquals(4, provincia.getAdapter().getCount());

        comunidad.setSelection(2); // Aragón: provincias "Todas" and Zaragoza
        // A spinner reports its selection only in layout, so the provincia list updates after a
        // frame.
        frame();
        assertEquals(2, provincia.getAdapter().getCount());
        assertEquals("Zaragoza", provincia.getAdapter().getItem(1).toString());
        form.findViewById(R.id.becas).performClick();
        ((EditText) form.findViewById(R.id.denominacion)).setText("idiomas");
        shadowOf(define).clickMenuItem(R.id.menu_add_search);

        // The add item finishes the form and starts the results screen for the advanced search.
        assertTrue(define.isFinishing());
        SearchResultsActivity activity = results(started(define, SearchResultsActivity.class), 1).get();
        assertEquals("Beca de idiomas", titulo(activity, 0));
        TestServer.Request request = REST.requests("getLineasAyudaAvanzadav2").get(0);
        // The chosen comunidad is sent as ccaa, becas as tipo 2, and denominacion as typed.
        assertEquals("8", request.param("ccaa"));
        assertEquals("2", request.param("tipo"));
        assertEquals("idiomas", request.param("denominacion"));
    }

    @Test
    public void filterOpensThePrefilledFormAndItsActionNewResults() {
        REST.answer("getMaestrosLineaAyudav2", Datos.MAESTRO);
        REST.answer("getLineasAyudaAvanzadav2", Datos.pagina(1, 1, 1, Datos.linea(5, "2", "Beca de idiomas")));
        Busqueda busqueda = new Busqueda();
        busqueda.setAdvanced(true);
        busqueda.setDenominacion("idiomas");
        ActivityController<SearchResultsActivity> controller = results(busqueda, 1);
        SearchResultsActivity first = controller.get();

        // Filter finishes the results screen and opens the form with its search filled in.
        shadowOf(first).clickMenuItem(R.id.menu_filter_search);

        assertTrue(first.isFinishing());
        // As the system does once the next screen is up; a live old results screen would take the new page.
        controller.pause().stop().destroy();
        Intent intent = started(first, DefineSearchActivity.class);
        DefineSearchActivity define = Robolectric.buildActivity(DefineSearchActivity.class, intent).setup().get();
        EditText denominacion = form(define).findViewById(R.id.denominacion);
        assertEquals("idiomas", denominacion.getText().toString());
        denominacion.setText("becas");
        shadowOf(define).clickMenuItem(R.id.menu_add_search);
        results(started(define, SearchResultsActivity.class), 1);
        // Index 1 is the request from the edited form; index 0 came from the first results screen.
        assertEquals("becas", REST.requests("getLineasAyudaAvanzadav2").get(1).param("denominacion"));
    }

    @Test
    public void shareFromARowAndFromTheDetailCarriesTheLine() {
        REST.answer("getLineasAyudaRapidav2", Datos.pagina(1, 1, 1, Datos.linea(17, "3", "Premio de pintura")));
        SearchResultsActivity activity = results(new Busqueda("pintura"), 1).get();

        row(activity, 0).findViewById(R.id.btnShare).performClick();
        assertShared(activity);

        // Tapping the row opens the detail screen for that line.
        row(activity, 0).performClick();
        Intent detalle = started(activity, DetalleAyudaActivity.class);
        DetalleAyudaActivity detail = Robolectric.buildActivity(DetalleAyudaActivity.class, detalle).setup().get();
        detail.findViewById(R.id.btnShare).performClick();
        assertShared(detail);
    }

    private static void assertShared(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String texto = send.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the text as the message shows the actual text when the check fails.
        assertTrue(texto, texto.startsWith("Premio de pintura\n") && texto.endsWith("Ref. 17"));
    }

    @Test
    public void failedSearchRetriesAndAnEmptyAnswerShowsTheEmptyView() {
        // The first request gets a 500 and every later one gets the empty page, because the last
        // answer stays.
        REST.answer("getLineasAyudaRapidav2", 500, "{}");
        REST.answer("getLineasAyudaRapidav2", Datos.pagina(0, 0, 1));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class);
        // Uses open rather than results because no rows will ever arrive; the wait is for the
        // error dialog instead.
        SearchResultsActivity activity = open(intent.putExtra("search", new Busqueda("nada"))).get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Reintentar", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The retry sends a second request, which receives the empty page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> activity.getSupportActionBar().getSubtitle() != null);
        assertEquals(2, REST.requests("getLineasAyudaRapidav2").size());
        // With an empty answer the subtitle reports zero, the empty view shows, and the list is
        // gone.
        assertEquals("0 resultados", activity.getSupportActionBar().getSubtitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lista_lineas_ayuda).getVisibility());
    }
}
