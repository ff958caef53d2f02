/*
 * Robolectric tests for TutorialActivity. They walk its five ViewPager pages by clicking each
 * page's button, and on each page they check which page dot is drawn as "on" and what the button
 * says. They then check that finishing the tutorial starts MainActivity only when the launch
 * intent carries LAUNCH_HOME_AT_FINISH_TUTO, and that this still holds after the activity is
 * recreated.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class TutorialTest extends AppTest {

    @Test
    public void buttonWalksTheFivePagesAndTheLastClosesIt() {
        TutorialActivity tuto = abrir(true);
        ViewPager pager = tuto.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());

        // Each click must move the pager on by exactly one page, so the current item always equals
        // the loop index. The fifth click finishes the activity instead of moving the pager.
        for (int pagina = 0; pagina < 5; pagina++) {
            assertEquals(pagina, pager.getCurrentItem());
            View vista = pagina(tuto, pagina);
            ViewGroup dots = vista.findViewById(R.id.capaDots);
            for (int i = 0; i < dots.getChildCount(); i++) {
                // Robolectric's drawable shadow reports the resource the background was loaded
                // from. On page 2, for example, only dot 2 may use walk_pagcontrol_on, and dots 0,
                // 1, 3 and 4 must not.
                int fondo = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
                if (i == pagina) {
                    assertEquals(R.drawable.walk_pagcontrol_on, fondo);
                } else {
                    assertNotEquals(R.drawable.walk_pagcontrol_on, fondo);
                }
            }
            String boton = ((TextView) vista.findViewById(R.id.txtButon)).getText().toString();
            assertEquals(pagina == 4 ? "Entendido" : "Siguiente", boton);
            vista.findViewById(R.id.capaBoton).performClick();
        }

        assertTrue(tuto.isFinishing());
        // Robolectric's getNextStartedActivity hands back the intent the activity started and
        // removes it from the queue.
        Intent home = shadowOf(tuto).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        // Opened from the menu: closing it opens nothing.
        TutorialActivity desdeMenu = abrir(false);
        ((ViewPager) desdeMenu.findViewById(R.id.viewpager)).setCurrentItem(4);
        // Without the extra, the test jumps straight to the last page, so a single click is all it
        // takes to finish.
        pagina(desdeMenu, 4).findViewById(R.id.capaBoton).performClick();
        assertTrue(desdeMenu.isFinishing());
        // A null intent means that finishing started no activity.
        assertNull(shadowOf(desdeMenu).getNextStartedActivity());
    }

    @Test
    public void aRecreatedTutorialKeepsItsPagesAndStillOpensHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class)
                .putExtra(TutorialActivity.LAUNCH_HOME_AT_FINISH_TUTO, true);
        // setup() takes the activity through create, start and resume, so its pager and fragments
        // exist before the page is changed.
        ActivityController<TutorialActivity> controller = Robolectric.buildActivity(TutorialActivity.class, intent).setup();
        ((ViewPager) controller.get().findViewById(R.id.viewpager)).setCurrentItem(4);
        idle();

        // recreate() saves the state, destroys the activity and builds a new one from the same
        // intent. The extra and the page the pager was on should both come back, so page 4 is
        // found on the new instance.
        TutorialActivity tuto = controller.recreate().get();
        View vista = pagina(tuto, 4);
        assertEquals("Entendido", ((TextView) vista.findViewById(R.id.txtButon)).getText().toString());
        vista.findViewById(R.id.capaBoton).performClick();
        assertTrue(tuto.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(tuto).getNextStartedActivity().getComponent().getClassName());
    }

    private static TutorialActivity abrir(boolean launchHome) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class);
        if (launchHome) {
            intent.putExtra(TutorialActivity.LAUNCH_HOME_AT_FINISH_TUTO, true);
        }
        return Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
    }

    /** The view of a page, found by the tag FragmentPagerAdapter gives each page's fragment. */
    private static View pagina(TutorialActivity tuto, int pagina) {
        idle();
        // If the fragment for that page has not been added yet, findFragmentByTag gives null and
        // getView throws a NullPointerException.
        return tuto.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pagina).getView();
    }
}
