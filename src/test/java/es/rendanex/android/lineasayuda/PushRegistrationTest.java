/*
 * Checks that opening the home screen, with the tutorial already marked as seen, registers the
 * device's token with the push server and stores the device id that the server returns. The REST
 * server answers the home list with an empty page.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.preference.PreferenceManager;

import es.rendanex.android.lineasayuda.common.PreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushRegistrationTest extends AppTest {

    @Test
    public void homeRegistersTheTokenAndStoresTheDeviceId() {
        // Marking the tutorial as seen keeps MainActivity on home instead of sending it to the
        // tutorial.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_tutorial_visto", true).commit();
        REST.answer("getLineasAyudaAvanzadav2", Datos.pagina(0, 0, 1));
        PUSH.answer("registro", Datos.registroPush("disp-7"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreferencesManager prefs = PreferencesManager.getInstance(main);
        // Registration finishes asynchronously, so the test polls until the stored id is set
        // rather than asserting right after setup.
        waitUntil(() -> prefs.getStoreIDSIM() != null);

        assertEquals("disp-7", prefs.getStoreIDSIM());
        TestServer.Request registro = PUSH.requests("registro").get(0);
        assertNotNull(registro.param("IdRegistro"));
        // The registration request carries the same token that the preferences hold.
        assertEquals(prefs.getToken(), registro.param("IdRegistro"));
    }
}
