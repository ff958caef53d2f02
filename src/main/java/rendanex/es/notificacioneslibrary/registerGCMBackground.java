package rendanex.es.notificacioneslibrary;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import es.rendanex.android.lineasayuda.common.PreferencesManager;

import java.io.IOException;

/**
 * Gets the push token for the sender (params: Context, SENDER_ID), stores it and then registers it
 * in the push server with registerRendaNexBackGround. Without a token delegate receives null.
 */
public class registerGCMBackground extends AsyncTask<Object, String, String> {
    Context context;
    public ITaskResponse delegate = null;

    @Override
    protected String doInBackground(Object... params) {
        context = (Context) params[0];
        String token = null;
        try {
            token = FirebaseInstanceId.getInstance().getToken((String) params[1], "FCM");
        } catch (IOException e) {
            Log.e(appConfig.TAG_LOG, "ERROR token: " + e.getMessage());
        }
        return token;
    }

    @Override
    protected void onPostExecute(String token) {
        if (token != null) {
            PreferencesManager.getInstance(context).setToken(token);
            registerRendaNexBackGround registerRendaNex = new registerRendaNexBackGround(context);
            registerRendaNex.delegate = delegate;
            registerRendaNex.execute();
        } else if (delegate != null) {
            delegate.postResult(null);
        }
    }
}
