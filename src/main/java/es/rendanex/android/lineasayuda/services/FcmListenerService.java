package es.rendanex.android.lineasayuda.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.SearchResultsActivity;
import es.rendanex.android.lineasayuda.repositories.db.DbHelper;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.List;
import java.util.Map;

import rendanex.es.notificacioneslibrary.Notify;

/**
 * Shows a notification for each FCM data message and reports its receipt.
 */
public class FcmListenerService extends FirebaseMessagingService {
    private static String LOG_TAG = "FcmListenerService";
    private static final String CHANNEL_ID = "CHANNEL_ID";


    @Override
    public void onNewToken(String token) {
        // The token is only logged here, not sent anywhere.
        super.onNewToken(token);

        Log.d(LOG_TAG, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.i(LOG_TAG, "Recibimos un mensaje");

        String from = message.getFrom();
        // Only the data payload is read. Title, body and ids come from its keys and are null when
        // missing.
        Map<String, String> data = message.getData();

        Log.i(LOG_TAG, "from: " + from);
        Log.i(LOG_TAG, "Data: " + data);

        sendNotification(data);
    }

    private void sendNotification(Map<String, String> parametrosRecibidos) {

        String title;
        String idConvocatoria;
        String id_suscripcion;
        String bodyMessage;
        String url;
        String id_notificacion;

        // The range is 0 to 999, e.g. 1234567 ms gives 567. Two messages whose times share the
        // last three digits replace each other's notification.
        long idNotificacion = System.currentTimeMillis() % 1000;

        title = parametrosRecibidos.get("title");
           idConvocatoria = parametrosRecibidos.get("id_convocatoria");
           id_suscripcion = parametrosRecibidos.get("id_suscripcion");
           bodyMessage = parametrosRecibidos.get("bodyMessage");
           url = parametrosRecibidos.get("url");
        id_notificacion = parametrosRecibidos.get("idMensaje");

        // Receipt is reported before the subscription lookup and whatever it finds.
        RegisterRecibidoTask postTask = new RegisterRecibidoTask(new Notify(this), id_notificacion);

        postTask.execute();


        //Obtener el gestor de las notificaciones
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //Establecer el icono de la notificación
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        //Definir la acción a realizar si el usuario pincha en la notificación
        Intent intent;
        // Stays null unless a saved search matches, leaving the notification with no tap action.
        PendingIntent pendingIntent = null;
        Busqueda busqueda;


        if (id_suscripcion != null && !id_suscripcion.equals("") && id_notificacion != null && !id_notificacion.equals("")){
            //Si el id_suscripcion y el id_notificacion vienen rellenos es porque es una notificación de una suscripción
            // que ya esta en la app sino es una suscripción nuevo u otro tipo de notificación


            List<Busqueda> busResult =  new DbHelper(this).loadBusquedas();
            //Localizamos la suscripción con el id_suscripcion que viene en la Notification
            //La buscamos en nuestro sistema de almacenamiento de datos embebido
            for (Busqueda bus : busResult){
                // Ids are compared as text against the trimmed incoming value; the first match
                // wins.
                if (bus.getSubscription().getId().toString().equals(id_suscripcion.trim())){
                    busqueda = bus;

                    intent = new Intent(this, SearchResultsActivity.class);
                    // A unique action keeps each PendingIntent distinct, so FLAG_UPDATE_CURRENT
                    // with request code 0 does not overwrite an earlier notification's extras.
                    intent.setAction(Long.toString(System.currentTimeMillis()));
                    intent.putExtra("search", busqueda);
                    intent.putExtra("notificacion_ID",id_notificacion);

                    //Creamos toda la logica para ir a la SearchResultsActivity que es la plantilla donde se muestra
                    // el contenido de una suscripción
                    pendingIntent = PendingIntent.getActivity(this, 0,
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    break;
                }
            }
        }

        // Crea un canal para las notificaciones de suscripciones
        CharSequence name = "Suscripciones";
        String description = "Canal de suscripciones";
        // Channels exist only from Android O; below it the builder's priority, vibration and
        // lights apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // This runs on every message, and repeating it with the same CHANNEL_ID is harmless.
            notificationManager.createNotificationChannel(mChannel);

        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_notify)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setVibrate(new long[]{100, 200, 100, 500})
                .setLights(Color.BLUE, 500, 500)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bodyMessage).setBigContentTitle(title))
                .setContentText(bodyMessage)
                .setTicker(bodyMessage)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(false)
                .setAutoCancel(true);

        //Añadir la acción al pulsar la notificación
        mBuilder.setContentIntent(pendingIntent);
        //Mostrar la notificación
        mNotificationManager.notify((int) idNotificacion, mBuilder.build());
    }

    class RegisterRecibidoTask extends AsyncTask<Void, Void, Void> {

        private Notify notificationManager;



        /**
         * The static Notify fields are set and RegistrarRecibidoRendaNex is called only when
         * Notify.getStoreIDSIM returns a value, all from this constructor.
         */
        public RegisterRecibidoTask(Notify notificationManager, String idNotificacion) {
            this.notificationManager = notificationManager;
            if (Notify.getStoreIDSIM(getApplicationContext()) != null) {
                Log.e("INFO",
                        "Usuario: " + "<USER>" + " Not: " + idNotificacion);
                Notify.paramUsuario = "<USER>";
                Notify.paramPass = "<PASSWORD>";
                // These fields are static, so they hold the values of the latest message.
                Notify.paramNotificacion = idNotificacion;
                this.notificationManager.RegistrarRecibidoRendaNex();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }


}
