/*
 * Entry point for push notification work. It checks Google Play Services and, when they are
 * available, starts a registerGCMBackground task with the application context and SENDER_ID. It
 * also launches the tasks that report a notification as received or read. Settings such as
 * SENDER_ID and the user id are static fields inherited from appConfig, and getStoreIDSIM fills
 * the user id from preferences. The GCM task's result comes back through postResult, which logs it
 * and forwards it to delegate when one is set.
 */
package rendanex.es.notificacioneslibrary;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import es.rendanex.android.lineasayuda.common.PreferencesManager;

public class Notify extends appConfig implements ITaskResponse {
	/**
	 * Static, so each new registration from any instance replaces the task held here.
	 */
	static registerGCMBackground regGCM;
	Context context;
	/**
	 * Request code passed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String PREFERENCES_PUSH_SIM_ID_USER = "id_user_sim";
    /**
     * Optional listener: postResult forwards to it only when it is non-null.
     */
    public ITaskResponse delegate = null;

    public Notify(Context context) {
		this.context = context;
	}
    
    /**
     * Also writes the stored id into the shared static appConfig.paramIdUsuario. The received and
     * read tasks format their URLs from that field, so this must run before they execute.
     */
    public static String getStoreIDSIM(Context context){
        appConfig.paramIdUsuario = PreferencesManager.getInstance(context).getStoreIDSIM();
        return appConfig.paramIdUsuario;
    }

    /**
     * Returns true as soon as the task has started, not when registration succeeds; the outcome
     * arrives later through postResult. Any exception is logged and leaves the result false.
     */
    public boolean RegistrarUsuarioGCM() {
        boolean retorno = false;
		// Check device for Play Services APK. If check succeeds, proceed with
		//  GCM registration.
		try {
			if (checkPlayServices()) {
		        // parametros GCM
				regGCM = new registerGCMBackground();
                regGCM.delegate = this;
				regGCM.execute(context.getApplicationContext(), SENDER_ID);
                retorno = true;
			} else {
				Log.e(TAG_LOG,  "No valid Google Play Services APK found.");
			}
		}
		catch (Exception ex) {
			Log.e(TAG_LOG,  "ERROR: " + ex.getMessage());
		}
        return retorno;
	}

    /**
     * Starts the task without waiting for it. True means only that execute did not throw, and any
     * exception is swallowed; the read method below behaves the same way.
     */
    public boolean RegistrarRecibidoRendaNex() {
        boolean retorno = false;
        try {
            recibidoRendaNexBackGround recibidoRendaNex =  new recibidoRendaNexBackGround(context);
            recibidoRendaNex.execute();
            retorno = true;
        } catch (Exception ex) {
        }
        return retorno;
    }

    public boolean RegistrarLeidoRendaNex() {
        boolean retorno = false;
        try {
            leidoRendaNexBackGround leidoRendaNex = new leidoRendaNexBackGround(context);
            leidoRendaNex.execute();
            retorno = true;
        } catch (Exception ex) {
        }
        return retorno;
    }
	/**
	 * When the error is user resolvable, context must be an Activity, because the dialog is built
	 * with a cast to Activity; otherwise the method only logs. It returns false for every result
	 * other than SUCCESS.
	 */
	private boolean checkPlayServices() {
	    GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
	    int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (apiAvailability.isUserResolvableError(resultCode)) {
	            apiAvailability.getErrorDialog((Activity)context, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
	        } else {
	            Log.i(TAG_LOG,  "This device is not supported.");
	        }
	        return false;
	    }
	    return true;
	}

	@Override
	public void postResult(String asyncresult) {
		Log.w("Notificaciones_Library", "Result Notify: " + asyncresult);
        if (delegate!=null) {
            delegate.postResult(asyncresult);
        }
	}
}
