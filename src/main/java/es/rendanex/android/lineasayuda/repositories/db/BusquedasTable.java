/*
 * Creates the busquedas table, which holds one JSON-serialized Busqueda per row keyed by an
 * autoincrement _id, and turns a cursor row back into a Busqueda.
 */
package es.rendanex.android.lineasayuda.repositories.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

public class BusquedasTable {

    public static final String TABLE_NAME = "busquedas";
    public static final String KEY_ID = "_id";
    public static final String COL_JSON= "json";

    public static void create(SQLiteDatabase database){
        String createQuery = "CREATE TABLE busquedas (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "json TEXT" +
                ");";
        database.execSQL(createQuery);
    }

    public static Busqueda loadFromCursor(Cursor c) {
        Long id = c.getLong(c.getColumnIndex(KEY_ID));
        String json = c.getString(c.getColumnIndex(COL_JSON));
        Gson gson = new Gson();
        Busqueda busqueda = gson.fromJson(json, Busqueda.class);
        // The row's _id overrides any id inside the JSON, so the returned search always carries
        // its database key.
        busqueda.setId(id);
        return busqueda;
    }
}
