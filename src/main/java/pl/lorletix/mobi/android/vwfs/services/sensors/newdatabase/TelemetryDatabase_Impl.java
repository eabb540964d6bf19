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

import app.telemetry.TelemetryDataQueue;
import app.telemetry.TelemetryDataRoomDao;

/**
 * Room implementation of TelemetryDatabase (schema version 1): TelemetryData.
 */
public final class TelemetryDatabase_Impl extends TelemetryDatabase {
  private volatile TelemetryDataQueue _getTelemetryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TelemetryData` (`id` INTEGER NOT NULL, `requestData` BLOB NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '47d56a2d9410472477a9cb1b9786bc64')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TelemetryData`");
        if (TelemetryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TelemetryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TelemetryDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (TelemetryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TelemetryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TelemetryDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        TelemetryDatabase_Impl.this.mDatabase = _db;
        TelemetryDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (TelemetryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TelemetryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TelemetryDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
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
        final HashMap<String, TableInfo.Column> _columnsTelemetryData = new HashMap<String, TableInfo.Column>(2);
        _columnsTelemetryData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryData.put("requestData", new TableInfo.Column("requestData", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTelemetryData = new TableInfo("TelemetryData", _columnsTelemetryData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTelemetryData = TableInfo.read(_db, "TelemetryData");
        if (! _infoTelemetryData.equals(_existingTelemetryData)) {
          return new RoomOpenHelper.ValidationResult(false, "TelemetryData(app.telemetry.TelemetryData).\n"
                  + " Expected:\n" + _infoTelemetryData + "\n"
                  + " Found:\n" + _existingTelemetryData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "47d56a2d9410472477a9cb1b9786bc64", "f78f04528b0f11fab08dbc85e8fe94d1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TelemetryData");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TelemetryData`");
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
  public TelemetryDataQueue getTelemetryDao() {
    if (_getTelemetryDao != null) {
      return _getTelemetryDao;
    } else {
      synchronized(this) {
        if(_getTelemetryDao == null) {
          _getTelemetryDao = new TelemetryDataRoomDao(this);
        }
        return _getTelemetryDao;
      }
    }
  }
}
