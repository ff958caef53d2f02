/*
 * Fetches help content from HelpService: the frequent questions for a given type, and the help
 * text for calls. Both requests are asynchronous, and the result reaches callers only as an event
 * posted on busApi from onSucess. tipo is passed to the service unchanged.
 */
package es.rendanex.android.lineasayuda.repositories.impl;

import android.util.Log;

import es.rendanex.android.lineasayuda.LogUtils;
import es.rendanex.android.lineasayuda.events.AyudaLineaFetchedEvent;
import es.rendanex.android.lineasayuda.events.PreguntasFrecuentesFetchedEvent;
import es.rendanex.android.lineasayuda.repositories.BusApi;
import es.rendanex.android.lineasayuda.repositories.HelpRepository;
import es.rendanex.android.lineasayuda.repositories.api.DefaultCallback;
import es.rendanex.android.lineasayuda.repositories.api.HelpService;
import es.rendanex.android.lineasayuda.repositories.models.PreguntasFrecuentesRegistro;

import retrofit2.Call;
import retrofit2.Response;

public class HelpDefaultRepository implements HelpRepository {
    private final String LOG_TAG = LogUtils.makeLogTag(getClass());
    HelpService apiService;
    BusApi busApi;

    public HelpDefaultRepository(HelpService apiService, BusApi busApi) {
        this.apiService = apiService;
        this.busApi = busApi;
    }

    @Override
    public void fetchAll(int tipo) {
        Call<PreguntasFrecuentesRegistro> call = apiService.getPreguntasFrecuentesRegistro(tipo);
        call.enqueue(new DefaultCallback<PreguntasFrecuentesRegistro>(busApi) {
            @Override
            public void onSucess(Response<PreguntasFrecuentesRegistro> response) {
                // The raw body is logged before it is unpacked.
                Log.w("minhac_ConvocatoriaRem", "Preguntas: " + String.valueOf(response.body()));
                PreguntasFrecuentesRegistro preguntasFreguentes = response.body();
                // Only the question list inside the registro is posted, not the registro itself.
                busApi.post(new PreguntasFrecuentesFetchedEvent(preguntasFreguentes.getListPreguntaFrecuente()));
            }
        });
    }

    @Override
    public void fetchInfo() {
        Call<String> call = apiService.getAyudaConvocatoria();
        call.enqueue(new DefaultCallback<String>(busApi) {
            @Override
            public void onSucess(Response<String> response) {
                String ayudaLinea = response.body();
                // The body string is posted as received, with no parsing.
                busApi.post(new AyudaLineaFetchedEvent(ayudaLinea));
            }
        });
    }
}
