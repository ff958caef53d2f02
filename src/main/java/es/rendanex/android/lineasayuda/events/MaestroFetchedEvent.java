/*
 * An event carrying the fetched Maestro.
 */
package es.rendanex.android.lineasayuda.events;

import es.rendanex.android.lineasayuda.repositories.models.Maestro;

public class MaestroFetchedEvent {

    private final Maestro maestro;

    public MaestroFetchedEvent(Maestro maestro) {
        this.maestro = maestro;
    }

    public Maestro getMaestro() {
        return maestro;
    }
}
