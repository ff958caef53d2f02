/*
 * Contract for posting an event object; Repositories supplies EventBusApi instances.
 */
package es.rendanex.android.lineasayuda.repositories;

public interface BusApi {

    void post(Object event);

}
