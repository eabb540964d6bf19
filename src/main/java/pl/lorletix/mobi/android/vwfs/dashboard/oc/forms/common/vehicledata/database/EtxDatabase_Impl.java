/*
 * Room database implementation for four tables (EtxMakeEntity, EtxModlevoneEntity, EtxModelEntity,
 * EtxTypeEntity), each with an integer id key and one text column. It lazily creates a single
 * EtxDaoImpl and can wipe all four tables. It registers the tables with the InvalidationTracker so
 * observers hear of writes. It supplies the open helper whose delegate creates, drops, validates
 * and opens the schema at version 1.
 */
package pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.etx.db.EtxDao;
import app.etx.db.EtxDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EtxDatabase_Impl extends EtxDatabase {

    /**
     * Volatile so that a DAO built under the lock in vehicleDataDao is seen fully constructed by
     * threads that read it without the lock.
     */
    private volatile EtxDao etxDao;

    /**
     * Double-checked lazy init: the unlocked read serves the common case. The second null check
     * inside synchronized stops two threads that both saw null from each building a DAO, so one
     * instance is shared per database.
     */
    @Override
    public EtxDao vehicleDataDao() {
        if (etxDao != null) {
            return etxDao;
        } else {
            synchronized(this) {
                if(etxDao == null) {
                    etxDao = new EtxDaoImpl(this);
                }
                return etxDao;
            }
        }
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database allows main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes run in one transaction, so either every table is emptied or, on an
            // exception, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `EtxMakeEntity`");
            _db.execSQL("DELETE FROM `EtxModlevoneEntity`");
            _db.execSQL("DELETE FROM `EtxModelEntity`");
            _db.execSQL("DELETE FROM `EtxTypeEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The FULL checkpoint copies the write-ahead log back into the main file. The returned
            // cursor is closed at once to free it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction, so it is skipped while a caller's
            // outer transaction is still open. Otherwise it rebuilds the file without the freed
            // pages.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty. The four table
        // names passed are the ones observers can watch.
        HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "EtxMakeEntity","EtxModlevoneEntity","EtxModelEntity","EtxTypeEntity");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Delegate(1) sets the schema version to 1. An existing file at another version goes
        // through Room's migration handling instead of createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EtxMakeEntity` (`id` INTEGER NOT NULL, `etxMakes` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EtxModlevoneEntity` (`id` INTEGER NOT NULL, `etxModlevones` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EtxModelEntity` (`id` INTEGER NOT NULL, `etxModels` TEXT NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EtxTypeEntity` (`id` INTEGER NOT NULL, `etxTypes` TEXT NOT NULL, PRIMARY KEY(`id`))");
                // room_master_table stores the identity hash that RoomOpenHelper checks on open to
                // detect a schema that no longer matches. The value written must equal the first
                // hash string passed at the end of this constructor.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b4d103e773eb0b3cf4b80a00e8100eb')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `EtxMakeEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `EtxModlevoneEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `EtxModelEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `EtxTypeEntity`");

                // After the drops, every registered callback is told through
                // onDestructiveMigration, which runs when Room recreates the schema instead of
                // migrating it.
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(_db);
                    }
                }
            }

            // Called when the database file is first created, after the tables exist, to pass
            // onCreate to each registered callback.
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set and the invalidation tracker is initialised before any callback
                // runs, so callbacks that query or observe see a ready database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {

            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops FTS sync triggers before migrating. No table in this schema is FTS, so
                // this has nothing of its own to remove.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks the four tables in turn by building the expected TableInfo and comparing it
            // with what TableInfo.read finds on disk. The first mismatch returns a failure naming
            // the entity, with its expected and found forms, and later tables are not checked.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsEtxMakeEntity = new HashMap<String, TableInfo.Column>(2);
                // Arguments are name, SQL type, NOT NULL and primary-key position. id is key
                // column 1, while the text column's 0 means it is not part of the key.
                _columnsEtxMakeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEtxMakeEntity.put("etxMakes", new TableInfo.Column("etxMakes", "TEXT", true, 0, null, 1));
                // The foreign-key and index sets are empty, so an index or foreign key added to
                // the on-disk table makes the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysEtxMakeEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEtxMakeEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEtxMakeEntity = new TableInfo("EtxMakeEntity", _columnsEtxMakeEntity, _foreignKeysEtxMakeEntity, _indicesEtxMakeEntity);
                final TableInfo _existingEtxMakeEntity = TableInfo.read(_db, "EtxMakeEntity");
                if (! _infoEtxMakeEntity.equals(_existingEtxMakeEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "EtxMakeEntity(pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database.EtxMakeEntity).\n"
                            + " Expected:\n" + _infoEtxMakeEntity + "\n"
                            + " Found:\n" + _existingEtxMakeEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsEtxModlevoneEntity = new HashMap<String, TableInfo.Column>(2);
                _columnsEtxModlevoneEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEtxModlevoneEntity.put("etxModlevones", new TableInfo.Column("etxModlevones", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEtxModlevoneEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEtxModlevoneEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEtxModlevoneEntity = new TableInfo("EtxModlevoneEntity", _columnsEtxModlevoneEntity, _foreignKeysEtxModlevoneEntity, _indicesEtxModlevoneEntity);
                final TableInfo _existingEtxModlevoneEntity = TableInfo.read(_db, "EtxModlevoneEntity");
                if (! _infoEtxModlevoneEntity.equals(_existingEtxModlevoneEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "EtxModlevoneEntity(pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database.EtxModlevoneEntity).\n"
                            + " Expected:\n" + _infoEtxModlevoneEntity + "\n"
                            + " Found:\n" + _existingEtxModlevoneEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsEtxModelEntity = new HashMap<String, TableInfo.Column>(2);
                _columnsEtxModelEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEtxModelEntity.put("etxModels", new TableInfo.Column("etxModels", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEtxModelEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEtxModelEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEtxModelEntity = new TableInfo("EtxModelEntity", _columnsEtxModelEntity, _foreignKeysEtxModelEntity, _indicesEtxModelEntity);
                final TableInfo _existingEtxModelEntity = TableInfo.read(_db, "EtxModelEntity");
                if (! _infoEtxModelEntity.equals(_existingEtxModelEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "EtxModelEntity(pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database.EtxModelEntity).\n"
                            + " Expected:\n" + _infoEtxModelEntity + "\n"
                            + " Found:\n" + _existingEtxModelEntity);
                }
                final HashMap<String, TableInfo.Column> _columnsEtxTypeEntity = new HashMap<String, TableInfo.Column>(2);
                _columnsEtxTypeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEtxTypeEntity.put("etxTypes", new TableInfo.Column("etxTypes", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEtxTypeEntity = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEtxTypeEntity = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEtxTypeEntity = new TableInfo("EtxTypeEntity", _columnsEtxTypeEntity, _foreignKeysEtxTypeEntity, _indicesEtxTypeEntity);
                final TableInfo _existingEtxTypeEntity = TableInfo.read(_db, "EtxTypeEntity");
                if (! _infoEtxTypeEntity.equals(_existingEtxTypeEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "EtxTypeEntity(pl.lorletix.mobi.android.vwfs.dashboard.oc.forms.common.vehicledata.database.EtxTypeEntity).\n"
                            + " Expected:\n" + _infoEtxTypeEntity + "\n"
                            + " Found:\n" + _existingEtxTypeEntity);
                }
                // Reached only when all four tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1b4d103e773eb0b3cf4b80a00e8100eb", "bcd073fe4c1676f93d1a690d5cfa73bc");
        // The Room helper is installed as the SQLite callback, so creation, upgrade and open
        // events reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
