/*
 * An event carrying the LineaAyuda that was saved.
 */
package es.rendanex.android.lineasayuda.events;

import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;

public class LineaAyudaSavedEvent {

    private final LineaAyuda lineaAyuda;

    public LineaAyudaSavedEvent(LineaAyuda lineaAyuda) {
        this.lineaAyuda = lineaAyuda;
    }

    public LineaAyuda getLineaAyuda() {
        return lineaAyuda;
    }
}
