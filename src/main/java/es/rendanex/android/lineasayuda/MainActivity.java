/*
 * The home activity. On first run it stores a flag, launches the tutorial, and finishes before
 * building any UI. On later runs it sets up two tabs fed by a pager, configures the push library
 * and registers the device for push. A toolbar SearchView turns a submitted query into a cacheable
 * Busqueda that opens the results screen. The menu opens help or the tutorial again.
 */
package es.rendanex.android.lineasayuda;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import es.rendanex.android.lineasayuda.fragments.ListaAyudasFragment;
import es.rendanex.android.lineasayuda.fragments.MisBusquedasFragment;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import rendanex.es.notificacioneslibrary.Notify;
import rendanex.es.notificacioneslibrary.appConfig;

/**
 * Home: latest aid lines and saved searches in two tabs, and the simple search in the toolbar.
 * The first start shows the tutorial instead, which opens this screen when it ends.
 */
public class MainActivity extends BaseActivity {

    /**
     * A default-SharedPreferences key that is true once the tutorial has been launched from here.
     */
    private static final String PREF_TUTORIAL_VISTO = "pref_tutorial_visto";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.getBoolean(PREF_TUTORIAL_VISTO, false)) {
            // The flag is written before the tutorial starts, so any later start goes straight to
            // the home UI even if the tutorial is abandoned. apply saves in the background.
            prefs.edit().putBoolean(PREF_TUTORIAL_VISTO, true).apply();
            Intent tutorial = new Intent(this, TutorialActivity.class);
            tutorial.putExtra(TutorialActivity.LAUNCH_HOME_AT_FINISH_TUTO, true);
            startActivity(tutorial);
            // finish and return skip all setup below. That means no layout, tabs or push
            // registration exist on this path.
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ViewPager viewPager = findViewById(R.id.viewpager);
        // Position 0 is the list of aid lines, and every other position shows saved searches.
        // getCount fixes the tabs at two.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return ListaAyudasFragment.newInstance();
                }
                return MisBusquedasFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_ultimas : R.string.tab_mis_busquedas);
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        // The tabs take their labels from getPageTitle and stay in sync with swipes.
        tabs.setupWithViewPager(viewPager);

        // Push settings: the product keeps its sender, service and credentials hidden.
        appConfig.SENDER_ID = "<SENDER_ID>";
        appConfig.paramServicio = "SERVICIO";
        appConfig.paramPlataforma = "ANDROID";
        appConfig.paramUsuario = "<USER>";
        appConfig.paramPass = "<PASSWORD>";
        // Registration runs on every onCreate that passes the tutorial check, after all the
        // appConfig fields above are assigned.
        new Notify(this).RegistrarUsuarioGCM();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The raw query text becomes a new search marked cacheable. It travels to
                // SearchResultsActivity as the EXTRA_SEARCH extra.
                Busqueda busqueda = new Busqueda(query);
                busqueda.setCacheable(true);
                Intent showResults = new Intent(MainActivity.this, SearchResultsActivity.class);
                showResults.putExtra(SearchResultsActivity.EXTRA_SEARCH, busqueda);
                startActivity(showResults);
                // Collapsing the action view closes the search field, so it is not left open on
                // return.
                searchItem.collapseActionView();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling.
                // Nothing is searched until submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help and tutorial are handled here. Any other item goes to the superclass, which returns
        // its own result.
        switch (item.getItemId()) {
            case R.id.menu_help:
                startActivity(new Intent(this, HelpActivity.class));
                return true;
            case R.id.menu_tutorial:
                startActivity(new Intent(this, TutorialActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
