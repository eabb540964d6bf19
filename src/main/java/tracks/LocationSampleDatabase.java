/*
 * Stores location samples in one SQLite table behind a lazily created shared instance that keeps a
 * writable connection open. saveSamples appends samples in batches. Rows can be pruned by age or
 * by keeping only the newest ones, counted, and read back by cursor position in insertion order.
 * The data methods wrap their work in a transaction and log SQL failures instead of throwing, so
 * on error callers get zero, an empty or partial list, or an unchanged table.
 */
package tracks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.logger.AppLogger;
import app.resources2.MainApplication;

import pl.lorletix.libraries.events.model.ILocation;
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation;

public class LocationSampleDatabase extends SQLiteOpenHelper {
    /**
     * Opened once in the constructor and used by every data method until deleteDatabase closes it.
     */
    private SQLiteDatabase database;
    private static LocationSampleDatabase instance;


    private LocationSampleDatabase(Context context) {
        // Database file name and schema version 3; a stored database with a lower version goes
        // through onUpgrade, which discards the samples.
        super(context, "location_JSON_samples", null, 3);
        database = getWritableDatabase();
    }

    /**
     * Returns the shared instance, building it from the application context so the helper does not
     * hold the caller's context; after deleteDatabase the next call builds a new one.
     */
    public static LocationSampleDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new LocationSampleDatabase(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Closes the connection, clears the shared instance and removes the database file, so this
     * object must not be used afterwards and callers must fetch a fresh instance.
     */
    public void deleteDatabase() {
        database.close();
        instance = null;
        MainApplication.getAppContext().deleteDatabase("location_JSON_samples");
    }

    /**
     * Deletes the oldest rows, by autoincrement _id, so that at most itemsToKeep remain. Example:
     * 60500 rows and itemsToKeep 60000 give itemsToDelete 500, removing the 500 lowest ids; 59000
     * rows give -1000 and nothing is deleted.
     */
    public void keepLatest(int itemsToKeep) {
        int itemsToDelete = count() - itemsToKeep;
        if (itemsToDelete <= 0) {
            return;
        }

        try {
            try {
                database.beginTransaction();
                final String query = "delete from location_samples_table where _id in (select _id from location_samples_table order by _id ASC LIMIT " + itemsToDelete + ")";
                database.execSQL(query);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (SQLException exception) {
            AppLogger.logDebug(exception.toString());
        }
    }

    /**
     * Removes rows whose timestamp is strictly below the given value, in the units that
     * saveSamples stored from getTime; the deleted count is only logged.
     */
    public void deleteOlderThan(long timestamp) {
        try {
            try {
                database.beginTransaction();
                String whereClause = "timestamp < " + timestamp;
                int deleted = database.delete("location_samples_table", whereClause, null);
                AppLogger.logDebug("save_samples DELETED: " + deleted);
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (SQLException exception) {
            AppLogger.logDebug(exception.toString());
        }
    }

    /**
     * Reads up to amount rows starting at zero-based cursor position index, in table order, taking
     * columns by position: 1 time, 2 latitude, 3 longitude, 5 speed, 7 label. If an SQL failure
     * occurs, whatever was already read is returned, possibly an empty list.
     */
    public List<ILocation> loadSamples(int index, int amount) {
        List<ILocation> samples = new ArrayList<>();

        try {
            Cursor cursor = database.rawQuery("SELECT * FROM location_samples_table", null);
            try {
                database.beginTransaction();
                int i = 0;
                if (cursor != null && cursor.moveToPosition(index)) {
                    // The row is read before the limit is tested, so once the cursor is positioned
                    // at least one row is added.
                    do {
                        ILocation sample = new YanosikLocation("JSON_SAMPLE");
                        sample.setTime(cursor.getLong(1));
                        sample.setLatitude(cursor.getDouble(2));
                        sample.setLongitude(cursor.getDouble(3));
                        sample.setAccuracy(cursor.getFloat(4));
                        sample.setBearing(cursor.getFloat(6));
                        sample.setSpeed(cursor.getFloat(5));
                        sample.setLabel(cursor.getString(7));
                        samples.add(sample);
                        i++;
                    } while (cursor.moveToNext() && i < amount);
                } else if (cursor != null && cursor.moveToPosition(index - amount)) {
                    // index is past the end: read from one batch earlier
                    do {
                        ILocation sample = new YanosikLocation("JSON_SAMPLE");
                        sample.setTime(cursor.getLong(1));
                        sample.setLatitude(cursor.getDouble(2));
                        sample.setLongitude(cursor.getDouble(3));
                        sample.setAccuracy(cursor.getFloat(4));
                        sample.setBearing(cursor.getFloat(6));
                        sample.setSpeed(cursor.getFloat(5));
                        sample.setLabel(cursor.getString(7));
                        samples.add(sample);
                        i++;
                    } while (cursor.moveToNext() && i < amount);
                }
                database.setTransactionSuccessful();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.endTransaction();
            }
        } catch (SQLException exception) {
            AppLogger.logDebug(exception.toString());
        }
        return samples;
    }

    /**
     * Counts rows by running a full select and taking the cursor's row count; returns 0 if the
     * query fails.
     */
    public int count() {
        int count = 0;
        try {

            Cursor cursor = database.rawQuery("SELECT * FROM location_samples_table", null);
            try {
                database.beginTransaction();

                if (cursor != null) {
                    count = cursor.getCount();
                }

                database.setTransactionSuccessful();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                database.endTransaction();
            }
        } catch (SQLException exception) {
            AppLogger.logDebug(exception.toString());
        }
        return count;
    }

    /**
     * Inserts all samples in one transaction; if any insert throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back the whole batch. An empty list commits nothing.
     */
    public void saveSamples(List<ILocation> samples) {
        try {
            try {
                database.beginTransaction();
                for (ILocation sample : samples) {
                    ContentValues args = new ContentValues();
                    args.put("timestamp", sample.getTime());
                    args.put("latitude", sample.getLatitude());
                    args.put("longitude", sample.getLongitude());
                    // The bearing column (index 4) receives accuracy and the accuracy column
                    // (index 6) receives bearing; loadSamples reads indexes 4 and 6 the same way,
                    // so both methods must change together.
                    args.put("bearing", sample.getAccuracy());
                    args.put("speed", sample.getSpeed());
                    args.put("accuracy", sample.getBearing());
                    args.put("provider", sample.getLabel());
                    database.insert("location_samples_table", "", args);
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } catch (Exception exception) {
            AppLogger.logDebug(exception.toString());
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // Column order matters because loadSamples reads by index, with 0 being _id and 7
            // provider.
            db.execSQL("CREATE TABLE location_samples_table (_id INTEGER PRIMARY KEY AUTOINCREMENT UNIQUE, timestamp INTEGER, latitude REAL, longitude REAL, bearing REAL, speed REAL, accuracy REAL, provider text)");
        } catch (SQLException exception) {
            AppLogger.logDebug(exception.toString());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored samples and recreates the empty table.
        db.execSQL("DROP TABLE IF EXISTS location_samples_table");
        onCreate(db);
    }
}
