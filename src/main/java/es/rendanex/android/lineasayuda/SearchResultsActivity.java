/*
 * Shows the paged results of a search received through the intent, and lets the user save or
 * subscribe to that search. onCreate reads the search, starts the loading animation, sets the
 * title, attaches an endless scroll listener to the list, asks the repository for the first page
 * and registers on the EventBus. Pages, save confirmations, retries and failures then come back as
 * events, handled by the onMessageEvent overloads. Those handlers show or hide the save menu item,
 * the loading layer and the empty view, so they rely on onCreateOptionsMenu having stored the
 * menu. The activity stays registered on the bus until onDestroy.
 */
package es.rendanex.android.lineasayuda;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import es.rendanex.android.lineasayuda.adapters.AyudasListAdapter;
import es.rendanex.android.lineasayuda.common.EndlessScrollListener;
import es.rendanex.android.lineasayuda.common.FadeInOutAnimation;
import es.rendanex.android.lineasayuda.common.Utils;
import es.rendanex.android.lineasayuda.dialogs.SetNameDialogFragment;
import es.rendanex.android.lineasayuda.events.BusquedaSavedEvent;
import es.rendanex.android.lineasayuda.events.LineaAyudaSavedEvent;
import es.rendanex.android.lineasayuda.events.LineasAyudaPageFetchedEvent;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.events.RetryOperationEvent;
import es.rendanex.android.lineasayuda.fragments.AyudaItemListener;
import es.rendanex.android.lineasayuda.repositories.LineaAyudaRepository;
import es.rendanex.android.lineasayuda.repositories.Repositories;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.repositories.models.PageInfo;

import java.util.ArrayList;

import rendanex.es.notificacioneslibrary.Notify;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchResultsActivity extends BaseActivity {

    /**
     * Intent extra key for the Parcelable search to display. onCreate reads the search's fields
     * without a null check, so callers must supply it.
     */
    public static final String EXTRA_SEARCH = "search";
    /**
     * Optional intent extra. When it is present, the notification with this id is marked as read
     * as the activity opens.
     */
    public static final String EXTRA_NOTIFY_ID = "notificacion_ID";

    private Busqueda busqueda;

    /**
     * Stored by onCreateOptionsMenu so that the event handlers can show or hide the save item.
     * Those handlers dereference it.
     */
    private Menu menu;

    /**
     * Shown in place of the list when the search reports zero records.
     */
    private View emptyView;
    /**
     * Faded in and out after a save succeeds.
     */
    private View addConfirmationView;

    private LineaAyudaRepository lineaAyudaRepository;

    private AyudasListAdapter adapter;

    private RecyclerView listaLineasAyudaRV;
    /**
     * Kept so that the first page can pass it the total page count, and so that a later page can
     * detach it.
     */
    private EndlessScrollListener scrollListener;

    /**
     * Overlay shown while a save or retry is running. It is hidden again by the page, saved and
     * failed handlers.
     */
    private LinearLayout capaLoading;

    /**
     * Row callbacks for the adapter: a tap opens the detail screen, share builds a share from the
     * item's name, geographic scope and id, and save does nothing here.
     */
    AyudaItemListener lineaAyudaItemListener = new AyudaItemListener() {
        @Override public void onSaveLineaAyudaClick(LineaAyuda ayuda) {
        }

        @Override
        public void onLineaAyudaItemClick(LineaAyuda ayuda) {
            Intent intent = new Intent(getBaseContext(), DetalleAyudaActivity.class);
            intent.putExtra("ayuda_SEL", ayuda);
            startActivity(intent);
        }
        @Override
        public void onShareLineaAyudaClick(LineaAyuda linea_ayuda) {

            // Any exception raised while building the share becomes a long snackbar with the share
            // error text, instead of ending the activity.
            try{
                Utils.ShareConvocatoria(SearchResultsActivity.this,linea_ayuda.getDenominacion(),linea_ayuda.getAmbitogeografico(),linea_ayuda.getId());
            }catch(Exception ex){
                Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.share_error), Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registration lasts from onCreate to onDestroy, so events still reach this activity while
        // it is stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_results);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            busqueda = extras.getParcelable(EXTRA_SEARCH);
        }
        // When the activity is opened from a notification, its id is present and the task below
        // marks that notification as read.
        if(getIntent().getStringExtra(EXTRA_NOTIFY_ID)!=null){
            //registramos en Rendanex el leido
            RegisterLeidoTask task = new RegisterLeidoTask(new Notify(this), getIntent().getStringExtra(EXTRA_NOTIFY_ID));
            task.execute();
        }

        ImageView img = findViewById(R.id.imgLoading);
        capaLoading = findViewById(R.id.capaLoading);
        // The background is a frame animation and must be started explicitly. It keeps running
        // while capaLoading is shown or hidden.
        img.setBackgroundResource(R.drawable.loading_anime);
        AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
        frameAnimation.start();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Title fallback: an advanced search uses its title, then its denomination; any other
        // search uses its title, then the default saved-search text. For example, an unnamed
        // simple search shows the default title.
        String title;
        if (busqueda.isAdvanced()) {
            title = busqueda.getTitulo();
            if (TextUtils.isEmpty(title)) {
                title = busqueda.getDenominacion();
            }
        } else {
            title = busqueda.getTitulo();
            if (TextUtils.isEmpty(title)) {
                title = getResources().getString(R.string.default_saved_search_title);
            }
        }
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addConfirmationView = findViewById(R.id.add_confirmation);
        emptyView = findViewById(R.id.empty);

        listaLineasAyudaRV = findViewById(R.id.lista_lineas_ayuda);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listaLineasAyudaRV.setLayoutManager(layoutManager);
        // When the user scrolls near the end, onLoadMore requests the given page using the default
        // page size. The result arrives later as a LineasAyudaPageFetchedEvent, not as a return
        // value.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                PageInfo pageInfo = Constants.getDefaultPaginationInfo();
                pageInfo.setPaginaActual(page);
                // lineaAyudaRepository is assigned further down in onCreate, which has finished by
                // the time scrolling calls this.
                lineaAyudaRepository.performSearch(busqueda, pageInfo);
            }
        };
        listaLineasAyudaRV.addOnScrollListener(scrollListener);

        // The adapter starts empty. Items are added only by the page handler, through swapItems or
        // appendItems.
        if (adapter==null) {
            adapter = new AyudasListAdapter(new ArrayList<>(), lineaAyudaItemListener, false);
        }
        listaLineasAyudaRV.setAdapter(adapter);

        lineaAyudaRepository = Repositories.getInstance(this).getLineaAyudaRepository();
        // Requests the first page with default pagination. Its result is handled by
        // onMessageEvent(LineasAyudaPageFetchedEvent).
        lineaAyudaRepository.performSearch(busqueda, Constants.getDefaultPaginationInfo());

        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }

    /**
     * Used when a fetched page reports zero records.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listaLineasAyudaRV.setVisibility(View.GONE);
    }

    private void showListView() {
        emptyView.setVisibility(View.GONE);
        listaLineasAyudaRV.setVisibility(View.VISIBLE);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_results, menu);
        this.menu = menu;
        // The save item starts hidden. It appears once a page arrives for an unsubscribed search,
        // or after a failure for a search that is neither subscribed nor saved.
        this.menu.findItem(R.id.menu_save_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; any other id is passed to super.
        boolean result = true;

        switch(item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                break;

            // A simple search is subscribed straight away, while an advanced one is first given a
            // name through a dialog. Hiding the item and showing the loading layer block a second
            // tap until a saved or failed event arrives.
            case R.id.menu_save_search:
                if (!busqueda.isAdvanced()) {
                    menu.findItem(R.id.menu_save_search).setVisible(false);
                    capaLoading.setVisibility(View.VISIBLE);
                    if (getBusquedaRepository(true)!=null) {
                        getBusquedaRepository(true).subscribeToBusqueda(busqueda);
                    }
                } else {
                    showSetNameDialog();
                }
                break;
            // Opens the search editor with the current search, then finishes this screen so that
            // it is not left underneath the editor.
            case R.id.menu_filter_search: {
                Intent showEditSearch = new Intent(this, DefineSearchActivity.class);
                showEditSearch.putExtra("busqueda", busqueda);
                startActivity(showEditSearch);
                finish();
            }

            break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Asks for a name for an advanced search. On confirm, the name is stored on busqueda and the
     * same subscribe call as for a simple search is made.
     */
    private void showSetNameDialog() {
        SetNameDialogFragment setNameDialog = SetNameDialogFragment.newInstance(busqueda);
        setNameDialog.addListener(new SetNameDialogFragment.EditNameDialogListener() {
            @Override
            public void onFinishEditDialog(String inputText) {
                menu.findItem(R.id.menu_save_search).setVisible(false);
                capaLoading.setVisibility(View.VISIBLE);
                busqueda.setNombre(inputText);
                if (getBusquedaRepository(true)!=null) {
                    getBusquedaRepository(true).subscribeToBusqueda(busqueda);
                }
            }
        });

        setNameDialog.show(getSupportFragmentManager(), "setNameDialog");
    }

    /**
     * Called on the UI thread after a save event. It hides the loading layer and flashes the
     * confirmation. If the search is now subscribed or saved, it keeps the save item hidden,
     * updates the stored search and refreshes the toolbar title, falling back to the default
     * saved-search text when there is no title.
     */
    private void operationSearchSaved() {
        capaLoading.setVisibility(View.GONE);
        FadeInOutAnimation fadeioAnimation = new FadeInOutAnimation(addConfirmationView);
        fadeioAnimation.animate();
        if (busqueda.isSubscribed() || busqueda.isSaved()) {
            menu.findItem(R.id.menu_save_search).setVisible(false);
            getBusquedaRepository(false).updateSearch(busqueda);

            if (getSupportActionBar()!=null) {
                if (TextUtils.isEmpty(busqueda.getTitulo())) {
                    getSupportActionBar().setTitle(getResources().getString(R.string.default_saved_search_title));
                } else {
                    getSupportActionBar().setTitle(busqueda.getTitulo());
                }
            }
        }
    }

    /**
     * The save item comes back only for a search that is neither subscribed nor saved, so the user
     * can try again. A generic error dialog is then shown.
     */
    private void operationFailed() {
        capaLoading.setVisibility(View.GONE);
        if (!busqueda.isSubscribed() && !busqueda.isSaved()) {
            menu.findItem(R.id.menu_save_search).setVisible(true);
        }
        showDialogGenericError();
    }

    /**
     * Priority 1 makes this handler receive the page event before handlers with the default
     * priority. The cancelEventDelivery call at the end stops the event from reaching them.
     */
    @Subscribe(priority = 1)
    public void onMessageEvent(LineasAyudaPageFetchedEvent pageFetchedEvent) {
        capaLoading.setVisibility(View.GONE);
        // Only the subscription flag is checked here, so an unsubscribed search shows the save
        // item even if it was saved.
        if (!busqueda.isSubscribed()) {
            menu.findItem(R.id.menu_save_search).setVisible(true);
        }
        PageInfo pageInfo = pageFetchedEvent.getPage().getInfo();
        getSupportActionBar().setSubtitle(pageInfo.getRegistros() + " resultados");
        // For example, page 2 of 5 sets hasMore to true, and page 5 of 5 sets it to false.
        adapter.setHasMore(pageInfo.getPaginaActual() < pageInfo.getPaginas());
        // The first page replaces the list and gives the scroll listener the page total. Later
        // pages are appended.
        if (pageInfo.isFirstPage()) {
            scrollListener.setTotalPages(pageInfo.getPaginas());
            adapter.swapItems(pageFetchedEvent.getPage().getResults());
        } else {
            // If the adapter already holds more items than the total record count, the scroll
            // listener is detached and this page is dropped. For example, 45 items against 40
            // reported records stops further loading.
            if (adapter.getItemCount()>pageInfo.getRegistros()) {
                listaLineasAyudaRV.removeOnScrollListener(scrollListener);
            } else {
                adapter.appendItems(pageFetchedEvent.getPage().getResults());
            }
        }
        // Zero records shows the empty view, whatever the page number.
        if (pageInfo.getRegistros() == 0) {
            showEmptyView();
        } else {
            showListView();
        }

        // Consumes the event so that lower-priority subscribers do not also handle it.
        EventBus.getDefault().cancelEventDelivery(pageFetchedEvent);
    }

    @Subscribe
    public void onMessageEvent(BusquedaSavedEvent busquedaSavedEvent) {
        // Save events may be posted from a background thread, so the view changes are moved onto
        // the UI thread when needed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            operationSearchSaved();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    operationSearchSaved();
                }
            });
        }
    }

    @Subscribe
    public void onMessageEvent(RetryOperationEvent event) {
        // A retry restarts from the first page with default pagination. The save item stays hidden
        // until the result arrives.
        capaLoading.setVisibility(View.VISIBLE);
        menu.findItem(R.id.menu_save_search).setVisible(false);
        lineaAyudaRepository.performSearch(busqueda, Constants.getDefaultPaginationInfo());
    }

    @Subscribe
    public void onMessageEvent(LineaAyudaSavedEvent lineaAyudaSavedEvent) {
        // Refreshes the row of an item saved elsewhere, so its state in the list stays current.
        adapter.changedItem(lineaAyudaSavedEvent.getLineaAyuda());
    }

    @Subscribe
    public void onMessageEvent(OperationFailedEvent event) {
        // As with save events, failure handling is moved onto the UI thread when the event arrives
        // on another thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            operationFailed();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    operationFailed();
                }
            });
        }
    }

    /**
     * Registra como leída la notificación indicada
     */
    class RegisterLeidoTask extends AsyncTask<Void, Void, Void> {

        private Notify notificationManager;

        /**
         * The read registration is made here in the constructor, on the creating thread, and only
         * when a stored user id exists. The user id and notification id are passed through static
         * fields that are set just before the call.
         */
        public RegisterLeidoTask(Notify notificationManager, String idNotificacion) {
            this.notificationManager = notificationManager;
            if (Notify.getStoreIDSIM(SearchResultsActivity.this) != null) {
                Notify.paramIdUsuario = Notify.getStoreIDSIM(SearchResultsActivity.this);
                Notify.paramNotificacion = idNotificacion;
                this.notificationManager.RegistrarLeidoRendaNex();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            return null;
        }
    }
}
