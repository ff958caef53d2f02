/*
 * Shows the tutorial steps in a swipeable ViewPager, one page per step from TutoFragments, and
 * enters with a downward slide transition.
 */
package es.rendanex.android.lineasayuda;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import es.rendanex.android.lineasayuda.adapters.TutorialViewPagerAdapter;
import es.rendanex.android.lineasayuda.repositories.models.Tutorial;

import java.util.ArrayList;

public class TutorialActivity extends AppCompatActivity {

    public static final String LAUNCH_HOME_AT_FINISH_TUTO = "LAUNCH_HOME_AT_FINISH_TUTO";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        // Defaults to false when the extra is missing. It is passed to the pager adapter, which
        // uses it when the tutorial ends.
        boolean launchHome = getIntent().getBooleanExtra(LAUNCH_HOME_AT_FINISH_TUTO, false);

        overridePendingTransition(R.anim.trans_activity_down_in, R.anim.trans_activity_down_out);

        TutoFragments fragment = new TutoFragments();
        ArrayList<Tutorial> listadoFragments = fragment.getFragmentData();

        ViewPager vpTutorial = findViewById(R.id.viewpager);
        // The pager is set up only when the layout contains the viewpager id.
        if (vpTutorial != null) {
            vpTutorial.setAdapter(new TutorialViewPagerAdapter(getSupportFragmentManager(), listadoFragments, launchHome));
        }
    }
}
