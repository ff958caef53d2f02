/*
 * Keeps recent searches in memory, newest first, and mirrors the list as JSON in SharedPreferences
 * under pref_recent_searches. The stored list is loaded once, in the constructor. Adding trims the
 * list to maxSize, updating matches entries by text, and removing matches them by id.
 */
package es.rendanex.android.lineasayuda.repositories.cache;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.LinkedList;
import java.util.List;

public class PreferenceCacheBusqueda implements CacheBusqueda {

    private SharedPreferences prefs;
    private LinkedList<Busqueda> cached = new LinkedList<>();
    /**
     * The default capacity is four searches; a value from setMaxSize takes effect on the next add.
     */
    private int maxSize = 4;
    private Gson gson;

    /**
     * With null prefs nothing is read or written and the list starts empty.
     */
    public PreferenceCacheBusqueda(SharedPreferences prefs) {
        this.prefs = prefs;
        gson = new Gson();
        if (prefs != null) {
            String cacheJson = prefs.getString("pref_recent_searches", null);
            if (cacheJson != null) {
                cached = gson.fromJson(cacheJson, new TypeToken<LinkedList<Busqueda>>() {}.getType());
            }
        }
    }

    @Override
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized void addBusqueda(Busqueda busqueda) {
        // Advanced searches and entries already present by equals are skipped, so such an add
        // changes and writes nothing.
        if (busqueda != null && !busqueda.isAdvanced() && !cached.contains(busqueda)) {
            cached.addFirst(busqueda);
            // Only one entry is dropped per add, so lowering maxSize below the current size does
            // not shrink the list at once.
            if (cached.size() > maxSize) {
                cached.removeLast();
            }
            if (prefs != null) {
                // apply() writes to disk asynchronously, so the stored copy can briefly lag the
                // in-memory list.
                prefs.edit().putString("pref_recent_searches", gson.toJson(cached)).apply();
            }
        }
    }

    @Override
    public void updateBusqueda(Busqueda busqueda){
        for(int i = 0; i < cached.size(); i++){
            Busqueda cachedBusqueda = cached.get(i);
            if(cachedBusqueda.getTexto().equals(busqueda.getTexto()) ){
                cached.remove(i);
                // A subscribed search is saved without the old entry, then re-added whole through
                // addBusqueda. Otherwise only its text is kept, as a new Busqueda placed first.
                if(busqueda.isSubscribed()){
                    if (prefs != null) {
                        prefs.edit().putString("pref_recent_searches", gson.toJson(cached)).apply();
                    }
                    addBusqueda(busqueda);
                } else{
                    cached.addFirst(new Busqueda(busqueda.getTexto()));
                    if (prefs != null) {
                        prefs.edit().putString("pref_recent_searches", gson.toJson(cached)).apply();
                    }
                }
            }
        }
    }

    @Override
    public void removeBusqueda(Busqueda busqueda) {

        for(int i = 0; i < cached.size(); i++){
            Busqueda cachedBusqueda = cached.get(i);
            // Matching is by id value; this removal is not written to prefs. The index steps back
            // so the entry that moves into place is checked too.
            if(cachedBusqueda.getId() == null ? busqueda.getId() == null : cachedBusqueda.getId().equals(busqueda.getId())){
                cached.remove(i--);
            }
        }
    }

    @Override
    public List<Busqueda> getBusquedas() {
        // Returns the live list rather than a copy, so callers see later changes.
        return cached;
    }
}
