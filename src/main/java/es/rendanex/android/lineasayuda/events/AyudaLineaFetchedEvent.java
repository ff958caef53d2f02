/*
 * An event carrying an aid line as a single string.
 */
package es.rendanex.android.lineasayuda.events;

public class AyudaLineaFetchedEvent {

    private final String ayudaLinea;

    public AyudaLineaFetchedEvent(String ayudaLinea) {
        this.ayudaLinea = ayudaLinea;
    }

    public String getAyudaLinea() {
        return ayudaLinea;
    }
}
