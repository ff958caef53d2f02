/*
 * Background task that registers the device's push token with the push service and keeps the
 * device id it returns. doInBackground picks the update URL when preferences already hold a stored
 * SIM id, and the first registration URL otherwise. It then sends an HTTPS GET with Basic
 * authentication and parses the reply into respuesta. onPostExecute stores the returned
 * idDispositivo in preferences and passes it to delegate, or passes null on any failure.
 */
package rendanex.es.notificacioneslibrary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import es.rendanex.android.lineasayuda.R;
import es.rendanex.android.lineasayuda.common.PreferencesManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class registerRendaNexBackGround extends AsyncTask<Object, String, String> {
    Context context;
    RespuestaSIM respuesta;
    /**
     * Optional listener: it gets the device id on success and null on every failure path.
     */
    public ITaskResponse delegate = null;

    public registerRendaNexBackGround(Context context) {
        // Keeps only the application context, so the task holds no reference to the context it was
        // given, such as an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected String doInBackground(Object... params) {
        String url;

        // Returned as the task result. It is set to the IOException message when one occurs and
        // stays empty otherwise.
        String msg="";

        // A stored id means an earlier registration succeeded. Example: stored id D and token T
        // yield ...IdUsuario=D&Plataforma=...&IdRegistro=T&IdDispositivo=D, so the same id fills
        // both the user and device fields.
        if (PreferencesManager.getInstance(context).getStoreIDSIM()!=null) {
            url = String.format(appConfig.getSIMActualizacionUrl(), appConfig.paramServicio, PreferencesManager.getInstance(context).getStoreIDSIM(), appConfig.paramPlataforma, PreferencesManager.getInstance(context).getToken(), PreferencesManager.getInstance(context).getStoreIDSIM());
        } else {
            // First registration sends only the service, the platform and the token.
            url = String.format(appConfig.getSIMRegistroUrl(), appConfig.paramServicio, appConfig.paramPlataforma, PreferencesManager.getInstance(context).getToken());
        }

        Log.d(appConfig.TAG_LOG, "URL registro SIM: " + url);

        try {
            URL urlSel = new URL(url);
            HttpsURLConnection urlConnection;


            // The cast expects an https URL; a plain http base would throw ClassCastException,
            // which none of the catch blocks below handle.
            urlConnection = (HttpsURLConnection) urlSel.openConnection();

            // TLS context using the system's default trust managers
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, new SecureRandom());

            // This sets the default socket factory for the whole process, so every
            // HttpsURLConnection created later uses it, not only this one. The next line also sets
            // it on this connection.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            urlConnection.setSSLSocketFactory(sc.getSocketFactory());
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            String userPassword = appConfig.paramUsuario + ":" + appConfig.paramPass;
            String encoding = Base64.encodeToString(userPassword.getBytes(), Base64.NO_WRAP);
            urlConnection.setRequestProperty("Authorization", "Basic " + encoding);

            urlConnection.connect();
            int status = urlConnection.getResponseCode();
            // Any status other than 404 reads the body. Error codes make getInputStream throw
            // IOException, whose message becomes msg.
            if (status!=HttpURLConnection.HTTP_NOT_FOUND) {
                StringBuilder sb = new StringBuilder();
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                urlConnection.getInputStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null)
                    sb.append(inputLine);
                in.close();
                Log.w("INFO", "Respuesta: " + sb.toString());
                JSONObject jsonObject = new JSONObject(sb.toString());
                Log.d("INFO", "JSON: " + jsonObject.toString());

                // status must be an object holding statusCode, statusText and details; a missing
                // key throws JSONException, which is logged as ERROR 4.
                JSONObject arrayStatus = jsonObject.getJSONObject(appConfig.status);
                respuesta = new RespuestaSIM();
                respuesta.setStatusCode(arrayStatus.getString(appConfig.statusCode));
                respuesta.setStatusText(arrayStatus.getString(appConfig.statusText));
                respuesta.setDetails(arrayStatus.getString(appConfig.details));
                // respuesta was already created above. If this key is missing, the JSONException
                // leaves onPostExecute with the status fields filled but no idDispositivo, which
                // counts as a failure there.
                respuesta.setIdDispositivo(jsonObject.getString(appConfig.idDispositivo));
            } else {
                Log.d(appConfig.TAG_LOG, "RESPUESTA REST: No se ha encontrado la pagina");
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.e(appConfig.TAG_LOG, "ERROR 1 REST: " + e.getMessage());
        } catch (ProtocolException e) {
            e.printStackTrace();
            Log.e(appConfig.TAG_LOG, "ERROR 2 REST: " + e.getMessage());
        } catch (IOException e) {
            Log.e(appConfig.TAG_LOG, "ERROR 3 REST: " + e.getMessage());
            msg = e.getMessage();
            e.printStackTrace();
        } catch (JSONException e) {
            Log.e(appConfig.TAG_LOG, "ERROR 4 REST: " + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Log.e(appConfig.TAG_LOG, "ERROR 5 REST: " + e.getMessage());
            e.printStackTrace();
        } catch (KeyManagementException e) {
            Log.e(appConfig.TAG_LOG, "ERROR 6 REST: " + e.getMessage());
            e.printStackTrace();
        }

        return msg;
    }


    @Override
    protected void onPostExecute(String msg) {
        // Success requires a parsed response whose statusText is exactly "OK" and that holds an
        // idDispositivo.
        if (respuesta!=null) {
            if (respuesta.getStatusText().equals("OK") && respuesta.getIdDispositivo() != null) {
                Log.w(appConfig.TAG_LOG, "Ha sido registrado correctamente en el sistema SIM");
                context.getString(R.string.respuesta_OK);
                // Once the id is saved, the next run takes the update URL in doInBackground
                // instead of the first registration URL.
                PreferencesManager.getInstance(context).setStoreIDSIM(respuesta.getIdDispositivo());
                if (delegate!=null){
                    delegate.postResult(respuesta.getIdDispositivo());
                }

            } else {
                Log.e(appConfig.TAG_LOG, "NOOO se ha podido realizar el registro en el sistema SIM");
                context.getString(R.string.respuesta_KO);
                if (delegate!=null){
                    // Null tells the delegate that registration failed, whether the reply was not
                    // OK or there was no reply.
                    delegate.postResult(null);
                }
            }
        } else {
            Log.e(appConfig.TAG_LOG, "No se ha podido realizar el registro en el sistema SIM");
            context.getString(R.string.sin_respuesta);
            if (delegate!=null){
                delegate.postResult(null);
            }
        }
    }
}
