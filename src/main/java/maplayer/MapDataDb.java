/*
 * Caches map tile data as blobs in a local SQLite table, one row per grid cell, through a single
 * shared helper instance. saveTiles writes each tile stamped with the current time, and the unique
 * (latitude, longitude) pair makes a rewrite replace the earlier row. hasFreshData and
 * loadTileData run the same lookup by a TileKey's indices: the first judges the row's age against
 * a two-minute limit, and the second returns the stored bytes. Query failures are logged and
 * turned into a false or empty result instead of being thrown.
 */
package maplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import app.advert.AdvertResponse;
import app.logger.AppLogger;

public class MapDataDb extends SQLiteOpenHelper {


    /**
     * Raising this number makes onUpgrade drop and recreate the table, discarding every cached
     * tile.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "yanosik_db_map_data";
    private static final String TABLE_MAP_DATA = "mapdata";
    /**
     * Column order matters because the readers fetch by position: timestamp is index 1 and data is
     * index 4. The UNIQUE pair is what lets CONFLICT_REPLACE in saveTiles overwrite a cell instead
     * of adding a second row for it.
     */
    private static final String CREATE_MAP_DATA_TABLE = "CREATE TABLE mapdata(_id integer primary key autoincrement,  timestamp integer, data_latitude real, data_longitude real, data BLOB, UNIQUE(data_latitude, data_longitude) ) ";
    private static final String DROP_MAP_DATA_TABLE = "DROP TABLE IF EXISTS mapdata";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_LATITUDE = "data_latitude";
    private static final String COLUMN_LONGITUDE = "data_longitude";
    private static final String COLUMN_DATA = "data";
    /**
     * Age limit in milliseconds (120000 ms = 2 minutes), compared against differences of
     * System.currentTimeMillis().
     */
    private static final long DATA_TTL = 120000;

    /**
     * Opened once in the constructor and shared by every query and write below.
     */
    private SQLiteDatabase database;
    private static MapDataDb instance;

    private MapDataDb(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        database = getWritableDatabase();
    }

    /**
     * Lazily creates the single instance; the application context is passed so the static field
     * never holds the caller's own context.
     */
    public static MapDataDb getInstance(Context context) {
        if (instance == null) {
            instance = new MapDataDb(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the data blob of the row whose stored coordinates equal the key's lat and lng
     * indices, or a zero-length array when no row matches or the query throws SQLException.
     */
    public byte[] loadTileData(TileKey key) {
        Cursor cursor = null;
        byte[] cellData = new byte[0];
        try {
            String selectStatement = "SELECT * FROM " + TABLE_MAP_DATA + " WHERE " + COLUMN_LATITUDE + " = " + key.getLatIndex() + " AND " + COLUMN_LONGITUDE + " = " + key.getLngIndex();
            cursor = database.rawQuery(selectStatement, null);
            if (cursor.moveToFirst()) {
                // Index 4 is the data column, the fifth in the CREATE statement.
                cellData = cursor.getBlob(4);
            }


        } catch (SQLException e) {
            AppLogger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return cellData;
    }

    /**
     * Each tile gets its own timestamp taken at insert time. An SQLException stops the loop, so
     * tiles after the failing one are not written.
     */
    public void saveTiles(List<AdvertResponse> tiles) {
        try {
            for (AdvertResponse tile : tiles) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(COLUMN_TIMESTAMP, System.currentTimeMillis());
                contentValues.put(COLUMN_LATITUDE, tile.getGridCell().getLatCell());
                contentValues.put(COLUMN_LONGITUDE, tile.getGridCell().getLonCell());
                contentValues.put(COLUMN_DATA, tile.toBytes());
                database.insertWithOnConflict(TABLE_MAP_DATA, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (SQLException e) {
            AppLogger.logException(e);
        }
    }

    /**
     * True when a row exists for the key and is at most DATA_TTL old, or when any row exists and
     * qaMode is set. Example: a row saved at t and checked at t + 150000 has age 150000 > 120000,
     * so the result is false unless qaMode is true. A missing row or a query error gives false.
     */
    public boolean hasFreshData(TileKey key, boolean qaMode) {
        Cursor cursor = null;
        try {
            String selectStatement = "SELECT * FROM " + TABLE_MAP_DATA + " WHERE " + COLUMN_LATITUDE + " = " + key.getLatIndex() + " AND " + COLUMN_LONGITUDE + " = " + key.getLngIndex();
            cursor = database.rawQuery(selectStatement, null);
            if (cursor.moveToFirst()) {
                // Index 1 is the timestamp column written by saveTiles.
                long timestamp = cursor.getLong(1);
                if (System.currentTimeMillis() - timestamp > DATA_TTL && !qaMode) {
                    cursor.close();
                    return false;
                }
                return true;
            }
            return false;
        } catch (SQLException e) {
            AppLogger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        //creating table with fields
        try {
            db.execSQL(CREATE_MAP_DATA_TABLE);
        } catch (SQLException e) {
            AppLogger.logException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop table if existed, all data will be gone!!!
        try {
            // The version numbers are not consulted; any upgrade takes this path, and if the drop
            // throws, onCreate is not reached.
            db.execSQL(DROP_MAP_DATA_TABLE);

            // Create tables again
            onCreate(db);
        } catch (SQLException e) {
            AppLogger.logException(e);
        }
    }
}
