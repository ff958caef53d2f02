/*
 * Declares the Retrofit endpoints for the help-line catalogue: master data, one item's detail, and
 * paged simple or advanced searches. Each method only builds a Call; nothing is sent until the
 * caller enqueues or executes it, and the JSON reply is converted into the declared model type.
 */
package es.rendanex.android.lineasayuda.repositories.api;

import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyudaDetalle;
import es.rendanex.android.lineasayuda.repositories.models.Maestro;
import es.rendanex.android.lineasayuda.repositories.models.Page;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Interface which describes how to call remote service API.
 *
 */
public interface ApiService {
    @GET("getMaestrosLineaAyudav2")
    Call<Maestro> getMaestros();

    @GET("getDetalleLineaAyudav2")
    Call<LineaAyudaDetalle> getLineaAyudaDetalle(@Query("id") String id);

    @GET("getLineasAyudaRapidav2")
    Call<Page<LineaAyuda>> simpleSearch(
            @Query("tamanopagina") Integer itemsPerPage, @Query("pagina") Integer page,
            @Query("ordenacion") Integer order, @Query("orden") Integer asc, @Query("texto") String query
    );

    /**
     * The QueryMap entries are added after the fixed paging and sort parameters, so the caller
     * chooses which advanced filters go into the request.
     */
    @GET("getLineasAyudaAvanzadav2")
    Call<Page<LineaAyuda>> advancedSearch(
            @Query("tamanopagina") Integer itemsPerPage, @Query("pagina") Integer page,
            @Query("ordenacion") Integer order, @Query("orden") Integer asc, @QueryMap Map<String,String> params
    );
}
