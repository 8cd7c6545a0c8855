/*
 * Keeps favourite places in the SQLite table collect of fakeloc.db, one row per name with its
 * coordinates kept as text; callers share one helper from getInstance(), read every row with
 * query() and change rows by name.
 */
package com.jalbebex.fakeloc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalbebex.fakeloc.entitiy.CollectEntity;

import java.util.ArrayList;
import java.util.List;

/** The favourites, in SQLite. */
public class DBManager extends SQLiteOpenHelper {

    private static final String TABLE = "collect";
    private static DBManager instance;
    private final Context context;

    private DBManager(Context context) {
        super(context, "fakeloc.db", null, 1);
        this.context = context;
    }

    /** One instance per application. */
    public static synchronized DBManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A new helper is made only when there is none yet or the application context differs from
        // the one it holds.
        if (instance == null || instance.context != app) {
            instance = new DBManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first made; lat and lan are stored as text, as
        // CollectEntity holds them.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, lat TEXT, lan TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<CollectEntity> query() {
        List<CollectEntity> list = new ArrayList<>();
        // Ordered by _id, which AUTOINCREMENT raises on each insert, so rows come back oldest
        // first.
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            CollectEntity entity = new CollectEntity();
            entity.setName(cursor.getString(cursor.getColumnIndex("name")));
            entity.setLat(cursor.getString(cursor.getColumnIndex("lat")));
            entity.setLan(cursor.getString(cursor.getColumnIndex("lan")));
            list.add(entity);
        }
        cursor.close();
        return list;
    }

    public void add(CollectEntity entity) {
        ContentValues values = new ContentValues();
        values.put("name", entity.getName());
        values.put("lat", entity.getLat());
        values.put("lan", entity.getLan());
        // No check for a name already there; hasName() lets a caller check first.
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void delete(String name) {
        // Removes every row with that exact name, so duplicates go together.
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }

    public void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public boolean hasName(String name) {
        Cursor cursor = getReadableDatabase().query(TABLE, null, "name = ?", new String[]{name}, null, null, null);
        boolean has = cursor.getCount() > 0;
        cursor.close();
        return has;
    }
}
