/*
 * Room database implementation for a single table, DebugRouteData, which holds an autoincrement id
 * and a non-null blob. createOpenHelper wraps a delegate in a RoomOpenHelper and hands it to the
 * configured SQLite helper factory. The delegate creates, drops and validates the table and passes
 * create, open and destructive-migration events to the registered callbacks.
 * createInvalidationTracker watches that one table, getDao builds one DAO per instance on first
 * use, and clearAllTables deletes every row before checkpointing and vacuuming.
 */
package pl.lorletix.yanosik.mobi.android.common.navi.service.debug;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class DebugRouteDatabase_Impl extends DebugRouteDatabase {
    /**
     * Volatile so that a DAO assigned inside the lock in getDao is seen by threads that take the
     * unlocked fast path.
     */
    private volatile DebugRouteDao _dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) carries schema version 1. The first hash passed after the delegate is the
        // same value createAllTables stores in room_master_table.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DebugRouteData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `data` BLOB NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The master table keeps a single row with id 42. INSERT OR REPLACE keeps it
                // single if this runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ece6469b5c114c83b717b42f71c04087')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops the table, then calls each entry of mCallbacks. When mCallbacks is null, no
                // callback is called.
                _db.execSQL("DROP TABLE IF EXISTS `DebugRouteData`");
                if (DebugRouteDatabase_Impl.this.mCallbacks != null) {
                    int _size = DebugRouteDatabase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        DebugRouteDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }

                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // This only forwards to the callbacks; the tables themselves are made in
                // createAllTables.
                if (DebugRouteDatabase_Impl.this.mCallbacks != null) {
                    int _size = DebugRouteDatabase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        DebugRouteDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }

                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database is assigned before the invalidation tracker and the callbacks run.
                DebugRouteDatabase_Impl.this.mDatabase = _db;
                DebugRouteDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (DebugRouteDatabase_Impl.this.mCallbacks != null) {
                    int _size = DebugRouteDatabase_Impl.this.mCallbacks.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        DebugRouteDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }

                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // This is the only step after a migration. Nothing here touches DebugRouteData.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Compares the table found in the database with the expected schema
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected schema has id as INTEGER, not flagged NOT NULL, at primary-key
                // position 1, and data as BLOB, NOT NULL and outside the key. No foreign keys or
                // indices are expected, so a table whose data column allows NULL fails the
                // comparison.
                HashMap<String, TableInfo.Column> _columnsDebugRouteData = new HashMap<>(2);
                _columnsDebugRouteData.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                _columnsDebugRouteData.put("data", new TableInfo.Column("data", "BLOB", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDebugRouteData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDebugRouteData = new HashSet<>(0);
                TableInfo _infoDebugRouteData = new TableInfo("DebugRouteData", _columnsDebugRouteData, _foreignKeysDebugRouteData, _indicesDebugRouteData);
                TableInfo _existingDebugRouteData = TableInfo.read(_db, "DebugRouteData");
                if (!_infoDebugRouteData.equals(_existingDebugRouteData)) {
                    // The failure message prints both the expected and the found table so the
                    // difference can be read off.
                    return new RoomOpenHelper.ValidationResult(false, "DebugRouteData(pl.lorletix.yanosik.mobi.android.common.navi.service.debug.DebugRouteData).\n Expected:\n" + _infoDebugRouteData + "\n" + " Found:\n" + _existingDebugRouteData);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "ece6469b5c114c83b717b42f71c04087", "a1ecc5981eb3a82e726f34e24f041043");
        // The helper opens the file named by configuration.name, with the RoomOpenHelper above as
        // its callback.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // With no shadow or view tables, only changes to DebugRouteData are tracked.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"DebugRouteData"});
    }

    @Override
    public DebugRouteDao getDao() {
        // Double-checked locking: the unlocked read serves later calls, and the second null check
        // inside the lock stops two racing threads from each creating a DAO.
        if (_dao != null) {
            return _dao;
        } else {
            synchronized (this) {
                if (_dao == null) {
                    _dao = new DebugRouteDaoImpl(this);
                }
                return _dao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Rejects calls made on the main thread before the blocking write below.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // If the DELETE throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls the delete back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DebugRouteData`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // A full WAL checkpoint runs first. VACUUM then runs only when no enclosing
            // transaction is still open, because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
