/*
 * Checks what MainActivity does on launch depending on the tutorial-seen preference. Without it,
 * home starts the tutorial and finishes itself. With it, home shows two tabs and a list of the
 * latest lines, fetched through the advanced search call.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void firstStartOpensTheTutorialThatOpensHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // The extra asks the tutorial to open home when it ends, since home itself is closing.
        assertTrue(next.getBooleanExtra(TutorialActivity.LAUNCH_HOME_AT_FINISH_TUTO, false));
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterStartShowsBothTabsAndTheLatestLines() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_tutorial_visto", true).commit();
        REST.answer("getLineasAyudaAvanzadav2", Datos.pagina(2, 1, 1,
                Datos.linea(1, "1", "Ayuda al alquiler"), Datos.linea(2, "2", "Beca de idiomas")));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView lista = main.findViewById(R.id.lista_lineas_ayuda);
        // The answer has two lines but the adapter holds three items, so one item comes before the
        // lines and the first line sits at position 1.
        waitUntil(() -> lista.getAdapter().getItemCount() == 3);

        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Mis búsquedas", tabs.getTabAt(1).getText().toString());
        // Last three days, both dates sent.
        assertEquals("6", REST.requests("getLineasAyudaAvanzadav2").get(0).param("fechapublicacioncriterio"));
        // Laying out the list by hand creates the view holders the lookup below needs.
        lista.measure(0, 0);
        lista.layout(0, 0, 1000, 2000);
        TextView titulo = lista.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.convocatoria_titulo);
        assertEquals("Ayuda al alquiler", titulo.getText().toString());
    }
}
