package pl.lorletix.mobi.android.vwfs.services.sensors.crude;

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

import app.telemetry3.CrudeTelemetryStore;
import app.telemetry3.CrudeTelemetryDao;

/**
 * Room implementation of CrudeTelemetryDatabase (schema version 1): CrudeTelemetryData.
 */
public final class CrudeTelemetryDatabase_Impl extends CrudeTelemetryDatabase {
  private volatile CrudeTelemetryStore _getCrudeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CrudeTelemetryData` (`id` INTEGER NOT NULL, `requestData` BLOB NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '962374c5d836053a9241bb69862a4ca1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `CrudeTelemetryData`");
        if (CrudeTelemetryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CrudeTelemetryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CrudeTelemetryDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (CrudeTelemetryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CrudeTelemetryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CrudeTelemetryDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        CrudeTelemetryDatabase_Impl.this.mDatabase = _db;
        CrudeTelemetryDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (CrudeTelemetryDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = CrudeTelemetryDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            CrudeTelemetryDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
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
        final HashMap<String, TableInfo.Column> _columnsCrudeTelemetryData = new HashMap<String, TableInfo.Column>(2);
        _columnsCrudeTelemetryData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCrudeTelemetryData.put("requestData", new TableInfo.Column("requestData", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCrudeTelemetryData = new TableInfo("CrudeTelemetryData", _columnsCrudeTelemetryData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCrudeTelemetryData = TableInfo.read(_db, "CrudeTelemetryData");
        if (! _infoCrudeTelemetryData.equals(_existingCrudeTelemetryData)) {
          return new RoomOpenHelper.ValidationResult(false, "CrudeTelemetryData(app.telemetry3.CrudeTelemetryData).\n"
                  + " Expected:\n" + _infoCrudeTelemetryData + "\n"
                  + " Found:\n" + _existingCrudeTelemetryData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "962374c5d836053a9241bb69862a4ca1", "89f9b54334d6e8a4ed1ff1ab7df583c5");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openHelper).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CrudeTelemetryData");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CrudeTelemetryData`");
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
  public CrudeTelemetryStore getCrudeDao() {
    if (_getCrudeDao != null) {
      return _getCrudeDao;
    } else {
      synchronized(this) {
        if(_getCrudeDao == null) {
          _getCrudeDao = new CrudeTelemetryDao(this);
        }
        return _getCrudeDao;
      }
    }
  }
}
