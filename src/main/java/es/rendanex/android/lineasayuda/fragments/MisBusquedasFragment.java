/*
 * Lists the user's saved searches and lets them open, edit, delete, silence or reactivate one
 * search, or act on several at once in multiselection mode. Each repository call goes through the
 * host BaseActivity and finishes later: the result arrives as an EventBus event. The subscriber
 * methods hide the loading layer, update the adapter and usually end multiselection. Events are
 * received only between onStart and onStop, and every onStart fetches the saved searches again.
 * Multiselection shows a header and an actions toolbar and hides the add-search button.
 * endMultiselection reverses all of this and also resets the select-all toggle.
 */
package es.rendanex.android.lineasayuda.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.rendanex.android.lineasayuda.BaseActivity;
import es.rendanex.android.lineasayuda.DefineSearchActivity;
import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.SearchResultsActivity;
import es.rendanex.android.lineasayuda.adapters.SearchSubscriptionsListAdapter;
import es.rendanex.android.lineasayuda.common.LineDividerItemDecoration;
import es.rendanex.android.lineasayuda.events.BusquedaRemovedEvent;
import es.rendanex.android.lineasayuda.events.BusquedaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.BusquedasFetchedEvent;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.events.RetryOperationEvent;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.Subscription;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MisBusquedasFragment extends Fragment {
    private RecyclerView listaBusquedasRV;
    private Toolbar multiselectActionsTB;
    private View multiselectHeaderView;
    private SearchSubscriptionsListAdapter adapter;
    private LinearLayout capaLoading;
    private View emptyView;
    private View addSearchView;
    private TextView selectedSearchesTV;

    public static MisBusquedasFragment newInstance() {
        return new MisBusquedasFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before fetchSaved means the BusquedasFetchedEvent is received. After onStop
        // unregisters, events posted while the fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
        showLoading();
        // The saved searches are fetched again on every start, so the list matches the repository
        // whenever the fragment comes back to the foreground.
        if (((BaseActivity)getActivity()).getBusquedaRepository(true) != null) {
            ((BaseActivity) getActivity()).getBusquedaRepository(true).fetchSaved();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mis_busquedas, container, false);

        ImageView img = (ImageView)view.findViewById(R.id.imgLoading);
        capaLoading   = (LinearLayout)view.findViewById(R.id.capaLoading);
        img.setBackgroundResource(R.drawable.loading_anime);
        AnimationDrawable frameAnimation = (AnimationDrawable)img.getBackground();
        frameAnimation.start();

        listaBusquedasRV = (RecyclerView) view.findViewById(R.id.lista_mis_busquedas);
        listaBusquedasRV.setLayoutManager(new LinearLayoutManager(getContext()));
        listaBusquedasRV.addItemDecoration(new LineDividerItemDecoration(getContext()));

        emptyView = view.findViewById(R.id.empty);
        multiselectHeaderView = view.findViewById(R.id.multiselect_header);
        addSearchView = view.findViewById(R.id.add_search);
        multiselectActionsTB = (Toolbar) view.findViewById(R.id.multiselect_actions);

        // The close button in the header leaves multiselection without changing any data.
        multiselectHeaderView.findViewById(R.id.close_multiselect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endMultiselection();
            }
        });

        final View toggleSelect = multiselectHeaderView.findViewById(R.id.toggle_select_all);
        // The tag records whether the last tap selected everything. It starts false, and again
        // whenever multiselection ends, so the first tap selects all and the next one selects none.
        toggleSelect.setTag(false);
        toggleSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selectAll = (boolean) toggleSelect.getTag();

                if (selectAll) {
                    adapter.selectNone();
                } else {
                    adapter.selectAll();
                }

                toggleSelect.setTag(!selectAll);

                // The counter is recomputed from the adapter after the toggle, so it reads either
                // the full count or zero.
                selectedSearchesTV.setText(getString(R.string.num_seleccionadas,
                        adapter.getSelectedItems().size()));
            }
        });

        View deleteSelectionView = view.findViewById(R.id.delete_selection);
        deleteSelectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole selection goes to the repository in a single call. The loading layer
                // is shown only when a repository exists, and the result is handled by the event
                // subscribers below.
                List<Busqueda> selectedItems = adapter.getSelectedItems();

                if (((BaseActivity)getActivity()).getBusquedaRepository(true) != null) {
                    showLoading();
                    ((BaseActivity) getActivity()).getBusquedaRepository(true).deleteBusquedas(selectedItems
                            .toArray(new Busqueda[selectedItems.size()]));
                }
            }
        });

        View silenceSelectionView = view.findViewById(R.id.silent_selection);
        silenceSelectionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only selected searches with an active subscription are deactivated; the rest are
                // skipped. numActions counts the calls made. With three selected and one active,
                // one call is made and loading stays until an event arrives.
                showLoading();

                int numActions = 0;

                List<Busqueda> selectedItems = adapter.getSelectedItems();

                for (Busqueda busqueda : selectedItems) {
                    if (busqueda.getSubscription() != null && busqueda.getSubscription().isActiva()) {
                        if (((BaseActivity)getActivity()).getBusquedaRepository(true) != null) {
                            numActions++;
                            ((BaseActivity) getActivity()).getBusquedaRepository(true).deactivateSubscription(busqueda);
                        }
                    }
                }

                // If no call was made, no repository result is pending for this action, so loading
                // is hidden and multiselection ends here instead of in an event handler.
                if (numActions == 0) {
                    hideLoading();
                    endMultiselection();
                }
            }
        });

        // The click listeners above use this field only when clicked, which happens after it has
        // been assigned here.
        selectedSearchesTV = (TextView) multiselectHeaderView.findViewById(R.id.selected_searches);

        // Each new view starts with an empty adapter; it is filled when BusquedasFetchedEvent
        // arrives after onStart.
        adapter = new SearchSubscriptionsListAdapter(new ArrayList<Busqueda>(), busquedaItemListener);
        listaBusquedasRV.setAdapter(adapter);

        addSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent newSearch = new Intent(v.getContext(), DefineSearchActivity.class);
                startActivity(newSearch);
            }
        });

        return view;
    }

    /**
     * showEmptyView and showListView are opposites: exactly one of the empty view and the list is
     * visible after either call.
     */
    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listaBusquedasRV.setVisibility(View.GONE);
    }

    private void showListView() {
        emptyView.setVisibility(View.GONE);
        listaBusquedasRV.setVisibility(View.VISIBLE);
    }

    /**
     * The add-search button is hidden while loading and shown again by hideLoading.
     */
    private void showLoading() {
        capaLoading.setVisibility(View.VISIBLE);
        addSearchView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        capaLoading.setVisibility(View.GONE);
        addSearchView.setVisibility(View.VISIBLE);
    }

    private void showSearchResults(Busqueda busqueda) {
        Intent showResults = new Intent(getContext(), SearchResultsActivity.class);
        showResults.putExtra("search", busqueda);
        startActivity(showResults);
    }

    /**
     * Resetting the tag to false makes the next toggle tap select all. The add-search button comes
     * back because multiselection had hidden it.
     */
    private void endMultiselection() {
        adapter.setMultiselect(false);
        multiselectHeaderView.findViewById(R.id.toggle_select_all).setTag(false);
        multiselectHeaderView.setVisibility(View.GONE);
        multiselectActionsTB.setVisibility(View.GONE);
        addSearchView.setVisibility(View.VISIBLE);
    }

    private void showMultiSelectionViews() {
        multiselectHeaderView.setVisibility(View.VISIBLE);
        multiselectActionsTB.setVisibility(View.VISIBLE);
        addSearchView.setVisibility(View.GONE);
    }

    BusquedaItemListener busquedaItemListener = new BusquedaItemListener() {
        @Override
        public void onBusquedaItemClick(Busqueda busqueda) {
            showSearchResults(busqueda);
        }

        @Override
        public void onBusquedaItemSelected(Busqueda busqueda) {
            if (! adapter.isMultiselect()) {
                adapter.setMultiselect(true);
                showMultiSelectionViews();
                selectedSearchesTV.setText(getString(R.string.num_seleccionadas, "1"));
            } else {
                selectedSearchesTV.setText(getString(R.string.num_seleccionadas,
                        adapter.getSelectedItems().size()));
            }
        }

        @Override
        public void onDeleteBusquedaClick(Busqueda busqueda) {
            if (((BaseActivity)getActivity()).getBusquedaRepository(true) != null) {
                showLoading();
                ((BaseActivity) getActivity()).getBusquedaRepository(true).deleteBusquedas(busqueda);
            }
        }

        @Override
        public void onEditBusquedaClick(Busqueda busqueda) {
            Intent editBusqueda = new Intent(getContext(), DefineSearchActivity.class);
            editBusqueda.putExtra("busqueda", busqueda);
            startActivity(editBusqueda);
        }

        // The subscription state is flipped: an active one is deactivated and an inactive one is
        // activated. A search with no subscription is ignored and no loading is shown.
        @Override
        public void onSilenceBusquedaClick(Busqueda busqueda) {
            Subscription subscription = busqueda.getSubscription();

            if (subscription != null) {
                showLoading();

                if (subscription.isActiva()) {
                    if (((BaseActivity)getActivity()).getBusquedaRepository(true) != null) {
                        ((BaseActivity) getActivity()).getBusquedaRepository(true).deactivateSubscription(busqueda);
                    }
                } else {
                    if (((BaseActivity)getActivity()).getBusquedaRepository(true) != null) {
                        ((BaseActivity) getActivity()).getBusquedaRepository(true).activateSubscription(busqueda);
                    }
                }
            }
        }
    };

    /**
     * On an empty result the adapter keeps its current items and only the view switches to the
     * empty state; otherwise the items are replaced and the list is shown.
     */
    @Subscribe
    public void onMessageEvent(BusquedasFetchedEvent busquedasFetchedEvent) {
        hideLoading();
        List<Busqueda> busquedas = busquedasFetchedEvent.getBusquedas();

        if (busquedas.isEmpty()) {
            showEmptyView();
        } else {
            adapter.swapItems(busquedas);
            showListView();
        }
    }

    /**
     * The removed search leaves the adapter, and the empty view appears once no items remain. The
     * removed search is then passed to updateSearch on the repository returned for false.
     */
    @Subscribe
    public void onMessageEvent(BusquedaRemovedEvent event) {
        hideLoading();
        endMultiselection();
        adapter.removedItems(event.getBusqueda());
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        }
        ((BaseActivity)getActivity()).getBusquedaRepository(false).updateSearch(event.getBusqueda());
    }

    @Subscribe
    public void onMessageEvent(BusquedaUpdatedEvent event) {
        hideLoading();
        endMultiselection();
        // Only the changed search is refreshed in the adapter; the rest of the list is not fetched
        // again.
        adapter.changedItem(event.getBusqueda());
    }

    @Subscribe
    public void onMessageEvent(RetryOperationEvent event) {
        // A retry repeats the initial fetch of saved searches.
        showLoading();
        if (((BaseActivity)getActivity()).getBusquedaRepository(true) != null) {
            ((BaseActivity) getActivity()).getBusquedaRepository(true).fetchSaved();
        }
    }

    /**
     * A failure hides loading and ends multiselection; unlike the help-line list, no error dialog
     * is shown from here.
     */
    @Subscribe
    public void onMessageEvent(OperationFailedEvent event) {
        hideLoading();
        endMultiselection();
    }
}
