/*
 * Shows a paged list of help lines, with a loading layer, an empty view and a background image
 * that follows the top of the list. onCreateView sets up the RecyclerView and asks the repository
 * for the first page. Results come back as EventBus events, and the subscriber methods either
 * replace or append the adapter's items. Scrolling near the end makes EndlessScrollListener call
 * onLoadMore, which requests the next page. The item listener opens the detail screen or shares an
 * item.
 */
package es.rendanex.android.lineasayuda.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import es.rendanex.android.lineasayuda.BaseActivity;
import es.rendanex.android.lineasayuda.Constants;
import es.rendanex.android.lineasayuda.DetalleAyudaActivity;
import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.adapters.AyudasListAdapter;
import es.rendanex.android.lineasayuda.common.EndlessScrollListener;
import es.rendanex.android.lineasayuda.common.Utils;
import es.rendanex.android.lineasayuda.events.LineasAyudaPageFetchedEventHome;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.events.RetryOperationEvent;
import es.rendanex.android.lineasayuda.repositories.LineaAyudaRepository;
import es.rendanex.android.lineasayuda.repositories.Repositories;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.repositories.models.PageInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ListaAyudasFragment extends Fragment {
    private RecyclerView listaLineasAyudaRV;
    private AyudasListAdapter adapter;
    private LinearLayout capaLoading;
    private LineaAyudaRepository lineaAyudaRepository;
    private EndlessScrollListener scrollListener;
    private View emptyView;

    public static ListaAyudasFragment newInstance() {
        return new ListaAyudasFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment stays registered for its whole lifetime, not only while its view exists;
        // the matching unregister in onDestroy stops the bus from keeping a reference to a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The repository is set here, so it is ready before onCreateView and the scroll listener
        // use it to fetch.
        lineaAyudaRepository = Repositories.getInstance(context).getLineaAyudaRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lista_ayudas, container, false);

        ImageView img = (ImageView)view.findViewById(R.id.imgLoading);
        capaLoading   = (LinearLayout)view.findViewById(R.id.capaLoading);
        img.setBackgroundResource(R.drawable.loading_anime);
        // The cast works because loading_anime has just been set as the background; a frame
        // animation does not play until start() is called.
        AnimationDrawable frameAnimation = (AnimationDrawable)img.getBackground();
        frameAnimation.start();

        listaLineasAyudaRV = (RecyclerView) view.findViewById(R.id.lista_lineas_ayuda);

        emptyView = view.findViewById(R.id.empty);

        final LinearLayoutManager layoutManager=  new LinearLayoutManager(getContext());

        listaLineasAyudaRV.setLayoutManager(layoutManager);

        final View listBackgroundView = view.findViewById(R.id.bg_list_image);
        listaLineasAyudaRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While item 0 is the first visible row, the background is pinned to that row's Y.
                // Once item 1 is first, the background moves up by dy on each scroll (dy 12 moves
                // it 12 px up). Past that it stays put.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    listBackgroundView.setY(layoutManager.getChildAt(0).getY());
                }
                else if (layoutManager.findFirstVisibleItemPosition() == 1) {
                    listBackgroundView.setY(listBackgroundView.getY() - dy);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // currentPage comes from EndlessScrollListener; it replaces the page number in a fresh
        // default PageInfo before the fetch.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                PageInfo pageInfo = Constants.getDefaultPaginationInfo();
                pageInfo.setPaginaActual(currentPage);
                capaLoading.setVisibility(View.VISIBLE);
                lineaAyudaRepository.fetchMostRecent(pageInfo);
            }
        };

        listaLineasAyudaRV.addOnScrollListener(scrollListener);

        // The fragment instance keeps the adapter when only the view is recreated, so the list
        // keeps its items and the new RecyclerView reuses them.
        if (adapter == null) {
            adapter = new AyudasListAdapter(new ArrayList<LineaAyuda>(), lineaAyudaItemListener, true);
        }
        listaLineasAyudaRV.setAdapter(adapter);

        // Each view creation requests the first page again; its response takes the isFirstPage
        // branch and replaces the items rather than appending them.
        lineaAyudaRepository.fetchMostRecent(Constants.getDefaultPaginationInfo());

        return view;
    }

    @Subscribe
    public void onMessageEvent(LineasAyudaPageFetchedEventHome pageFetchedEvent) {
        // Paramos la capa de loading
        capaLoading.setVisibility(View.GONE);

        PageInfo pageInfo = pageFetchedEvent.getPage().getInfo();

        // A first page sets the total page count that the scroll listener pages against, replaces
        // all items, and shows the empty view only when the total record count is 0.
        if (pageInfo.isFirstPage()) {
            scrollListener.setTotalPages(pageInfo.getPaginas());
            adapter.swapItems(pageFetchedEvent.getPage().getResults());

            if (pageInfo.getRegistros() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // For later pages, an adapter already holding more items than the total records (30
            // items against 25 records) drops the page and removes the paging listener; otherwise
            // the results are appended.
            if (adapter.getItemCount() > pageInfo.getRegistros()) {
                // Hay más elementos que registros: se quita el listener de paginado
                listaLineasAyudaRV.removeOnScrollListener(scrollListener);
            } else {
                adapter.appendItems(pageFetchedEvent.getPage().getResults());
            }
        }
    }

    @Subscribe
    public void onMessageEvent(RetryOperationEvent event) {
        // A retry always starts over from the default first page, so its response replaces the
        // list.
        capaLoading.setVisibility(View.VISIBLE);
        lineaAyudaRepository.fetchMostRecent(Constants.getDefaultPaginationInfo());
    }

    @Subscribe
    public void onMessageEvent(OperationFailedEvent event) {
        // The cast assumes the host activity is a BaseActivity; that activity shows the generic
        // error dialog.
        capaLoading.setVisibility(View.GONE);
        ((BaseActivity) getActivity()).showDialogGenericError();
    }

    AyudaItemListener lineaAyudaItemListener = new AyudaItemListener() {
        @Override
        public void onLineaAyudaItemClick(LineaAyuda lineaAyuda) {
            Intent intent = new Intent(getActivity(), DetalleAyudaActivity.class);
            // The selected item travels under the key "ayuda_SEL", and the receiving activity must
            // read that same key.
            intent.putExtra("ayuda_SEL", lineaAyuda);
            startActivity(intent);
        }

        // Saving an item does nothing on this screen.
        @Override
        public void onSaveLineaAyudaClick(LineaAyuda lineaAyuda) {

        }

        @Override
        public void onShareLineaAyudaClick(LineaAyuda lineaAyuda) {
            try {
                // Any exception from sharing only produces a snackbar, and only while the view
                // exists; getView() is null once the view has been destroyed.
                Utils.ShareConvocatoria(getActivity(), lineaAyuda.getDenominacion(), lineaAyuda.getAmbitogeografico(), lineaAyuda.getId());
            } catch (Exception e) {
                if(getView() != null) {
                    Snackbar.make(getView(), getActivity().getResources().getString(R.string.share_error), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
            }
        }
    };
}
