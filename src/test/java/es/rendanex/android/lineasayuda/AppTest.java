package es.rendanex.android.lineasayuda;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import es.rendanex.android.lineasayuda.repositories.Repositories;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts as a new install: no Repositories or EventBus left from an earlier test, and
 * servers with no answers yet.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final TestServer REST = TestServer.REST;
    protected static final TestServer PUSH = TestServer.PUSH;

    @Before
    public void newInstall() throws Exception {
        REST.reset();
        PUSH.reset();
        setStatic(Repositories.class, "INSTANCE", null);
        setStatic(EventBus.class, "defaultInstance", null);
    }

    protected static Repositories repositories() {
        return Repositories.getInstance(RuntimeEnvironment.getApplication());
    }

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

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds: answers come from other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets a little time pass on the main looper, as on a device: frames (the options menu) run too. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
