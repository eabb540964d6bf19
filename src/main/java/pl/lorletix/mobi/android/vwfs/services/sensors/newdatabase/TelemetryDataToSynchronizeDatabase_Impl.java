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

import app.telemetry.TelemetryDataToSynchronizeQueue;
import app.telemetry.TelemetryDataToSynchronizeRoomDao;

/**
 * Room implementation of TelemetryDataToSynchronizeDatabase (schema version 2): TelemetryDataToSynchronize.
 */
public final class TelemetryDataToSynchronizeDatabase_Impl extends TelemetryDataToSynchronizeDatabase {
  private volatile TelemetryDataToSynchronizeQueue _getSynchronizeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TelemetryDataToSynchronize` (`id` INTEGER NOT NULL, `trackId` INTEGER NOT NULL, `locations` TEXT NOT NULL, `sensors` TEXT NOT NULL, `usageDetected` TEXT NOT NULL DEFAULT '[]', PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '91ed5e760c7d5cee3cf862ff975a0fa4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TelemetryDataToSynchronize`");
        if (TelemetryDataToSynchronizeDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TelemetryDataToSynchronizeDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TelemetryDataToSynchronizeDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (TelemetryDataToSynchronizeDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TelemetryDataToSynchronizeDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TelemetryDataToSynchronizeDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        TelemetryDataToSynchronizeDatabase_Impl.this.mDatabase = _db;
        TelemetryDataToSynchronizeDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (TelemetryDataToSynchronizeDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = TelemetryDataToSynchronizeDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            TelemetryDataToSynchronizeDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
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
        final HashMap<String, TableInfo.Column> _columnsTelemetryDataToSynchronize = new HashMap<String, TableInfo.Column>(5);
        _columnsTelemetryDataToSynchronize.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryDataToSynchronize.put("trackId", new TableInfo.Column("trackId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryDataToSynchronize.put("locations", new TableInfo.Column("locations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryDataToSynchronize.put("sensors", new TableInfo.Column("sensors", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryDataToSynchronize.put("usageDetected", new TableInfo.Column("usageDetected", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoTelemetryDataToSynchronize = new TableInfo("TelemetryDataToSynchronize", _columnsTelemetryDataToSynchronize, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingTelemetryDataToSynchronize = TableInfo.read(_db, "TelemetryDataToSynchronize");
        if (! _infoTelemetryDataToSynchronize.equals(_existingTelemetryDataToSynchronize)) {
          return new RoomOpenHelper.ValidationResult(false, "TelemetryDataToSynchronize(app.telemetry.TelemetryDataToSynchronize).\n"
                  + " Expected:\n" + _infoTelemetryDataToSynchronize + "\n"
                  + " Found:\n" + _existingTelemetryDataToSynchronize);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "91ed5e760c7d5cee3cf862ff975a0fa4", "c04f12409c8d3035f27a22d7da86113f");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TelemetryDataToSynchronize");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TelemetryDataToSynchronize`");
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
  public TelemetryDataToSynchronizeQueue getSynchronizeDao() {
    if (_getSynchronizeDao != null) {
      return _getSynchronizeDao;
    } else {
      synchronized(this) {
        if(_getSynchronizeDao == null) {
          _getSynchronizeDao = new TelemetryDataToSynchronizeRoomDao(this);
        }
        return _getSynchronizeDao;
      }
    }
  }
}
