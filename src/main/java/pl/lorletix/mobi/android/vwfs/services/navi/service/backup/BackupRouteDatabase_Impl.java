/*
 * Room database implementation backed by one table, BackupRouteData, with an auto-increment id,
 * two blob columns and a real distanceTraveled. createOpenHelper gives Room schema version 4, the
 * SQL that creates and drops the table, and a check that the table on disk has exactly the
 * expected columns. Open, create and destructive-migration events are passed on to any registered
 * callbacks. getDao creates a single BackupSinkImpl lazily, and clearAllTables deletes every row
 * and then compacts the file.
 */
package pl.lorletix.mobi.android.vwfs.services.navi.service.backup;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import backup.BackupSink;
import backup.BackupSinkImpl;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class BackupRouteDatabase_Impl extends BackupRouteDatabase {
  /**
   * volatile lets getDao read it without locking and still see a fully built object.
   */
  private volatile BackupSink _routeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 4 is the schema version. When the stored version differs, Room runs migrations, or, if
    // destructive migration is allowed, calls dropAllTables and then createAllTables.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BackupRouteData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` BLOB NOT NULL, `requestData` BLOB NOT NULL, `distanceTraveled` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash is the same string passed first to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a81abdd4e37331cb45d5176f62fad373')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `BackupRouteData`");
        // mCallbacks is null when no callbacks were added. Otherwise each callback is told after
        // the table is gone.
        if (BackupRouteDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BackupRouteDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            BackupRouteDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (BackupRouteDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BackupRouteDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            BackupRouteDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database and invalidation tracker are set up before the callbacks run, so callbacks
        // can already query through Room.
        BackupRouteDatabase_Impl.this.mDatabase = _db;
        BackupRouteDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (BackupRouteDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = BackupRouteDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            BackupRouteDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, type, not-null, primary-key position (1 for id, 0 for the rest),
        // default and origin. Any difference from TableInfo.read, such as a changed type or an
        // extra column, returns false with an Expected/Found message, and Room then fails the
        // open.
        final HashMap<String, TableInfo.Column> _columnsBackupRouteData = new HashMap<String, TableInfo.Column>(4);
        _columnsBackupRouteData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBackupRouteData.put("data", new TableInfo.Column("data", "BLOB", true, 0, null, 1));
        _columnsBackupRouteData.put("requestData", new TableInfo.Column("requestData", "BLOB", true, 0, null, 1));
        _columnsBackupRouteData.put("distanceTraveled", new TableInfo.Column("distanceTraveled", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBackupRouteData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBackupRouteData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBackupRouteData = new TableInfo("BackupRouteData", _columnsBackupRouteData, _foreignKeysBackupRouteData, _indicesBackupRouteData);
        final TableInfo _existingBackupRouteData = TableInfo.read(_db, "BackupRouteData");
        if (! _infoBackupRouteData.equals(_existingBackupRouteData)) {
          return new RoomOpenHelper.ValidationResult(false, "BackupRouteData(pl.lorletix.mobi.android.vwfs.services.navi.service.backup.BackupRouteData).\n"
                  + " Expected:\n" + _infoBackupRouteData + "\n"
                  + " Found:\n" + _existingBackupRouteData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a81abdd4e37331cb45d5176f62fad373", "544244c9d522b962344caae401d8eff4");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper).build();
    // The RoomOpenHelper set as callback is what makes the delegate methods above run when the
    // file is opened.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only BackupRouteData is observed; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BackupRouteData");
  }

  @Override
  public BackupSink getDao() {
    // Double-checked locking: the check inside the lock keeps two first callers from each building
    // a BackupSinkImpl.
    if (_routeDao != null) {
      return _routeDao;
    } else {
      synchronized(this) {
        if(_routeDao == null) {
          _routeDao = new BackupSinkImpl(this);
        }
        return _routeDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room throws here when called on the main thread, unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete commits only if setTransactionSuccessful is reached; on an exception
      // endTransaction rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BackupRouteData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint writes the WAL back to the main file. VACUUM runs only outside a
      // transaction because SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
