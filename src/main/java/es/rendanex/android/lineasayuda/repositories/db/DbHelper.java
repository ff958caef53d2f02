/*
 * Opens the lineasayuda SQLite database and stores each Busqueda as JSON in the busquedas table.
 * The first getWritableDatabase or getReadableDatabase call creates the file through onCreate or
 * upgrades it through onUpgrade. Save, update and delete work on single rows by _id. Reads rebuild
 * each Busqueda with BusquedasTable.loadFromCursor, so its id comes from the row.
 */
package es.rendanex.android.lineasayuda.repositories.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import es.rendanex.android.lineasayuda.LogUtils;
import es.rendanex.android.lineasayuda.repositories.models.Busqueda;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {

    private final String LOG_TAG = LogUtils.makeLogTag(getClass());
    private static final String DB_NAME = "lineasayuda";
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade on existing databases.
     */
    private static final int DB_VERSION = 2;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        LogUtils.LOGD(LOG_TAG, "Creating DBs");
        BusquedasTable.create(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        LogUtils.LOGD(LOG_TAG, "UPGRADE " + oldVersion + " to " + newVersion);
        // An older database gets the busquedas table created here; from version 2 on, onCreate has
        // already made it.
        if (oldVersion < 2) {
            BusquedasTable.create(sqLiteDatabase);
        }
    }

    /**
     * Returns the new row id, or -1 if the insert fails. The id is not set on busqueda, so the
     * caller gets it only from this value.
     */
    public long save(Busqueda busqueda) {
        SQLiteDatabase db = this.getWritableDatabase();
        Gson gson = new Gson();
        ContentValues values = new ContentValues();
        values.put(BusquedasTable.COL_JSON, gson.toJson(busqueda));
        return db.insert(BusquedasTable.TABLE_NAME, null, values);
    }

    public int update(Busqueda busqueda) {
        SQLiteDatabase db = this.getWritableDatabase();

        Gson gson = new Gson();
        ContentValues values = new ContentValues();
        values.put(BusquedasTable.COL_JSON, gson.toJson(busqueda));

        String where = BusquedasTable.KEY_ID + " = ?";
        // Matches the row by the search's id and returns how many rows changed, which is 0 when
        // that id has no row.
        String[] whereArgs = {String.valueOf(busqueda.getId())};
        return db.update(BusquedasTable.TABLE_NAME, values, where, whereArgs);
    }

    /**
     * Returns the number of rows deleted, 0 when none has busqueda's id.
     */
    public long unSave(Busqueda busqueda) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(
                BusquedasTable.TABLE_NAME,
                BusquedasTable.KEY_ID + " = " + busqueda.getId(),
                null
        );
    }

    public List<Busqueda> loadBusquedas() {
        SQLiteDatabase db = this.getReadableDatabase();

        List<Busqueda> busquedas = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + BusquedasTable.TABLE_NAME;
        Cursor c = db.rawQuery(selectQuery, null);
        // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
        while (c.moveToNext()) {
            busquedas.add(BusquedasTable.loadFromCursor(c));
        }
        c.close();
        return busquedas;
    }

    /**
     * Returns the first row whose subscription has the id idSuscripcion, or null if none. The
     * query finds the rows whose JSON holds those digits anywhere; each is checked by its
     * subscription id.
     */
    public Busqueda getBusquedaByIdSuscription (int idSuscripcion){
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQuery = "SELECT  * FROM " + BusquedasTable.TABLE_NAME +
                " WHERE " + BusquedasTable.COL_JSON + " LIKE '%" + idSuscripcion + "%'";
        Cursor c = db.rawQuery(selectQuery, null);
        Busqueda busqueda = null;
        // Stops at the first candidate whose subscription id matches, so later rows are never
        // loaded.
        while (busqueda == null && c.moveToNext()) {
            Busqueda candidata = BusquedasTable.loadFromCursor(c);
            if (candidata.getSubscription() != null
                    && Integer.valueOf(idSuscripcion).equals(candidata.getSubscription().getId())) {
                busqueda = candidata;
            }
        }
        c.close();
        return busqueda;
    }
}
