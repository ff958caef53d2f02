/*
 * Background task that tells the push service a notification was received. It follows the same
 * steps as the read task, using the received template, which carries status=1. The user and
 * notification ids come from the static appConfig fields at run time, and the credentials come
 * from paramUsuario and paramPass. The steps are: format the URL, send a GET with Basic
 * authentication, then parse the JSON status object into respuesta. onPostExecute logs whether the
 * service answered OK.
 */
package rendanex.es.notificacioneslibrary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import es.rendanex.android.lineasayuda.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class recibidoRendaNexBackGround extends AsyncTask<Object, String, String> {
    Context context;
    /**
     * Shared between the background step and the main thread step; it stays null when no reply was
     * parsed.
     */
    RespuestaSIM respuesta;

    public recibidoRendaNexBackGround(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(Object... params) {
        try {
            URL urlSel;
            HttpURLConnection urlConnection;

            String url = String.format(appConfig.getApiRendanexUrlRecibido(),appConfig.paramIdUsuario, appConfig.paramNotificacion );
            // Logs the full URL, including the user and notification ids, which helps check that
            // the static fields were set before execute.
            Log.w("INFO","URL Recibido: " + url);

            urlSel = new URL(url);

            urlConnection = (HttpURLConnection) urlSel.openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/json");
            // Credentials joined as user:password and Base64 encoded without line wrapping, as
            // Basic authentication expects.
            String userPassword = appConfig.paramUsuario + ":" + appConfig.paramPass;
            String encoding = Base64.encodeToString(userPassword.getBytes(), Base64.NO_WRAP);
            urlConnection.setRequestProperty("Authorization", "Basic " + encoding);

            urlConnection.connect();
            int status = urlConnection.getResponseCode();
            // Any status other than 404 reads the body. Error codes make getInputStream throw
            // IOException, which is caught below and leaves respuesta unset.
            if (status!=HttpURLConnection.HTTP_NOT_FOUND) {
                StringBuilder sb = new StringBuilder();

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(
                                urlConnection.getInputStream()));
                String inputLine;
                while ((inputLine = in.readLine()) != null)
                    sb.append(inputLine);
                in.close();

                // Logs the raw reply before parsing, so a JSONException can be matched to the text
                // that caused it.
                Log.d("INFO","JSON Recibido: " + sb.toString());

                JSONObject jsonObject = new JSONObject(sb.toString());

                // status must be a JSON object holding statusCode, statusText and details; a
                // missing key throws JSONException and stops filling respuesta.
                JSONObject arrayStatus = jsonObject.getJSONObject(appConfig.status);
                respuesta = new RespuestaSIM();
                respuesta.setStatusCode(arrayStatus.getString(appConfig.statusCode));
                respuesta.setStatusText(arrayStatus.getString(appConfig.statusText));
                respuesta.setDetails(arrayStatus.getString(appConfig.details));
            } else {
                Log.d(appConfig.TAG_LOG, "RESPUESTA REST: No se tiene acceso al servicio");
            }

        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is always null; onPostExecute decides only from respuesta.
        return null;
    }

    @Override
    protected void onPostExecute(String msg) {
        // Success needs a parsed reply whose statusText is exactly OK, compared case sensitively.
        if (respuesta!=null) {
            if (respuesta.getStatusText().equals("OK")) {
                Log.w(appConfig.TAG_LOG, "Se ha registrado la notificacion como recibida");
                context.getString(R.string.respuesta_OK);
            } else {
                Log.e(appConfig.TAG_LOG, "NOOO se ha podido registrar la notificacion como recibida");
                context.getString(R.string.respuesta_KO);
            }
        } else {
            Log.e(appConfig.TAG_LOG, "No se ha podido registrar la notificacion como recibida");
             context.getString(R.string.sin_respuesta);
        }
    }
}
