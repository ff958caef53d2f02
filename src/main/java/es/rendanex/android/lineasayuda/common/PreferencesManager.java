/*
 * Reads and writes two push values in the default SharedPreferences: a token under its own key and
 * a SIM or user id under a key defined by the Notify library. Each getInstance call builds a new
 * wrapper, but every wrapper uses the same preferences file.
 */
package es.rendanex.android.lineasayuda.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import rendanex.es.notificacioneslibrary.Notify;

/**
 * Push values kept in the default SharedPreferences: the push token and the device id that the
 * push server gave.
 */
public class PreferencesManager {

    private static final String PREF_TOKEN = "token_push";

    private final SharedPreferences prefs;

    private PreferencesManager(Context context) {
        // The application context is used so the wrapper does not hold on to an activity.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static PreferencesManager getInstance(Context context) {
        return new PreferencesManager(context);
    }

    public String getStoreIDSIM() {
        // Returns null when no id has ever been stored.
        return prefs.getString(Notify.PREFERENCES_PUSH_SIM_ID_USER, null);
    }

    public void setStoreIDSIM(String idSim) {
        // apply saves in the background, so a read made right after this in the same process
        // already sees the new value.
        prefs.edit().putString(Notify.PREFERENCES_PUSH_SIM_ID_USER, idSim).apply();
    }

    public String getToken() {
        // Returns null until setToken has stored a token.
        return prefs.getString(PREF_TOKEN, null);
    }

    public void setToken(String token) {
        prefs.edit().putString(PREF_TOKEN, token).apply();
    }
}
