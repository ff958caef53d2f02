/*
 * An event carrying one fetched Page of LineaAyuda results, as a type separate from
 * LineasAyudaPageFetchedEvent.
 */
package es.rendanex.android.lineasayuda.events;

import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.repositories.models.Page;

public class LineasAyudaPageFetchedEventHome {

    private final Page<LineaAyuda> page;

    public LineasAyudaPageFetchedEventHome(Page<LineaAyuda> page) {
        this.page = page;
    }

    public Page<LineaAyuda> getPage() {
        return page;
    }
}
