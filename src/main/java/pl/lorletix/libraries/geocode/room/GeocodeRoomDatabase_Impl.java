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

import i1.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database over three tables with identical columns. The create statements, the expected
 * columns in validation and the tracker's table list describe one schema and must change together.
 */
public final class GeocodeRoomDatabase_Impl extends GeocodeRoomDatabase {
  /**
   * Volatile so the unlocked read in the getter sees a fully constructed DAO, published inside the
   * synchronized block.
   */
  private volatile RouteDao historyDao;

  private volatile PoiDao geocodeDao;

  private volatile FavoriteDao placeDao;

  @Override
  public RouteDao getHistoryDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      // Double-checked locking. The second null test under the lock stops two racing threads from
      // each creating an instance. After the first call, only the unlocked read runs.
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new FavoriteGeocodeDaoImpl(this);
        }
        return historyDao;
      }
    }
  }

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
  protected InvalidationTracker g() {
    // Both maps are empty: no shadow tables or views are declared, so only the three tables named
    // below are tracked.
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the created tables exactly, or changes to a missing table are not
    // tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "HistoryGeocodes","FavoriteGeocodes","YourPlacesGeocodes");
  }

  /**
   * Schema version 5. The first hash passed after the delegate is the same value the create step
   * writes into room_master_table, so change both together.
   */
  @Override
  protected j1.c_2 h(DatabaseConfiguration config) {
    // Schema version 5
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(5) {
      @Override
      public void a(j1.b_2 _db) {
        // Each table is keyed on recordTimestamp alone, so two rows in one table with the same
        // timestamp collide. IF NOT EXISTS leaves an existing table untouched.
        _db.y("CREATE TABLE IF NOT EXISTS `HistoryGeocodes` (`name` TEXT NOT NULL, `coordinates` TEXT, `recordTimestamp` INTEGER NOT NULL, `cityName` TEXT, `community` TEXT, `district` TEXT, `placeName` TEXT, `region` TEXT, `placeType` INTEGER, `poiName` TEXT, `quarter` TEXT, `waypoints` TEXT, `geocodePoiType` INTEGER, `advertIdentifier` INTEGER NOT NULL, PRIMARY KEY(`recordTimestamp`))");
        _db.y("CREATE TABLE IF NOT EXISTS `FavoriteGeocodes` (`name` TEXT NOT NULL, `coordinates` TEXT, `recordTimestamp` INTEGER NOT NULL, `cityName` TEXT, `community` TEXT, `district` TEXT, `placeName` TEXT, `region` TEXT, `placeType` INTEGER, `poiName` TEXT, `quarter` TEXT, `waypoints` TEXT, `geocodePoiType` INTEGER, `advertIdentifier` INTEGER NOT NULL, PRIMARY KEY(`recordTimestamp`))");
        _db.y("CREATE TABLE IF NOT EXISTS `YourPlacesGeocodes` (`name` TEXT NOT NULL, `coordinates` TEXT, `recordTimestamp` INTEGER NOT NULL, `cityName` TEXT, `community` TEXT, `district` TEXT, `placeName` TEXT, `region` TEXT, `placeType` INTEGER, `poiName` TEXT, `quarter` TEXT, `waypoints` TEXT, `geocodePoiType` INTEGER, `advertIdentifier` INTEGER NOT NULL, PRIMARY KEY(`recordTimestamp`))");
        _db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps a single row however often this runs.
        _db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6395577deedddde553c33bc92a667ba0')");
      }

      @Override
      public void b(j1.b_2 _db) {
        // Drops only the three data tables; room_master_table stays in place.
        _db.y("DROP TABLE IF EXISTS `HistoryGeocodes`");
        _db.y("DROP TABLE IF EXISTS `FavoriteGeocodes`");
        _db.y("DROP TABLE IF EXISTS `YourPlacesGeocodes`");
        if (GeocodeRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = GeocodeRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            GeocodeRoomDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(j1.b_2 _db) {
        if (GeocodeRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = GeocodeRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            GeocodeRoomDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(j1.b_2 _db) {
        GeocodeRoomDatabase_Impl.this.a = _db;
        GeocodeRoomDatabase_Impl.this.r(_db);
        if (GeocodeRoomDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = GeocodeRoomDatabase_Impl.this.h.size(); _i < _size; _i++) {
            GeocodeRoomDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(j1.b_2 _db) {
      }

      @Override
      public void f(j1.b_2 _db) {
        i1.c_2.a(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(j1.b_2 _db) {
        // The expected layout of HistoryGeocodes must mirror its create statement column for
        // column: 14 entries for 14 columns.
        final HashMap<String, f_2.a_2> _columnsHistoryGeocodes = new HashMap<String, f_2.a_2>(14);
        _columnsHistoryGeocodes.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsHistoryGeocodes.put("coordinates", new f_2.a_2("coordinates", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("recordTimestamp", new f_2.a_2("recordTimestamp", "INTEGER", true, 1, null, 1));
        _columnsHistoryGeocodes.put("cityName", new f_2.a_2("cityName", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("community", new f_2.a_2("community", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("district", new f_2.a_2("district", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("placeName", new f_2.a_2("placeName", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("region", new f_2.a_2("region", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("placeType", new f_2.a_2("placeType", "INTEGER", false, 0, null, 1));
        _columnsHistoryGeocodes.put("poiName", new f_2.a_2("poiName", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("quarter", new f_2.a_2("quarter", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("waypoints", new f_2.a_2("waypoints", "TEXT", false, 0, null, 1));
        _columnsHistoryGeocodes.put("geocodePoiType", new f_2.a_2("geocodePoiType", "INTEGER", false, 0, null, 1));
        _columnsHistoryGeocodes.put("advertIdentifier", new f_2.a_2("advertIdentifier", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysHistoryGeocodes = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesHistoryGeocodes = new HashSet<f_2.d_2>(0);
        final f_2 _infoHistoryGeocodes = new f_2("HistoryGeocodes", _columnsHistoryGeocodes, _foreignKeysHistoryGeocodes, _indicesHistoryGeocodes);
        final f_2 _existingHistoryGeocodes = f_2.a(_db, "HistoryGeocodes");
        // Returns on the first table that differs, so later tables go unchecked and the message
        // names only that table.
        if (! _infoHistoryGeocodes.equals(_existingHistoryGeocodes)) {
          return new RoomOpenHelper.ValidationResult(false, "HistoryGeocodes(pl.lorletix.libraries.geocode.room.HistoryGeocode).\n"
                  + " Expected:\n" + _infoHistoryGeocodes + "\n"
                  + " Found:\n" + _existingHistoryGeocodes);
        }
        // Same layout as HistoryGeocodes. A column change has to be made in all three blocks and
        // all three create statements.
        final HashMap<String, f_2.a_2> _columnsFavoriteGeocodes = new HashMap<String, f_2.a_2>(14);
        _columnsFavoriteGeocodes.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsFavoriteGeocodes.put("coordinates", new f_2.a_2("coordinates", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("recordTimestamp", new f_2.a_2("recordTimestamp", "INTEGER", true, 1, null, 1));
        _columnsFavoriteGeocodes.put("cityName", new f_2.a_2("cityName", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("community", new f_2.a_2("community", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("district", new f_2.a_2("district", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("placeName", new f_2.a_2("placeName", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("region", new f_2.a_2("region", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("placeType", new f_2.a_2("placeType", "INTEGER", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("poiName", new f_2.a_2("poiName", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("quarter", new f_2.a_2("quarter", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("waypoints", new f_2.a_2("waypoints", "TEXT", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("geocodePoiType", new f_2.a_2("geocodePoiType", "INTEGER", false, 0, null, 1));
        _columnsFavoriteGeocodes.put("advertIdentifier", new f_2.a_2("advertIdentifier", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysFavoriteGeocodes = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesFavoriteGeocodes = new HashSet<f_2.d_2>(0);
        final f_2 _infoFavoriteGeocodes = new f_2("FavoriteGeocodes", _columnsFavoriteGeocodes, _foreignKeysFavoriteGeocodes, _indicesFavoriteGeocodes);
        final f_2 _existingFavoriteGeocodes = f_2.a(_db, "FavoriteGeocodes");
        if (! _infoFavoriteGeocodes.equals(_existingFavoriteGeocodes)) {
          return new RoomOpenHelper.ValidationResult(false, "FavoriteGeocodes(pl.lorletix.libraries.geocode.room.FavoriteGeocode).\n"
                  + " Expected:\n" + _infoFavoriteGeocodes + "\n"
                  + " Found:\n" + _existingFavoriteGeocodes);
        }
        final HashMap<String, f_2.a_2> _columnsYourPlacesGeocodes = new HashMap<String, f_2.a_2>(14);
        _columnsYourPlacesGeocodes.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsYourPlacesGeocodes.put("coordinates", new f_2.a_2("coordinates", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("recordTimestamp", new f_2.a_2("recordTimestamp", "INTEGER", true, 1, null, 1));
        _columnsYourPlacesGeocodes.put("cityName", new f_2.a_2("cityName", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("community", new f_2.a_2("community", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("district", new f_2.a_2("district", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("placeName", new f_2.a_2("placeName", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("region", new f_2.a_2("region", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("placeType", new f_2.a_2("placeType", "INTEGER", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("poiName", new f_2.a_2("poiName", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("quarter", new f_2.a_2("quarter", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("waypoints", new f_2.a_2("waypoints", "TEXT", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("geocodePoiType", new f_2.a_2("geocodePoiType", "INTEGER", false, 0, null, 1));
        _columnsYourPlacesGeocodes.put("advertIdentifier", new f_2.a_2("advertIdentifier", "INTEGER", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysYourPlacesGeocodes = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesYourPlacesGeocodes = new HashSet<f_2.d_2>(0);
        final f_2 _infoYourPlacesGeocodes = new f_2("YourPlacesGeocodes", _columnsYourPlacesGeocodes, _foreignKeysYourPlacesGeocodes, _indicesYourPlacesGeocodes);
        final f_2 _existingYourPlacesGeocodes = f_2.a(_db, "YourPlacesGeocodes");
        if (! _infoYourPlacesGeocodes.equals(_existingYourPlacesGeocodes)) {
          return new RoomOpenHelper.ValidationResult(false, "YourPlacesGeocodes(pl.lorletix.libraries.geocode.room.YourPlacesGeocode).\n"
                  + " Expected:\n" + _infoYourPlacesGeocodes + "\n"
                  + " Found:\n" + _existingYourPlacesGeocodes);
        }
        // Reached only when all three tables match their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6395577deedddde553c33bc92a667ba0", "40b26afeba32fb9a91bab2ff457c503c");
    // The RoomOpenHelper built above is installed as the callback, so the create, drop and
    // validation steps run through the returned helper.
    final j1.c_2.b_2 _sqliteConfig = j1.c_2.b_2.a(config.b).c(config.c)
        .b(_openCallback)
        .a();
    final j1.c_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }
}
