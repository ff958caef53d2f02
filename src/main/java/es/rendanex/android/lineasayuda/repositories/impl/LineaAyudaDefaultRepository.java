/*
 * Runs help-line searches and detail lookups against ApiService and reports results as events on
 * busApi. fetchAll sends an unfiltered search through performSearch, while fetchMostRecent builds
 * an advanced filter for the last three days and sends it through performSearchHome. The two
 * search methods build the same request and differ only in the event they post, so home-screen
 * listeners can tell their pages apart from those of ordinary searches. Searches that report
 * themselves cacheable are added to cacheBusqueda, but only once the server has answered.
 */
package es.rendanex.android.lineasayuda.repositories.impl;

import es.rendanex.android.lineasayuda.LogUtils;
import es.rendanex.android.lineasayuda.events.LineaAyudaFetchedEvent;
import es.rendanex.android.lineasayuda.events.LineasAyudaPageFetchedEvent;
import es.rendanex.android.lineasayuda.events.LineasAyudaPageFetchedEventHome;
import es.rendanex.android.lineasayuda.repositories.BusApi;
import es.rendanex.android.lineasayuda.repositories.LineaAyudaRepository;
import es.rendanex.android.lineasayuda.repositories.adapters.BusquedaQueryParamsAdapter;
import es.rendanex.android.lineasayuda.repositories.api.ApiService;
import es.rendanex.android.lineasayuda.repositories.api.DefaultCallback;
import es.rendanex.android.lineasayuda.repositories.cache.CacheBusqueda;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyudaDetalle;
import es.rendanex.android.lineasayuda.repositories.models.Page;
import es.rendanex.android.lineasayuda.repositories.models.PageInfo;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

public class LineaAyudaDefaultRepository implements LineaAyudaRepository {
    private final String LOG_TAG = LogUtils.makeLogTag(getClass());
    ApiService apiService;
    BusApi busApi;
    private CacheBusqueda cacheBusqueda;

    public LineaAyudaDefaultRepository(ApiService apiService, BusApi busApi, CacheBusqueda cacheBusqueda) {
        this.apiService = apiService;
        this.busApi = busApi;
        this.cacheBusqueda = cacheBusqueda;
    }

    @Override
    public void fetchAll(Integer pageSize, Integer pageNumber) {
        // Paging applies only when both values are given: fetchAll(20, null) leaves pageInfo null,
        // and all four paging parameters are sent as null.
        PageInfo pageInfo = null;
        if (pageNumber != null && pageSize != null) {
            pageInfo = new PageInfo(pageNumber, pageSize);
        }
        // Goes through performSearch, so this search is also cached if the Busqueda built here
        // reports itself cacheable.
        performSearch(new Busqueda(null), pageInfo);
    }

    @Override
    public void fetchLineaAyuda(Integer id) {
        // A null id throws on toString before any request is made.
        Call<LineaAyudaDetalle> call = apiService.getLineaAyudaDetalle(id.toString());
        call.enqueue(new DefaultCallback<LineaAyudaDetalle>(busApi) {
            @Override
            public void onSucess(Response<LineaAyudaDetalle> response) {
                LineaAyudaDetalle linea = response.body();
                busApi.post(new LineaAyudaFetchedEvent(linea));
            }
        });
    }

    @Override
    public void fetchMostRecent(PageInfo paginationInfo) {
        Busqueda filter = new Busqueda();
        // The window runs from three days before now up to now; add carries across month
        // boundaries, so on day 2 of a month desde lands in the previous month.
        final int DIAS_GAP = -3;
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, DIAS_GAP);
        filter.setDesde(cal.getTime());
        Calendar cal2 = Calendar.getInstance();
        filter.setHasta(cal2.getTime());

        // Marked advanced so the dates go through BusquedaQueryParamsAdapter to advancedSearch
        // instead of the text-only simple search.
        filter.setAdvanced(true);

        performSearchHome(filter, paginationInfo);
    }

    @Override
    public void performSearch(final Busqueda busqueda, PageInfo paginationInfo) {
        Integer pageSize = null;
        Integer pageNumber = null;
        Integer ordenacion = null;
        Integer orden = null;
        // Without paginationInfo, page size, page number, ordenacion and orden are all sent as
        // null.
        if (paginationInfo != null) {
            pageSize = paginationInfo.getTamanoPagina();
            pageNumber = paginationInfo.getPaginaActual();
            ordenacion = paginationInfo.getOrdenacion();
            orden = paginationInfo.getOrden();
        }
        Call<Page<LineaAyuda>> call;
        // Advanced searches send the adapter's query parameters; simple ones send only the text.
        if (busqueda.isAdvanced()) {
            BusquedaQueryParamsAdapter adapter = new BusquedaQueryParamsAdapter(busqueda);
            call = apiService.advancedSearch(
                    pageSize, pageNumber, ordenacion, orden, adapter.asQueryParams());
        } else {
            call = apiService.simpleSearch(pageSize, pageNumber, ordenacion, orden, busqueda.getTexto());
        }
        call.enqueue(new DefaultCallback<Page<LineaAyuda>>(busApi) {
            @Override
            public void onSucess(Response<Page<LineaAyuda>> response) {
                Page<LineaAyuda> page = response.body();
                // Caching happens after a successful response, so a search whose request never
                // reaches onSucess is not added.
                if (busqueda.isCacheable()) {
                    LineaAyudaDefaultRepository.this.cacheBusqueda.addBusqueda(busqueda);
                }
                busApi.post(new LineasAyudaPageFetchedEvent(page));
            }
        });
    }

    @Override
    public void performSearchHome(final Busqueda busqueda, PageInfo paginationInfo) {
        Integer pageSize = null;
        Integer pageNumber = null;
        Integer ordenacion = null;
        Integer orden = null;
        if (paginationInfo != null) {
            pageSize = paginationInfo.getTamanoPagina();
            pageNumber = paginationInfo.getPaginaActual();
            ordenacion = paginationInfo.getOrdenacion();
            orden = paginationInfo.getOrden();
        }
        Call<Page<LineaAyuda>> call;
        // Same request building as performSearch.
        if (busqueda.isAdvanced()) {
            BusquedaQueryParamsAdapter adapter = new BusquedaQueryParamsAdapter(busqueda);
            call = apiService.advancedSearch(
                    pageSize, pageNumber, ordenacion, orden, adapter.asQueryParams());
        } else {
            call = apiService.simpleSearch(pageSize, pageNumber, ordenacion, orden, busqueda.getTexto());
        }
        call.enqueue(new DefaultCallback<Page<LineaAyuda>>(busApi) {
            @Override
            public void onSucess(Response<Page<LineaAyuda>> response) {
                Page<LineaAyuda> page = response.body();
                if (busqueda.isCacheable()) {
                    LineaAyudaDefaultRepository.this.cacheBusqueda.addBusqueda(busqueda);
                }
                // The only difference from performSearch is this Home event type.
                busApi.post(new LineasAyudaPageFetchedEventHome(page));
            }
        });
    }
}
