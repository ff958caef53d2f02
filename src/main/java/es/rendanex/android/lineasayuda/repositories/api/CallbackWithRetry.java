/*
 * Wraps a Retrofit callback so that a transport failure or a non-success status is sent again
 * after a growing delay. A 404, or running out of retries, posts OperationFailedEvent on the bus
 * instead. Subclasses receive only successful responses, through onSucess. The same callback
 * instance is re-enqueued on each retry, so its counter and delay carry over across attempts;
 * reusing an instance for another request would start with those retries already spent.
 */
package es.rendanex.android.lineasayuda.repositories.api;

import es.rendanex.android.lineasayuda.LogUtils;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.repositories.BusApi;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A {@link Callback} wrapper which will retry failing requests with
 * exponential backoff.
 * If it still fails the event {@link OperationFailedEvent} will be pushed to event bus.
 */
public abstract class CallbackWithRetry<T> implements Callback<T> {

    private final String LOG_TAG = LogUtils.makeLogTag(getClass());
    /**
     * One single-thread scheduler, shared by every instance, runs the delayed retries.
     */
    private static final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private BusApi busApi;

    /**
     * Worked trace: retryCount goes 5, 4, 3, 2, 1 through five scheduled retries, with delays of
     * 1, 2, 4, 8 and 16 seconds. The sixth failure finds it at 0 and posts the failure event.
     */
    private int retryCount = 5;
    private int timeout = 1;

    public CallbackWithRetry(BusApi busApi) {
        this.busApi = busApi;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccess()) {
            onSucess(response);
        } else {
            // A 404 fails at once, without using any retries.
            if (response.code() == 404) {
                busApi.post(new OperationFailedEvent());
            } else {
                LogUtils.LOGW(LOG_TAG, "response error code " + response.code());
                retry(call, this);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtils.LOGW(LOG_TAG, "failure calling API", t);
        retry(call, this);
    }

    private void retry(final Call<T> call, final CallbackWithRetry<T> callback) {
        if (retryCount-- > 0) {
            LogUtils.LOGD(LOG_TAG, "Retrying... ("+ retryCount +" left out of 10)");

            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    // A Retrofit Call can run only once, so a clone is enqueued instead. This
                    // happens on the scheduler thread once the delay has passed.
                    call.clone().enqueue(callback);
                }
            }, timeout, TimeUnit.SECONDS);

            timeout *= 2;
        } else {
            busApi.post(new OperationFailedEvent());
        }

    }

    public abstract void onSucess(Response<T> response);

}
