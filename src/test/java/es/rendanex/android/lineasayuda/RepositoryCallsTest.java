package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import es.rendanex.android.lineasayuda.events.AyudaLineaFetchedEvent;
import es.rendanex.android.lineasayuda.events.LineasAyudaPageFetchedEvent;
import es.rendanex.android.lineasayuda.repositories.LineaAyudaRepository;
import es.rendanex.android.lineasayuda.repositories.Repositories;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.Page;
import es.rendanex.android.lineasayuda.repositories.models.PageInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RepositoryCallsTest extends AppTest {

    public static class Oyente {
        final List<String> ayudas = new CopyOnWriteArrayList<>();
        final List<Page<?>> paginas = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(AyudaLineaFetchedEvent event) {
            ayudas.add(event.getAyudaLinea());
        }

        @Subscribe
        public void on(LineasAyudaPageFetchedEvent event) {
            paginas.add(event.getPage());
        }
    }

    @Test
    public void fetchInfoFetchAllAndGetRecentWork() {
        Oyente oyente = new Oyente();
        EventBus.getDefault().register(oyente);
        Repositories repositories = Repositories.getInstance(RuntimeEnvironment.getApplication());
        REST.answer("getAyudaLineaAyudav2", "{\"ayuda\":\"Busque por texto o con filtros.\"}");
        REST.answer("getLineasAyudaRapidav2", Datos.pagina(25, 2, 2, Datos.linea(21, "1", "Ayuda 21")));

        repositories.getHelpRepository().fetchInfo();
        waitUntil(() -> oyente.ayudas.size() == 1);
        assertEquals("Busque por texto o con filtros.", oyente.ayudas.get(0));

        LineaAyudaRepository lineas = repositories.getLineaAyudaRepository();
        lineas.fetchAll(20, 2);
        waitUntil(() -> oyente.paginas.size() == 1);
        TestServer.Request request = REST.requests("getLineasAyudaRapidav2").get(0);
        assertEquals("20", request.param("tamanopagina"));
        assertEquals("2", request.param("pagina"));
        assertNull(request.param("texto"));
        assertEquals(2, oyente.paginas.get(0).getInfo().getPaginaActual());
        assertEquals(1, oyente.paginas.get(0).getResults().size());

        // Recent searches: the cacheable simple searches made, newest first.
        String[] textos = {"alquiler", "becas"};
        for (int i = 0; i < textos.length; i++) {
            Busqueda busqueda = new Busqueda(textos[i]);
            busqueda.setCacheable(true);
            lineas.performSearch(busqueda, new PageInfo(1, 20));
            int esperadas = i + 2;
            waitUntil(() -> oyente.paginas.size() == esperadas);
        }
        List<Busqueda> recientes = repositories.getBusquedaRepository().getRecent();
        assertEquals(2, recientes.size());
        assertEquals("becas", recientes.get(0).getTexto());
        assertEquals("alquiler", recientes.get(1).getTexto());
    }
}
