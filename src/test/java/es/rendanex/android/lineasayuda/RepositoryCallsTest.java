/*
 * Drives the repositories directly against the test REST server and reads their results from the
 * events they post, collected by Eventos. It covers the help text, a plain page fetch, and the
 * recent-search list that searches add to.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import es.rendanex.android.lineasayuda.events.AyudaLineaFetchedEvent;
import es.rendanex.android.lineasayuda.events.LineasAyudaPageFetchedEvent;
import es.rendanex.android.lineasayuda.repositories.LineaAyudaRepository;
import es.rendanex.android.lineasayuda.repositories.Repositories;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.repositories.models.Page;
import es.rendanex.android.lineasayuda.repositories.models.PageInfo;

import java.util.List;

import org.junit.Test;

public class RepositoryCallsTest extends AppTest {

    @Test
    public void fetchInfoFetchAllAndGetRecentWork() {
        Eventos eventos = new Eventos();
        Repositories repositories = repositories();
        REST.answer("getAyudaLineaAyudav2", "{\"ayuda\":\"Busque por texto o con filtros.\"}");
        REST.answer("getLineasAyudaRapidav2", Datos.pagina(25, 2, 2, Datos.linea(21, "1", "Ayuda 21")));

        repositories.getHelpRepository().fetchInfo();
        waitUntil(() -> eventos.de(AyudaLineaFetchedEvent.class).size() == 1);
        assertEquals("Busque por texto o con filtros.", eventos.de(AyudaLineaFetchedEvent.class).get(0).getAyudaLinea());

        LineaAyudaRepository lineas = repositories.getLineaAyudaRepository();
        // The arguments are page size then page number, as the request parameters below show: 20
        // and 2.
        lineas.fetchAll(20, 2);
        waitUntil(() -> eventos.de(LineasAyudaPageFetchedEvent.class).size() == 1);
        TestServer.Request request = REST.requests("getLineasAyudaRapidav2").get(0);
        assertEquals("20", request.param("tamanopagina"));
        assertEquals("2", request.param("pagina"));
        // A plain fetch sends no texto parameter.
        assertNull(request.param("texto"));
        Page<LineaAyuda> pagina = eventos.de(LineasAyudaPageFetchedEvent.class).get(0).getPage();
        // The current page and the row count come from the answer, not from the request.
        assertEquals(2, pagina.getInfo().getPaginaActual());
        assertEquals(1, pagina.getResults().size());

        // Recent searches: the cacheable simple searches made, newest first.
        String[] textos = {"alquiler", "becas"};
        // Each search posts one more page event on top of the one from fetchAll. So after search i
        // the count is i + 2: two after "alquiler", three after "becas".
        for (int i = 0; i < textos.length; i++) {
            Busqueda busqueda = new Busqueda(textos[i]);
            busqueda.setCacheable(true);
            lineas.performSearch(busqueda, new PageInfo(1, 20));
            int esperadas = i + 2;
            waitUntil(() -> eventos.de(LineasAyudaPageFetchedEvent.class).size() == esperadas);
        }
        List<Busqueda> recientes = repositories.getBusquedaRepository().getRecent();
        // "becas" was searched last, so it comes first.
        assertEquals(2, recientes.size());
        assertEquals("becas", recientes.get(0).getTexto());
        assertEquals("alquiler", recientes.get(1).getTexto());
    }
}
