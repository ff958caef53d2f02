/*
 * The app is walked screen by screen. The launcher's next intent starts the tutorial, and the
 * tutorial's next intent starts the home screen. The main looper is driven by hand between steps.
 * The home screen is polled until loading ends and a push device id is stored in
 * PreferencesManager, or until 20 seconds pass. Its list rows are then bound and printed.
 */
package es.rendanex.android.lineasayuda;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import es.rendanex.android.lineasayuda.common.PreferencesManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as a new user, against the servers that the settings
 * point at (README): the tutorial through to its last page, then the home screen that it opens.
 * It prints what each screen shows. Not a test: surefire runs it only when asked with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a new install the launcher must start another activity, or next is null and the
        // following line throws.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Started: " + next.getComponent().getShortClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, next).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.viewpager);
        while (!tutorial.isFinishing()) {
            // Finds the fragment shown at the pager's current position by a tag built from the
            // pager id and the position, for example position 0 ends in ":0".
            Fragment step = tutorial.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + pager.getCurrentItem());
            View page = step.getView();
            System.out.println("  Tutorial " + (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount()
                    + ": " + text(page, R.id.txtTitle) + " [" + text(page, R.id.txtButon) + "]");
            // Each click moves the tutorial on; the loop has no deadline and stops only once a
            // click finishes the activity.
            page.findViewById(R.id.capaBoton).performClick();
            // Runs 20 ms of the main looper so the page change or finish is applied before
            // isFinishing is checked again.
            idle();
        }

        next = shadowOf(tutorial).getNextStartedActivity();
        System.out.println("Started: " + next.getComponent().getShortClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("  Toolbar: " + home.getSupportActionBar().getTitle());
        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("  Tab: " + tabs.getTabAt(i).getText());
        }

        // Waits for the latest lines and for the push registration.
        View loading = home.findViewById(R.id.capaLoading);
        PreferencesManager prefs = PreferencesManager.getInstance(home);
        // Both conditions must hold to stop early. On timeout the run goes on and prints whatever
        // the list and the preferences hold at that point.
        long deadline = System.currentTimeMillis() + 20000;
        while ((loading.getVisibility() == View.VISIBLE || prefs.getStoreIDSIM() == null)
                && System.currentTimeMillis() < deadline) {
            idle();
            // The sleep gives the other threads time to deliver their answers between looper runs.
            Thread.sleep(20);
        }
        RecyclerView list = home.findViewById(R.id.lista_lineas_ayuda);
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Every position is bound through a holder built by hand, so all items print whether
            // or not they would be on screen. Rows without a convocatoria_titulo view, such as
            // other view types, are skipped.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (row.itemView.findViewById(R.id.convocatoria_titulo) != null) {
                System.out.println("  Row: " + text(row.itemView, R.id.convocatoria_titulo) + " | "
                        + text(row.itemView, R.id.convocatoria_organismo) + " | "
                        + text(row.itemView, R.id.convocatoria_location) + " | "
                        + text(row.itemView, R.id.convocatoria_fin_plazo));
            }
        }
        System.out.println("  Push device id: " + prefs.getStoreIDSIM());
    }

    private static String text(View parent, int id) {
        // Fails with an exception if the id is absent from parent or is not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Moves the main looper clock forward 20 ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
