package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import es.rendanex.android.lineasayuda.events.BusquedaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.repositories.BusquedaRepository;
import es.rendanex.android.lineasayuda.repositories.Repositories;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.PageInfo;
import es.rendanex.android.lineasayuda.repositories.models.Subscription;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CallbackTest extends AppTest {

    /** Every event the repositories post, in order (they post from okhttp threads). */
    public static class Eventos {
        private final List<Object> recibidos = new CopyOnWriteArrayList<>();

        public Eventos() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(Object evento) {
            recibidos.add(evento);
        }

        public <T> List<T> de(Class<T> tipo) {
            List<T> eventos = new ArrayList<>();
            for (Object evento : recibidos) {
                if (tipo.isInstance(evento)) {
                    eventos.add(tipo.cast(evento));
                }
            }
            return eventos;
        }
    }

    static Repositories repositories() {
        return Repositories.getInstance(RuntimeEnvironment.getApplication());
    }

    static Busqueda suscrita(int id, boolean activa) {
        Busqueda busqueda = new Busqueda("becas");
        busqueda.setSubscription(new Gson().fromJson("{\"id\":" + id + ",\"activa\":" + activa + "}", Subscription.class));
        return busqueda;
    }

    @Test
    public void retryingCallbackFailsAtOnceOn404AndRetriesOtherErrors() throws Exception {
        Eventos eventos = new Eventos();
        BusquedaRepository repository = repositories().getBusquedaRepository();

        REST.answer("activacionSuscripcionLineaAyuda", 404, "{}");
        repository.activateSubscription(suscrita(5, false));
        waitUntil(() -> eventos.de(OperationFailedEvent.class).size() == 1);
        assertEquals(1, REST.requests("activacionSuscripcionLineaAyuda").size());

        REST.reset();
        REST.answer("activacionSuscripcionLineaAyuda", 500, "{}");
        REST.answer("activacionSuscripcionLineaAyuda", Datos.suscripcion(5, "S"));
        repository.activateSubscription(suscrita(5, false));
        waitUntil(() -> REST.requests("activacionSuscripcionLineaAyuda").size() == 1);
        Thread.sleep(700);
        // The first retry waits a second.
        assertEquals(1, REST.requests("activacionSuscripcionLineaAyuda").size());
        waitUntil(() -> eventos.de(BusquedaUpdatedEvent.class).size() == 1);

        assertEquals(2, REST.requests("activacionSuscripcionLineaAyuda").size());
        assertEquals(1, eventos.de(OperationFailedEvent.class).size());
    }

    @Test
    public void defaultCallbackReportsAnyErrorOnceWithoutRetrying() throws Exception {
        Eventos eventos = new Eventos();
        REST.answer("getLineasAyudaRapidav2", 500, "{}");

        repositories().getLineaAyudaRepository().performSearch(new Busqueda("becas"), new PageInfo(1, 20));
        waitUntil(() -> eventos.de(OperationFailedEvent.class).size() == 1);
        Thread.sleep(1500);

        assertEquals(1, REST.requests("getLineasAyudaRapidav2").size());
        assertEquals(1, eventos.de(OperationFailedEvent.class).size());
    }
}
