package es.rendanex.android.lineasayuda.repositories.impl;

import es.rendanex.android.lineasayuda.repositories.BusApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementacion del Bus sobre el EventBus por defecto
 */
public class EventBusApi implements BusApi {
    /**
     * Posts to the process-wide default EventBus, so every registered subscriber receives it.
     */
    @Override
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
