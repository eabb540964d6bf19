/*
 * Keeps a list of place entries in the HistoryGeocodes SQLite table through Room, on behalf of
 * PoiDao. The constructor compiles one insert adapter, one delete adapter, one update adapter and
 * one shared delete statement, each pairing an SQL string with a routine that binds entity fields
 * to its placeholders. The public methods run these inside database transactions, or query the
 * table and map cursor rows back to entities. Coordinates, waypoints and the two type fields pass
 * through a single WayPointJsonMapper in both directions, so location lookups match only when the
 * mapper produces identical text. Deletes and updates find rows by recordTimestamp alone.
 */
package app.geocode.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryGeocodesDaoImpl implements PoiDao {
  // Supplies the connection for every query and the transactions that wrap every write in this
  // DAO.
  private final RoomDatabase database;

  // Built once in the constructor and reused by every insertAll call.
  private final EntityInsertionAdapter<PoiEntity> insertAdapter;

  // One mapper serves encoding in the bind routines and queries and decoding in getAll, so what is
  // written can be read back with the same rules.
  private final WayPointJsonMapper converters= new WayPointJsonMapper();

  // Removes rows by recordTimestamp; only that field of each passed entity is read.
  private final EntityDeletionOrUpdateAdapter<PoiEntity> deleteAdapter;

  // Rewrites every column of the row whose recordTimestamp equals the entity's.
  private final EntityDeletionOrUpdateAdapter<PoiEntity> updateAdapter;

  // Compiled once; each use must acquire it and then hand it back with release so it can be
  // reused.
  private final SharedSQLiteStatement deleteByCoordinatesStatement;

  public HistoryGeocodesDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<PoiEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique constraint get dropped and replaced, so
        // inserting an entry that already exists overwrites it instead of throwing.
        return "INSERT OR REPLACE INTO `HistoryGeocodes` (`name`,`coordinates`,`recordTimestamp`,`cityName`,`community`,`district`,`placeName`,`region`,`placeType`,`poiName`,`quarter`,`waypoints`,`geocodePoiType`,`advertIdentifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoiEntity value) {
        // Positions 1 to 14 follow the column order in the query above; reordering one side
        // without the other writes values into the wrong columns. bindString does not accept null,
        // hence the bindNull branch for each nullable string.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        // Coordinates are stored as the mapper's string form; a null result leaves the column
        // NULL.
        final String _tmp = converters.coordinatesToString(value.getCoordinates());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Timestamp and advert identifier are bound directly, with no null branch.
        stmt.bindLong(3, value.getRecordTimestamp());
        if (value.getCityName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCityName());
        }
        if (value.getCommunity() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCommunity());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDistrict());
        }
        if (value.getPlaceName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPlaceName());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRegion());
        }
        // The place type is stored as the mapper's integer code; getAll turns it back with
        // toPlaceType.
        stmt.bindLong(9, converters.placeTypeToInt(value.getPlaceType()));
        if (value.getPoiName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPoiName());
        }
        if (value.getQuarter() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getQuarter());
        }
        // The waypoint list is kept as one JSON text column, so it is compared and stored as a
        // whole.
        final String _tmp_1 = converters.wayPointsToJson(value.getWaypoints());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        stmt.bindLong(13, converters.geocodePoiTypeToInt(value.getGeocodePoiType()));
        stmt.bindLong(14, value.getAdvertIdentifier());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<PoiEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HistoryGeocodes` WHERE `recordTimestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoiEntity value) {
        stmt.bindLong(1, value.getRecordTimestamp());
      }
    };
    // OR ABORT makes a constraint violation throw and undo just this statement; updateAll then
    // rolls back its whole transaction.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<PoiEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `HistoryGeocodes` SET `name` = ?,`coordinates` = ?,`recordTimestamp` = ?,`cityName` = ?,`community` = ?,`district` = ?,`placeName` = ?,`region` = ?,`placeType` = ?,`poiName` = ?,`quarter` = ?,`waypoints` = ?,`geocodePoiType` = ?,`advertIdentifier` = ? WHERE `recordTimestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PoiEntity value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final String _tmp = converters.coordinatesToString(value.getCoordinates());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getRecordTimestamp());
        if (value.getCityName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCityName());
        }
        if (value.getCommunity() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCommunity());
        }
        if (value.getDistrict() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDistrict());
        }
        if (value.getPlaceName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPlaceName());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getRegion());
        }
        stmt.bindLong(9, converters.placeTypeToInt(value.getPlaceType()));
        if (value.getPoiName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPoiName());
        }
        if (value.getQuarter() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getQuarter());
        }
        final String _tmp_1 = converters.wayPointsToJson(value.getWaypoints());
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        stmt.bindLong(13, converters.geocodePoiTypeToInt(value.getGeocodePoiType()));
        stmt.bindLong(14, value.getAdvertIdentifier());
        // recordTimestamp is bound both as the new value and as the WHERE key, so an update cannot
        // move an entry to another timestamp, and an entity whose timestamp matches no row changes
        // nothing.
        stmt.bindLong(15, value.getRecordTimestamp());
      }
    };
    this.deleteByCoordinatesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IN with one placeholder acts as plain equality on the serialized coordinates; a NULL
        // binding matches no row, because comparing with NULL is never true in SQL.
        final String _query = "DELETE FROM HistoryGeocodes WHERE coordinates IN (?) AND waypoints == ?";
        return _query;
      }
    };
  }

  @Override
  public int countByLocation(Coordinates coordinates, List<WayPoint> wayPoints) {
    final String _sql = "SELECT COUNT(*) FROM HistoryGeocodes WHERE coordinates == ? AND waypoints == ?";
    // Takes a query object for two arguments from Room's pool; the finally block returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = converters.coordinatesToString(coordinates);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = converters.wayPointsToJson(wayPoints);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    // Room check against running this blocking call inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor =  DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 branch only covers a cursor with no rows at all.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closes the cursor before the query object goes back to the pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByLocation(Coordinates coordinates, List<WayPoint> wayPoints) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByCoordinatesStatement.acquire();
    int _argIndex = 1;
    final String _tmp = converters.coordinatesToString(coordinates);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = converters.wayPointsToJson(wayPoints);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByCoordinatesStatement.release(_stmt);
    }
  }

  @Override
  public void insertAll(List<? extends PoiEntity> geocodes) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(geocodes);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<? extends PoiEntity> geocodes) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(geocodes);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateAll(List<? extends PoiEntity> geocodes) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(geocodes);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public PoiEntity[] getAll() {
    final String _sql = "SELECT * FROM HistoryGeocodes ORDER BY recordTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor =  DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop; a missing column throws here
      // instead of misreading rows.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
      final int _cursorIndexOfRecordTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTimestamp");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
      final int _cursorIndexOfCommunity = CursorUtil.getColumnIndexOrThrow(_cursor, "community");
      final int _cursorIndexOfDistrict = CursorUtil.getColumnIndexOrThrow(_cursor, "district");
      final int _cursorIndexOfPlaceName = CursorUtil.getColumnIndexOrThrow(_cursor, "placeName");
      final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
      final int _cursorIndexOfPlaceType = CursorUtil.getColumnIndexOrThrow(_cursor, "placeType");
      final int _cursorIndexOfPoiName = CursorUtil.getColumnIndexOrThrow(_cursor, "poiName");
      final int _cursorIndexOfQuarter = CursorUtil.getColumnIndexOrThrow(_cursor, "quarter");
      final int _cursorIndexOfWaypoints = CursorUtil.getColumnIndexOrThrow(_cursor, "waypoints");
      final int _cursorIndexOfGeocodePoiType = CursorUtil.getColumnIndexOrThrow(_cursor, "geocodePoiType");
      final int _cursorIndexOfAdvertIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "advertIdentifier");
      // The array is sized from the row count up front, and each row fills the next slot in order.
      final PoiEntity[] _result = new PoiEntity[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final PoiEntity _item;
        _item = new PoiEntity();
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCoordinates);
        // Coordinates go back through the same mapper that encoded them on write.
        _item.setCoordinates(converters.parseCoordinates(_tmp));
        _item.setRecordTimestamp(_cursor.getLong(_cursorIndexOfRecordTimestamp));
        _item.setCityName(_cursor.getString(_cursorIndexOfCityName));
        _item.setCommunity(_cursor.getString(_cursorIndexOfCommunity));
        _item.setDistrict(_cursor.getString(_cursorIndexOfDistrict));
        _item.setPlaceName(_cursor.getString(_cursorIndexOfPlaceName));
        _item.setRegion(_cursor.getString(_cursorIndexOfRegion));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPlaceType);
        _item.setPlaceType(converters.toPlaceType(_tmp_1));
        _item.setPoiName(_cursor.getString(_cursorIndexOfPoiName));
        _item.setQuarter(_cursor.getString(_cursorIndexOfQuarter));
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfWaypoints);
        _item.setWaypoints(converters.wayPointsFromJson(_tmp_2));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfGeocodePoiType);
        // Integer codes are turned back into the type values that placeTypeToInt and
        // geocodePoiTypeToInt produced when the row was written.
        _item.setGeocodePoiType(converters.toGeocodePoiType(_tmp_3));
        _item.setAdvertIdentifier(_cursor.getLong(_cursorIndexOfAdvertIdentifier));
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
