package es.rendanex.android.lineasayuda.repositories.api;

import es.rendanex.android.lineasayuda.LogUtils;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.repositories.BusApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A {@link Callback} wrapper which will not retry failing requests.
 * If it fails the event {@link OperationFailedEvent} will be pushed to event bus.
 */
public abstract class DefaultCallback<T> implements Callback<T> {

    private final String LOG_TAG = LogUtils.makeLogTag(getClass());
    private BusApi busApi;

    public DefaultCallback(BusApi busApi) {
        this.busApi = busApi;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Any unsuccessful response, 404 included, posts OperationFailedEvent once; onSucess runs
        // only on success, and nothing is retried.
        if (response.isSuccess()) {
            onSucess(response);
        } else {
            LogUtils.LOGW(LOG_TAG, "response error code " + response.code());
            busApi.post(new OperationFailedEvent());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Network and conversion errors end in the same failure event.
        LogUtils.LOGW(LOG_TAG, "failure calling API", t);
        busApi.post(new OperationFailedEvent());
    }

    public abstract void onSucess(Response<T> response);

}
