/*
 * Implements the Room database holding one table, PushAnalyticsData, which stores an
 * auto-increment id and a non-null BLOB request per row. The open helper creates the schema at
 * version 1 and checks its identity hash against the stored one. It validates the actual table
 * layout against the expected columns, and on open, creation or destructive migration it forwards
 * the event to any registered RoomDatabase callbacks. getAnalyticsDao hands out one lazily built
 * PushAnalyticsDao shared by all callers.
 */
package pl.lorletix.mobi.android.vwfs.services.analytics.push;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import app.push.analytics.PushAnalyticsDao;
import app.push.analytics.PushQueue;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class PushAnalyticsDatabase_Impl extends PushAnalyticsDatabase {
    /**
     * The field is volatile so that the lock-free first read in getAnalyticsDao sees a fully built
     * DAO published by another thread.
     */
    private volatile PushQueue pushDao;

    @Override
    public PushQueue getAnalyticsDao() {
        // The volatile field is copied to a local once, so the fast path reads it a single time.
        // The null check is repeated inside the lock because two threads can both miss on the fast
        // path, and only the first of them may create the DAO.
        PushQueue pushDao = this.pushDao;
        if (pushDao != null) {
            return pushDao;
        }
        synchronized (this) {
            if (this.pushDao == null) {
                this.pushDao = new PushAnalyticsDao(this);
            }
            pushDao = this.pushDao;
        }
        return pushDao;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Passes empty shadow-table and view maps, so only PushAnalyticsData itself is tracked for
        // changes.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "PushAnalyticsData");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, because the delete and the VACUUM below do blocking
        // disk work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `PushAnalyticsData`");
            super.setTransactionSuccessful();
        } finally {
            // The checkpoint and VACUUM run after the transaction has ended, because SQLite
            // refuses VACUUM inside a transaction. The inTransaction check skips it if an outer
            // transaction is still open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate carries schema version 1 and two hashes. Room compares them with the value
        // stored in room_master_table to decide whether the on-disk schema matches or needs
        // migration.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PushAnalyticsData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `request` BLOB NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the current identity hash in a single fixed row, which later opens read
                // back for the check described above.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a8d8a6d2ea9f68b738ad891f849b894')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // After the table is dropped, every registered callback is told about the
                // destructive migration, so it can react to the lost data.
                _db.execSQL("DROP TABLE IF EXISTS `PushAnalyticsData`");
                if (PushAnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = PushAnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PushAnalyticsDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (PushAnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = PushAnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PushAnalyticsDatabase_Impl.this.mCallbacks.get(i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is stored and the invalidation tracker is initialised before the
                // callbacks run, so a callback that queries or observes tables finds both ready.
                PushAnalyticsDatabase_Impl.this.mDatabase = _db;
                PushAnalyticsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (PushAnalyticsDatabase_Impl.this.mCallbacks != null) {
                    int size = PushAnalyticsDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) PushAnalyticsDatabase_Impl.this.mCallbacks.get(i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes any leftover full-text-search sync triggers after a migration.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Describes the expected table: id is an INTEGER primary key at position 1 that
                // may be null, and request is a BLOB that must not be null. Neither column has a
                // default value.
                HashMap<String, TableInfo.Column> _columnsPushAnalyticsData = new HashMap(2);
                _columnsPushAnalyticsData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsPushAnalyticsData.put("request", new TableInfo.Column("request", "BLOB", true, 0, null, 1));
                TableInfo _foreignKeysPushAnalyticsData = new TableInfo("PushAnalyticsData", _columnsPushAnalyticsData, new HashSet(0), new HashSet(0));
                TableInfo _infoPushAnalyticsData = TableInfo.read(_db, "PushAnalyticsData");
                // Compares the expected description with the layout read from the live database.
                // On a mismatch, the result carries both descriptions, so the failure message
                // shows exactly which columns or constraints differ.
                if (_foreignKeysPushAnalyticsData.equals(_infoPushAnalyticsData)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "PushAnalyticsData(pl.lorletix.mobi.android.vwfs.services.analytics.push.PushAnalyticsData).\n Expected:\n" + _foreignKeysPushAnalyticsData + "\n Found:\n" + _infoPushAnalyticsData);
            }
        }, "2a8d8a6d2ea9f68b738ad891f849b894", "6e4cd374cfcb1275999404974fb88ca8")).build());
    }
}
