/*
 * Hosts the advanced search form for a Busqueda. The search comes from the launching intent or
 * starts empty, is always marked advanced, and is handed to an AdvancedSearchFragment placed in
 * the advanced_form container. While the activity is started it listens on the default EventBus,
 * and each PropertyUpdateEvent is applied to the activity's busqueda field. The toolbar action
 * depends on the search's id. With no id it opens SearchResultsActivity with the search. With an
 * id it asks the repository to modify the search, shows the fragment's loading layer and hides the
 * action until a saved, updated or failure event arrives.
 */
package es.rendanex.android.lineasayuda;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import es.rendanex.android.lineasayuda.events.BusquedaSavedEvent;
import es.rendanex.android.lineasayuda.events.BusquedaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.events.PropertyUpdateEvent;
import es.rendanex.android.lineasayuda.fragments.AdvancedSearchFragment;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DefineSearchActivity extends BaseActivity{

    /**
     * Key of the parcelable extra read in onCreate; whenever the intent has extras, the value
     * under this key replaces the fresh Busqueda.
     */
    public static final String EXTRA_BUSQUEDA = "busqueda";

    /**
     * Search being defined or edited; a non-null id puts the screen in edit mode, which changes
     * the title, the action icon and what the action does.
     */
    private Busqueda busqueda;
    /**
     * Kept from onCreateOptionsMenu so the add action can be hidden while a modify is pending and
     * shown again on failure.
     */
    private  Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_define_search);

        // Default used when the activity is launched without extras.
        busqueda = new Busqueda();

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            busqueda = extras.getParcelable(EXTRA_BUSQUEDA);
        }

        // Forces advanced mode whatever flag the passed search carried.
        busqueda.setAdvanced(true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            // An id means the search already exists, so the title says it is being modified; a new
            // search gets an empty title.
            if(busqueda.getId() != null) {
                getSupportActionBar().setTitle("Modificar búsqueda");
            } else {
                getSupportActionBar().setTitle("");
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Builds the form from the current search; the action and event handlers later find it
        // again by the advanced_form id.
        getFragmentManager().beginTransaction().add(R.id.advanced_form, AdvancedSearchFragment.newInstance(busqueda)).commit();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events are delivered only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing 0 for both animations removes the transition when the activity pauses.
        overridePendingTransition(0, 0);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_search, menu);
        this.menu = menu;
        // Existing searches show the OK icon instead of the menu's default icon.
        if(busqueda.getId() != null) {
            menu.findItem(R.id.menu_add_search).setIcon(R.drawable.navbar_ico_ok);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnFlag = true;

        // Home closes the screen, the add action branches on the id, and any other item is left to
        // the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_add_search:
                if(busqueda.getId() != null) {
                    // Hiding the action blocks a second submit; the OperationFailedEvent handler
                    // shows it again.
                    MenuItem menuAdd = menu.findItem(R.id.menu_add_search);
                    menuAdd.setVisible(false);
                    AdvancedSearchFragment advancedSearchFragment = ((AdvancedSearchFragment)getFragmentManager().findFragmentById(R.id.advanced_form));
                    advancedSearchFragment.setVisibleCapaLoading(View.VISIBLE);
                    if(getBusquedaRepository(true) != null) {
                        getBusquedaRepository(true).modify(busqueda);
                    }
                } else {
                    // A new search is not saved; it goes straight to the results screen.
                    showSearchResults(busqueda);
                }
                break;
            default:
                returnFlag = super.onOptionsItemSelected(item);
        }

        return returnFlag;
    }

    /**
     * Sends the search under the "search" key, not EXTRA_BUSQUEDA, and finishes so that Back from
     * the results skips this form.
     */
    private void showSearchResults(Busqueda busqueda) {
        Log.e("INFO", "Definer: " + busqueda.getDenominacion());
        Intent showResults = new Intent(this, SearchResultsActivity.class);
        showResults.putExtra("search", busqueda);
        startActivity(showResults);
        finish();
    }

    @Subscribe
    public void onMessageEvent(PropertyUpdateEvent event) {
        LogUtils.LOGD("AYUDAS", "applying update " + event.getClass().getSimpleName() + " with value " + event.getValue());
        event.applyUpdate(busqueda);
    }

    @Subscribe
    public void onMessageEvent(final BusquedaSavedEvent busquedaSavedEvent) {
        AdvancedSearchFragment advancedSearchFragment = ((AdvancedSearchFragment)getFragmentManager().findFragmentById(R.id.advanced_form));
        advancedSearchFragment.setVisibleCapaLoading(View.GONE);
        finish();
    }

    @Subscribe
    public void onMessageEvent(final BusquedaUpdatedEvent busquedaUpdatedEvent) {
        finish();
    }

    @Subscribe
    public void onMessageEvent(final OperationFailedEvent operationFailed) {

        // The handler runs on whatever thread posted the event. Views and Toast need the main
        // thread, so off it the same steps are posted with runOnUiThread.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            MenuItem menuAdd = menu.findItem(R.id.menu_add_search);
            menuAdd.setVisible(true);
            AdvancedSearchFragment advancedSearchFragment = ((AdvancedSearchFragment)getFragmentManager().findFragmentById(R.id.advanced_form));
            advancedSearchFragment.setVisibleCapaLoading(View.GONE);
            Toast.makeText(getBaseContext(), R.string.fallo_update, Toast.LENGTH_SHORT).show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MenuItem menuAdd = menu.findItem(R.id.menu_add_search);
                    menuAdd.setVisible(true);
                    AdvancedSearchFragment advancedSearchFragment = ((AdvancedSearchFragment)getFragmentManager().findFragmentById(R.id.advanced_form));
                    advancedSearchFragment.setVisibleCapaLoading(View.GONE);
                    Toast.makeText(getBaseContext(), R.string.fallo_update, Toast.LENGTH_SHORT).show();
                }
            });
        }




    }
}
