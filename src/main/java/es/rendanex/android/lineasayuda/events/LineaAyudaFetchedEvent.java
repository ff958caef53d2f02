/*
 * An event carrying the fetched LineaAyudaDetalle of one aid line.
 */
package es.rendanex.android.lineasayuda.events;

import es.rendanex.android.lineasayuda.repositories.models.LineaAyudaDetalle;

public class LineaAyudaFetchedEvent {

    private final LineaAyudaDetalle lineaAyudaDetalle;

    public LineaAyudaFetchedEvent(LineaAyudaDetalle lineaAyudaDetalle) {
        this.lineaAyudaDetalle = lineaAyudaDetalle;
    }

    public LineaAyudaDetalle getLineaAyudaDetalle() {
        return lineaAyudaDetalle;
    }
}
