/*
 * Implements the Room database that stores geocode entries in three tables with identical columns.
 * Each DAO getter creates its DAO once, on first use, with double-checked locking on a volatile
 * field and the database itself as the lock. clearAllTables empties all three tables in one
 * transaction and then compacts the file. createOpenHelper builds the open callback that creates
 * tables at schema version 5, writes the identity hash and validates the schema against the live
 * database. The invalidation tracker watches the same three tables and starts when the database
 * opens.
 */
package pl.lorletix.libraries.geocode.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.geocode.store.FavoriteDao;
import app.geocode.store.FavoriteGeocodeDaoImpl;
import app.geocode.store.HistoryGeocodesDaoImpl;
import app.geocode.store.PoiDao;
import app.geocode.store.RouteDao;
import app.geocode.store.YourPlacesGeocodesDaoImpl;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class GeocodeRoomDatabase_Impl extends GeocodeRoomDatabase {
  /**
   * Each cached DAO is volatile, so a reference set inside the synchronized block is visible to
   * threads that read it without the lock. Once set, a field is never reassigned in this class.
   */
  private volatile RouteDao historyDao;

  private volatile PoiDao geocodeDao;

  private volatile FavoriteDao placeDao;

  @Override
  public RouteDao getHistoryDao() {
    // This lock-free fast path is correct because a non-null value is final in practice.
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        // The field is re-checked under the lock because another thread may have created the DAO
        // between the first check and entering the monitor. Without the re-check, two instances
        // could be built.
        if(historyDao == null) {
          historyDao = new FavoriteGeocodeDaoImpl(this);
        }
        return historyDao;
      }
    }
  }

  /**
   * Uses the same double-checked pattern as getHistoryDao, but builds a HistoryGeocodesDaoImpl.
   */
  @Override
  public PoiDao getFavoriteDao() {
    if (geocodeDao != null) {
      return geocodeDao;
    } else {
      synchronized(this) {
        if(geocodeDao == null) {
          geocodeDao = new HistoryGeocodesDaoImpl(this);
        }
        return geocodeDao;
      }
    }
  }

  /**
   * Uses the same double-checked pattern again, building a YourPlacesGeocodesDaoImpl.
   */
  @Override
  public FavoriteDao getYourPlacesDao() {
    if (placeDao != null) {
      return placeDao;
    } else {
      synchronized(this) {
        if(placeDao == null) {
          placeDao = new YourPlacesGeocodesDaoImpl(this);
        }
        return placeDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room throws here on the main thread unless the configuration allows main-thread queries, so
    // callers must use a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction. If any statement throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back, so no table is left half-cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HistoryGeocodes`");
      _db.execSQL("DELETE FROM `FavoriteGeocodes`");
      _db.execSQL("DELETE FROM `YourPlacesGeocodes`");
      super.setTransactionSuccessful();
    } finally {
      // This runs even on failure. The full WAL checkpoint then copies the write-ahead log into
      // the main file before the cleanup step.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open. Otherwise it reclaims the pages freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so only the three named tables are tracked. A table
    // added to the schema must also be named here, or observers of it get no change notifications.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HistoryGeocodes","FavoriteGeocodes","YourPlacesGeocodes");
  }

  /**
   * The delegate's version 5 and the first hash string decide whether Room creates, migrates or
   * rejects an existing file. The same hash string is written into room_master_table by
   * createAllTables.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 5
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each of the three tables has the same 14 columns, and recordTimestamp is the primary
        // key. Two rows in one table therefore cannot share a timestamp, and inserting a duplicate
        // conflicts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryGeocodes` (`name` TEXT NOT NULL, `coordinates` TEXT, `recordTimestamp` INTEGER NOT NULL, `cityName` TEXT, `community` TEXT, `district` TEXT, `placeName` TEXT, `region` TEXT, `placeType` INTEGER, `poiName` TEXT, `quarter` TEXT, `waypoints` TEXT, `geocodePoiType` INTEGER, `advertIdentifier` INTEGER NOT NULL, PRIMARY KEY(`recordTimestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FavoriteGeocodes` (`name` TEXT NOT NULL, `coordinates` TEXT, `recordTimestamp` INTEGER NOT NULL, `cityName` TEXT, `community` TEXT, `district` TEXT, `placeName` TEXT, `region` TEXT, `placeType` INTEGER, `poiName` TEXT, `quarter` TEXT, `waypoints` TEXT, `geocodePoiType` INTEGER, `advertIdentifier` INTEGER NOT NULL, PRIMARY KEY(`recordTimestamp`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `YourPlacesGeocodes` (`name` TEXT NOT NULL, `coordinates` TEXT, `recordTimestamp` INTEGER NOT NULL, `cityName` TEXT, `community` TEXT, `district` TEXT, `placeName` TEXT, `region` TEXT, `placeType` INTEGER, `poiName` TEXT, `quarter` TEXT, `waypoints` TEXT, `geocodePoiType` INTEGER, `advertIdentifier` INTEGER NOT NULL, PRIMARY KEY(`recordTimestamp`))");
        // Row id 42 holds the schema identity. INSERT OR REPLACE keeps a single row there, so
        // reopening compares against the current hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6395577deedddde553c33bc92a667ba0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // On a destructive migration the three tables are dropped and then the callbacks are
        // notified. Room then runs createAllTables, and its INSERT OR REPLACE rewrites the master
        // row, which is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `HistoryGeocodes`");
        _db.execSQL("DROP TABLE IF EXISTS `FavoriteGeocodes`");
        _db.execSQL("DROP TABLE IF EXISTS `YourPlacesGeocodes`");
        // mCallbacks can be null when the builder registered no callbacks, hence the guard in each
        // hook.
        if (GeocodeRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = GeocodeRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            GeocodeRoomDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (GeocodeRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = GeocodeRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            GeocodeRoomDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is initialized and before user callbacks run.
        // That way callbacks already see an open, tracked database.
        GeocodeRoomDatabase_Impl.this.mDatabase = _db;
        GeocodeRoomDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (GeocodeRoomDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = GeocodeRoomDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            GeocodeRoomDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // This removes any FTS content-sync triggers after a migration. None of the three tables
        // here is declared as FTS.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsHistoryGeocodes = new HashMap<String, TableInfo.Column>(14);
        // The Column arguments are the name, the type, notNull, the primary key position (1 only
        // for recordTimestamp, 0 otherwise), the default value and Room's origin flag, which is
        // the same for every column.
        _columnsHistoryGeocodes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsHistoryGeocodes.put("coordinates", new TableInfo.Column("coordinates", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("recordTimestamp", new TableInfo.Column("recordTimestamp", "INTEGER", true, 1, null, 1));
        _columnsHistoryGeocodes.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("community", new TableInfo.Column("community", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("placeName", new TableInfo.Column("placeName", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("placeType", new TableInfo.Column("placeType", "INTEGER", false, 0, null, 1));
        _columnsHistoryGeocodes.put("poiName", new TableInfo.Column("poiName", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("quarter", new TableInfo.Column("quarter", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("waypoints", new TableInfo.Column("waypoints", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("geocodePoiType", new TableInfo.Column("geocodePoiType", "INTEGER", false, 0, null, 1));
        // The column is NOT NULL in the CREATE statement, so notNull is true here. Changing its
        // nullability without a matching migration fails this check.
        _columnsHistoryGeocodes.put("advertIdentifier", new TableInfo.Column("advertIdentifier", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryGeocodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryGeocodes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryGeocodes = new TableInfo("HistoryGeocodes", _columnsHistoryGeocodes, _foreignKeysHistoryGeocodes, _indicesHistoryGeocodes);
        final TableInfo _existingHistoryGeocodes = TableInfo.read(_db, "HistoryGeocodes");
        // Any difference in a column's name, type, nullability or key position between the two
        // descriptions makes this unequal.
        if (! _infoHistoryGeocodes.equals(_existingHistoryGeocodes)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryGeocodes(pl.lorletix.libraries.geocode.room.HistoryGeocode).\n"
                  + " Expected:\n" + _infoHistoryGeocodes + "\n"
                  + " Found:\n" + _existingHistoryGeocodes);
        }
        final HashMap<String, TableInfo.Column> _columnsFavoriteGeocodes = new HashMap<String, TableInfo.Column>(14);
        _columnsFavoriteGeocodes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFavoriteGeocodes.put("coordinates", new TableInfo.Column("coordinates", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("recordTimestamp", new TableInfo.Column("recordTimestamp", "INTEGER", true, 1, null, 1));
        _columnsFavoriteGeocodes.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("community", new TableInfo.Column("community", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("placeName", new TableInfo.Column("placeName", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("placeType", new TableInfo.Column("placeType", "INTEGER", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("poiName", new TableInfo.Column("poiName", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("quarter", new TableInfo.Column("quarter", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("waypoints", new TableInfo.Column("waypoints", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("geocodePoiType", new TableInfo.Column("geocodePoiType", "INTEGER", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("advertIdentifier", new TableInfo.Column("advertIdentifier", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteGeocodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteGeocodes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteGeocodes = new TableInfo("FavoriteGeocodes", _columnsFavoriteGeocodes, _foreignKeysFavoriteGeocodes, _indicesFavoriteGeocodes);
        // The check for FavoriteGeocodes is reached only after HistoryGeocodes matched.
        final TableInfo _existingFavoriteGeocodes = TableInfo.read(_db, "FavoriteGeocodes");
        if (! _infoFavoriteGeocodes.equals(_existingFavoriteGeocodes)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteGeocodes(pl.lorletix.libraries.geocode.room.FavoriteGeocode).\n"
                  + " Expected:\n" + _infoFavoriteGeocodes + "\n"
                  + " Found:\n" + _existingFavoriteGeocodes);
        }
        final HashMap<String, TableInfo.Column> _columnsYourPlacesGeocodes = new HashMap<String, TableInfo.Column>(14);
        _columnsYourPlacesGeocodes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsYourPlacesGeocodes.put("coordinates", new TableInfo.Column("coordinates", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("recordTimestamp", new TableInfo.Column("recordTimestamp", "INTEGER", true, 1, null, 1));
        _columnsYourPlacesGeocodes.put("cityName", new TableInfo.Column("cityName", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("community", new TableInfo.Column("community", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("district", new TableInfo.Column("district", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("placeName", new TableInfo.Column("placeName", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("region", new TableInfo.Column("region", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("placeType", new TableInfo.Column("placeType", "INTEGER", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("poiName", new TableInfo.Column("poiName", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("quarter", new TableInfo.Column("quarter", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("waypoints", new TableInfo.Column("waypoints", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("geocodePoiType", new TableInfo.Column("geocodePoiType", "INTEGER", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("advertIdentifier", new TableInfo.Column("advertIdentifier", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYourPlacesGeocodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYourPlacesGeocodes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYourPlacesGeocodes = new TableInfo("YourPlacesGeocodes", _columnsYourPlacesGeocodes, _foreignKeysYourPlacesGeocodes, _indicesYourPlacesGeocodes);
        // The last table is checked the same way as the first two.
        final TableInfo _existingYourPlacesGeocodes = TableInfo.read(_db, "YourPlacesGeocodes");
        if (! _infoYourPlacesGeocodes.equals(_existingYourPlacesGeocodes)) {
          return new RoomOpenHelper.ValidationResult(false, "YourPlacesGeocodes(pl.lorletix.libraries.geocode.room.YourPlacesGeocode).\n"
                  + " Expected:\n" + _infoYourPlacesGeocodes + "\n"
                  + " Found:\n" + _existingYourPlacesGeocodes);
        }
        // All three tables matched, so opening proceeds.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6395577deedddde553c33bc92a667ba0", "40b26afeba32fb9a91bab2ff457c503c");
    // The SQLite file name comes from config.name. The open callback above runs creation,
    // migration and validation when the helper first opens the database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides which concrete helper is returned.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
