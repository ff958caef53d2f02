/*
 * Tests PreferenceCacheBusqueda, the list of recent searches kept newest first. A new cache built
 * over the same SharedPreferences shows what was stored. A cache built with null preferences keeps
 * its entries in memory only.
 */
package es.rendanex.android.lineasayuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import es.rendanex.android.lineasayuda.repositories.cache.PreferenceCacheBusqueda;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;
import es.rendanex.android.lineasayuda.repositories.models.Subscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CacheBusquedaTest extends AppTest {

    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Returns the searches' texts in cache order, newest first.
     */
    private static List<String> textos(PreferenceCacheBusqueda cache) {
        List<String> textos = new ArrayList<>();
        for (Busqueda busqueda : cache.getBusquedas()) {
            textos.add(busqueda.getTexto());
        }
        return textos;
    }

    @Test
    public void keepsTheLastFourSimpleSearchesOnceEachAcrossInstances() {
        PreferenceCacheBusqueda cache = new PreferenceCacheBusqueda(prefs);
        // The repeated "a" is neither added again nor moved up. Trace: [a], [b,a], [b,a], [c,b,a],
        // [d,c,b,a], then e pushes out the oldest, a, giving [e,d,c,b].
        for (String texto : new String[]{"a", "b", "a", "c", "d", "e"}) {
            cache.addBusqueda(new Busqueda(texto));
        }
        Busqueda avanzada = new Busqueda("avanzada");
        // An advanced search is not kept, so "avanzada" is missing from the result.
        avanzada.setAdvanced(true);
        cache.addBusqueda(avanzada);

        assertEquals(Arrays.asList("e", "d", "c", "b"), textos(cache));
        assertEquals(Arrays.asList("e", "d", "c", "b"), textos(new PreferenceCacheBusqueda(prefs)));
    }

    @Test
    public void aMemoryCacheAddsAndRemovesBySavedId() {
        PreferenceCacheBusqueda cache = new PreferenceCacheBusqueda(null);
        cache.addBusqueda(new Busqueda("a"));
        Busqueda guardada = new Busqueda("d");
        guardada.setId(300L);
        cache.addBusqueda(guardada);

        // A different object with the same id 300 removes the entry, so removal matches by saved
        // id. The entry "a", which has no id, stays.
        Busqueda leida = new Busqueda("d");
        leida.setId(300L);
        cache.removeBusqueda(leida);
        assertEquals(Arrays.asList("a"), textos(cache));
    }

    @Test
    public void updateReplacesTheEntryWithTheSameTextAndMovesItFirst() {
        PreferenceCacheBusqueda cache = new PreferenceCacheBusqueda(prefs);
        for (String texto : new String[]{"a", "b", "c"}) {
            cache.addBusqueda(new Busqueda(texto));
        }

        Busqueda suscrita = new Busqueda("a");
        // Gson fills id 9 and activa straight from the JSON.
        suscrita.setSubscription(new Gson().fromJson("{\"id\":9,\"activa\":true}", Subscription.class));
        cache.updateBusqueda(suscrita);
        Busqueda borrada = new Busqueda("b");
        borrada.setNombre("ya no guardada");
        // Each update moves its entry first: a gives [a,b,c], then b gives [b,a,c].
        cache.updateBusqueda(borrada);

        assertEquals(Arrays.asList("b", "a", "c"), textos(cache));
        PreferenceCacheBusqueda leida = new PreferenceCacheBusqueda(prefs);
        assertEquals(Arrays.asList("b", "a", "c"), textos(leida));
        // A search no longer subscribed goes back to a plain text search.
        assertNull(leida.getBusquedas().get(0).getNombre());
        // Index 1 is "a", and its subscription id 9 survives the round trip through the
        // preferences.
        assertEquals(Integer.valueOf(9), leida.getBusquedas().get(1).getSubscription().getId());
    }
}
