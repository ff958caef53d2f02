/*
 * Follows a push message from receipt to opening. FcmListenerService gets a RemoteMessage naming
 * subscription 21 and posts one notification. That notification's intent opens
 * SearchResultsActivity on the matching stored search, and the service reports status 1 to
 * gestionNotificacionesPush. Starting the activity from the saved intent reports status 2 and runs
 * the search's text query.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import es.rendanex.android.lineasayuda.common.PreferencesManager;
import es.rendanex.android.lineasayuda.repositories.db.DbHelper;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.services.FcmListenerService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushNotificationTest extends AppTest {

    @Test
    public void notificationOpensTheSavedSearchAndReportsReceivedAndRead() {
        Context app = RuntimeEnvironment.getApplication();
        PreferencesManager.getInstance(app).setStoreIDSIM("disp-3");
        DbHelper db = new DbHelper(app);
        // Two stored searches mean the lookup must pick by subscription id 21, not take the first
        // row.
        db.save(Datos.suscrita(new Busqueda("becas"), 20, true));
        db.save(Datos.suscrita(new Busqueda("alquiler"), 21, true));
        // The status reports go to PUSH, a fake separate from REST.
        PUSH.answer("gestionNotificacionesPush", Datos.estadoPush("OK"));

        Map<String, String> data = new HashMap<>();
        data.put("title", "Nuevas ayudas");
        data.put("bodyMessage", "Hay 2 ayudas nuevas para tu búsqueda");
        data.put("id_suscripcion", "21");
        data.put("idMensaje", "77");
        FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();
        // onMessageReceived is called directly on the service built by Robolectric.
        service.onMessageReceived(new RemoteMessage("emisor", data));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notificaciones = shadowOf(manager).getAllNotifications();
        assertEquals(1, notificaciones.size());
        Notification notificacion = notificaciones.get(0);
        assertEquals("Nuevas ayudas", notificacion.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent reads back the intent held by the notification's PendingIntent.
        Intent abre = shadowOf(notificacion.contentIntent).getSavedIntent();
        assertEquals(SearchResultsActivity.class.getName(), abre.getComponent().getClassName());
        Busqueda busqueda = abre.getParcelableExtra(SearchResultsActivity.EXTRA_SEARCH);
        assertEquals("alquiler", busqueda.getTexto());
        assertEquals(Integer.valueOf(21), busqueda.getSubscription().getId());

        // The received report arrives asynchronously, hence the wait; status 1 means received.
        waitUntil(() -> PUSH.requests("gestionNotificacionesPush").size() == 1);
        comprobarEstado(PUSH.requests("gestionNotificacionesPush").get(0), "1");

        // The results screen runs the search when it starts, so a page reply is queued first.
        REST.answer("getLineasAyudaRapidav2", Datos.pagina(0, 0, 1));
        Robolectric.buildActivity(SearchResultsActivity.class, abre).setup();
        // Opening the screen reports the message as read, with status 2.
        waitUntil(() -> PUSH.requests("gestionNotificacionesPush").size() == 2);
        comprobarEstado(PUSH.requests("gestionNotificacionesPush").get(1), "2");
        assertEquals("alquiler", REST.requests("getLineasAyudaRapidav2").get(0).param("texto"));
    }

    /**
     * Every status report carries the device id as idUsuario and message 77 as notificacionId.
     */
    private static void comprobarEstado(TestServer.Request request, String status) {
        assertEquals(status, request.param("status"));
        assertEquals("disp-3", request.param("idUsuario"));
        assertEquals("77", request.param("notificacionId"));
    }
}
