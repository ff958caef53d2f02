/*
 * Checks how failed requests are reported and retried. Subscription activation is retried and
 * search is not. Answers are queued per endpoint, and the tests count recorded requests, the
 * events that Eventos collects, and live scheduled-executor threads.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import es.rendanex.android.lineasayuda.events.BusquedaUpdatedEvent;
import es.rendanex.android.lineasayuda.events.OperationFailedEvent;
import es.rendanex.android.lineasayuda.repositories.BusquedaRepository;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.PageInfo;


import java.util.Arrays;

import org.junit.Test;

public class CallbackTest extends AppTest {

    @Test
    public void retryingCallbackFailsAtOnceOn404AndRetriesOtherErrors() throws Exception {
        Eventos eventos = new Eventos();
        BusquedaRepository repository = repositories().getBusquedaRepository();

        // A 404 must end the activation at once, with one request and one failure event.
        REST.answer("activacionSuscripcionLineaAyuda", 404, "{}");
        repository.activateSubscription(Datos.suscrita(5, false));
        waitUntil(() -> eventos.de(OperationFailedEvent.class).size() == 1);
        assertEquals(1, REST.requests("activacionSuscripcionLineaAyuda").size());

        // The recorded requests are cleared, but Eventos keeps the earlier failure, so one
        // OperationFailedEvent is still expected at the end.
        REST.reset();
        REST.answer("activacionSuscripcionLineaAyuda", 500, "{}");
        REST.answer("activacionSuscripcionLineaAyuda", Datos.suscripcion(5, "S"));
        repository.activateSubscription(Datos.suscrita(5, false));
        waitUntil(() -> REST.requests("activacionSuscripcionLineaAyuda").size() == 1);
        // The sleep is shorter than the first retry delay, so a retry sent too early would show as
        // a second request.
        Thread.sleep(700);
        // The first retry waits a second.
        assertEquals(1, REST.requests("activacionSuscripcionLineaAyuda").size());
        waitUntil(() -> eventos.de(BusquedaUpdatedEvent.class).size() == 1);

        // The retry got the success answer, and no new failure event was posted.
        assertEquals(2, REST.requests("activacionSuscripcionLineaAyuda").size());
        assertEquals(1, eventos.de(OperationFailedEvent.class).size());
    }

    @Test
    public void retriesOfManyRequestsShareOneThread() {
        Eventos eventos = new Eventos();
        BusquedaRepository repository = repositories().getBusquedaRepository();
        long antes = retryThreads();
        // Three failing answers come before one success, and all three activations must still end
        // in BusquedaUpdatedEvent.
        REST.answer("activacionSuscripcionLineaAyuda", 500, "{}");
        REST.answer("activacionSuscripcionLineaAyuda", 500, "{}");
        REST.answer("activacionSuscripcionLineaAyuda", 500, "{}");
        REST.answer("activacionSuscripcionLineaAyuda", Datos.suscripcion(5, "S"));
        for (int i = 0; i < 3; i++) {
            repository.activateSubscription(Datos.suscrita(5, false));
        }
        waitUntil(() -> eventos.de(BusquedaUpdatedEvent.class).size() == 3);

        // Three activations retrying at once may add at most one scheduled-executor thread.
        assertTrue(retryThreads() - antes <= 1);
    }

    /** Threads of scheduled executors, such as the one that runs the retries. */
    private static long retryThreads() {
        // Counts every thread with a ScheduledThreadPoolExecutor frame in its stack, idle pool
        // threads included.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().contains("ScheduledThreadPoolExecutor"))).count();
    }

    @Test
    public void defaultCallbackReportsAnyErrorOnceWithoutRetrying() throws Exception {
        Eventos eventos = new Eventos();
        REST.answer("getLineasAyudaRapidav2", 500, "{}");

        repositories().getLineaAyudaRepository().performSearch(new Busqueda("becas"), new PageInfo(1, 20));
        waitUntil(() -> eventos.de(OperationFailedEvent.class).size() == 1);
        // The wait is longer than the one-second first retry delay, so any retry would show up as
        // a second request.
        Thread.sleep(1500);

        assertEquals(1, REST.requests("getLineasAyudaRapidav2").size());
        assertEquals(1, eventos.de(OperationFailedEvent.class).size());
    }
}
