/*
 * A pager adapter that builds one TutoStepFragment per tutorial step. Each fragment gets its step,
 * its index and the total count, plus whether home should open when the tutorial finishes.
 */
package es.rendanex.android.lineasayuda.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import es.rendanex.android.lineasayuda.fragments.TutoStepFragment;
import es.rendanex.android.lineasayuda.repositories.models.Tutorial;

import java.util.ArrayList;

/**
 * One TutoStepFragment per tutorial step.
 */
public class TutorialViewPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Tutorial> listadoTutorial;
    private final boolean launchHome;

    public TutorialViewPagerAdapter(FragmentManager fm, ArrayList<Tutorial> listadoTutorial, boolean launchHome) {
        super(fm);
        this.listadoTutorial = listadoTutorial;
        this.launchHome = launchHome;
    }

    @Override
    public Fragment getItem(int position) {
        // Values are set on the new fragment object directly, after newInstance, rather than
        // through its arguments.
        TutoStepFragment fragment = TutoStepFragment.newInstance(launchHome);
        fragment.setValues(listadoTutorial.get(position), position, listadoTutorial.size());
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so every position from 0 to size minus 1 maps to
        // one step.
        return listadoTutorial.size();
    }
}
