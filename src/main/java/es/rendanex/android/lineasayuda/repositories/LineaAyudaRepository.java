/*
 * Contract for loading LineaAyuda records: all from an id in a given size, the most recent page,
 * home or regular searches by Busqueda with paging, and one record by id.
 */
package es.rendanex.android.lineasayuda.repositories;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.PageInfo;

public interface LineaAyudaRepository {

    void fetchAll(Integer sinceId, Integer size);

    void fetchMostRecent(PageInfo pageInfo);

    void performSearchHome(Busqueda busqueda, PageInfo pageInfo);

    void performSearch(Busqueda busqueda, PageInfo pageInfo);

    void fetchLineaAyuda(Integer lineaAyudaId);
}
