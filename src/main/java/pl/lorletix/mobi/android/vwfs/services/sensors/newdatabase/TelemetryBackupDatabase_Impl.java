package pl.lorletix.mobi.android.vwfs.services.sensors.newdatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.telemetry.TelemetryBackupStore;
import app.telemetry.TelemetryBackupRoomDao;
import app.telemetry.TelemetryBackupNotSynchroStore;
import app.telemetry.TelemetryBackupNotSynchroRoomDao;

/**
 * Room implementation of TelemetryBackupDatabase (schema version 2): TelemetryBackupData, TelemetryBackupNotSynchroData.
 */
public final class TelemetryBackupDatabase_Impl extends TelemetryBackupDatabase {
  private volatile TelemetryBackupStore _getBackupDao;
  private volatile TelemetryBackupNotSynchroStore _getNotSynchroDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TelemetryBackupData` (`id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `locations` TEXT NOT NULL, `sensors` TEXT NOT NULL, `usageDetected` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TelemetryBackupNotSynchroData` (`id` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `locations` TEXT NOT NULL, `sensors` TEXT NOT NULL, `usageDetected` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d53c957036e6202c6a858d7736c9a68')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TelemetryBackupData`");
        _db.execSQL("DROP TABLE IF EXISTS `TelemetryBackupNotSynchroData`");
        if (TelemetryBackupDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TelemetryBackupDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TelemetryBackupDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (TelemetryBackupDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TelemetryBackupDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TelemetryBackupDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        TelemetryBackupDatabase_Impl.this.mDatabase = _db;
        TelemetryBackupDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (TelemetryBackupDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TelemetryBackupDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TelemetryBackupDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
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
        final HashMap<String, TableInfo.Column> _columnsTelemetryBackupData = new HashMap<String, TableInfo.Column>(6);
        _columnsTelemetryBackupData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryBackupData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryBackupData.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryBackupData.put("locations", new TableInfo.Column("locations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryBackupData.put("sensors", new TableInfo.Column("sensors", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryBackupData.put("usageDetected", new TableInfo.Column("usageDetected", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTelemetryBackupData = new TableInfo("TelemetryBackupData", _columnsTelemetryBackupData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTelemetryBackupData = TableInfo.read(_db, "TelemetryBackupData");
        if (! _infoTelemetryBackupData.equals(_existingTelemetryBackupData)) {
          return new RoomOpenHelper.ValidationResult(false, "TelemetryBackupData(app.telemetry.TelemetryBackupData).\n"
                  + " Expected:\n" + _infoTelemetryBackupData + "\n"
                  + " Found:\n" + _existingTelemetryBackupData);
        }
        final HashMap<String, TableInfo.Column> _columnsTelemetryBackupNotSynchroData = new HashMap<String, TableInfo.Column>(6);
        _columnsTelemetryBackupNotSynchroData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryBackupNotSynchroData.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryBackupNotSynchroData.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryBackupNotSynchroData.put("locations", new TableInfo.Column("locations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryBackupNotSynchroData.put("sensors", new TableInfo.Column("sensors", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryBackupNotSynchroData.put("usageDetected", new TableInfo.Column("usageDetected", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTelemetryBackupNotSynchroData = new TableInfo("TelemetryBackupNotSynchroData", _columnsTelemetryBackupNotSynchroData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTelemetryBackupNotSynchroData = TableInfo.read(_db, "TelemetryBackupNotSynchroData");
        if (! _infoTelemetryBackupNotSynchroData.equals(_existingTelemetryBackupNotSynchroData)) {
          return new RoomOpenHelper.ValidationResult(false, "TelemetryBackupNotSynchroData(app.telemetry.TelemetryBackupNotSynchroData).\n"
                  + " Expected:\n" + _infoTelemetryBackupNotSynchroData + "\n"
                  + " Found:\n" + _existingTelemetryBackupNotSynchroData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5d53c957036e6202c6a858d7736c9a68", "d75c7286f3f18ab43e154d0db5f42cce");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TelemetryBackupData", "TelemetryBackupNotSynchroData");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TelemetryBackupData`");
      _db.execSQL("DELETE FROM `TelemetryBackupNotSynchroData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TelemetryBackupStore getBackupDao() {
    if (_getBackupDao != null) {
      return _getBackupDao;
    } else {
      synchronized(this) {
        if(_getBackupDao == null) {
          _getBackupDao = new TelemetryBackupRoomDao(this);
        }
        return _getBackupDao;
      }
    }
  }

  @Override
  public TelemetryBackupNotSynchroStore getNotSynchroDao() {
    if (_getNotSynchroDao != null) {
      return _getNotSynchroDao;
    } else {
      synchronized(this) {
        if(_getNotSynchroDao == null) {
          _getNotSynchroDao = new TelemetryBackupNotSynchroRoomDao(this);
        }
        return _getNotSynchroDao;
      }
    }
  }
}
