/*
 * Declares the Retrofit calls for frequently asked questions of a given type and for the help text
 * fetched by getAyudaConvocatoria.
 */
package es.rendanex.android.lineasayuda.repositories.api;

import es.rendanex.android.lineasayuda.repositories.models.PreguntaFrecuente;
import es.rendanex.android.lineasayuda.repositories.models.PreguntasFrecuentesRegistro;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface HelpService {

    @GET("getPreguntasFrecuentes")
    Call<List<PreguntaFrecuente>> getPreguntasFrecuentes(@Query("tipo") int type);

    /**
     * This is the same endpoint as above, but the reply is converted to a
     * PreguntasFrecuentesRegistro instead of a list.
     */
    @GET("getPreguntasFrecuentes")
    Call<PreguntasFrecuentesRegistro> getPreguntasFrecuentesRegistro(@Query("tipo") int type);

    @GET("getAyudaLineaAyudav2")
    Call<String> getAyudaConvocatoria();

}
