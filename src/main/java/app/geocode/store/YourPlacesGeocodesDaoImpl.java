/*
 * Reads and writes saved places in the YourPlacesGeocodes SQLite table through Room for
 * FavoriteDao, with the same shape as the history table's DAO. Writes go through prepared adapters
 * whose SQL and binding are set up once in the constructor, while countByLocation and getAll build
 * pooled queries per call. Every write runs in a transaction on the shared RoomDatabase, so a
 * batch either commits whole or rolls back. Location matching compares the mapper's string forms
 * of coordinates and waypoints, and rows are deleted or updated by recordTimestamp only.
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
public final class YourPlacesGeocodesDaoImpl implements FavoriteDao {
  // Source of the connection for queries and of the transactions around every write here.
  private final RoomDatabase database;

  // Created in the constructor and reused by each insertAll call.
  private final EntityInsertionAdapter<FavoriteEntity> insertAdapter;

  // Shared by the bind routines, the location queries and getAll, so encoding and decoding use one
  // set of rules.
  private final WayPointJsonMapper converters= new WayPointJsonMapper();

  // Matches rows by recordTimestamp only; the other fields of a passed entity are ignored.
  private final EntityDeletionOrUpdateAdapter<FavoriteEntity> deleteAdapter;

  // Overwrites all columns of the row with the entity's recordTimestamp.
  private final EntityDeletionOrUpdateAdapter<FavoriteEntity> updateAdapter;

  // A single compiled delete that callers borrow with acquire and must give back with release.
  private final SharedSQLiteStatement deleteByCoordinatesStatement;

  public YourPlacesGeocodesDaoImpl(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<FavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        // On a unique-constraint clash the old row is replaced, so saving a place again overwrites
        // it without an error.
        return "INSERT OR REPLACE INTO `YourPlacesGeocodes` (`name`,`coordinates`,`recordTimestamp`,`cityName`,`community`,`district`,`placeName`,`region`,`placeType`,`poiName`,`quarter`,`waypoints`,`geocodePoiType`,`advertIdentifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteEntity value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        // A null coordinate string from the mapper leaves the column NULL.
        final String _tmp = converters.coordinatesToString(value.getCoordinates());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Primitive-style fields at positions 3 and 14 have no null branch.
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
        // Enum-like fields are saved as integer codes from the mapper and decoded in getAll.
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
        // Waypoints are saved as a single JSON string, compared and replaced as one value.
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
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<FavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `YourPlacesGeocodes` WHERE `recordTimestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteEntity value) {
        stmt.bindLong(1, value.getRecordTimestamp());
      }
    };
    // OR ABORT turns a constraint violation into an exception that undoes this statement;
    // updateAll then rolls back the batch.
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<FavoriteEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `YourPlacesGeocodes` SET `name` = ?,`coordinates` = ?,`recordTimestamp` = ?,`cityName` = ?,`community` = ?,`district` = ?,`placeName` = ?,`region` = ?,`placeType` = ?,`poiName` = ?,`quarter` = ?,`waypoints` = ?,`geocodePoiType` = ?,`advertIdentifier` = ? WHERE `recordTimestamp` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavoriteEntity value) {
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
        // The WHERE key is the entity's own recordTimestamp, which is also written back in the SET
        // list, so the timestamp itself never changes and an unmatched timestamp updates no row.
        stmt.bindLong(15, value.getRecordTimestamp());
      }
    };
    this.deleteByCoordinatesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A one-element IN list compares like equality; with a NULL binding no row qualifies,
        // since NULL comparisons are never true in SQL.
        final String _query = "DELETE FROM YourPlacesGeocodes WHERE coordinates IN (?) AND waypoints == ?";
        return _query;
      }
    };
  }

  @Override
  public int countByLocation(Coordinates coordinates, List<WayPoint> wayPoints) {
    final String _sql = "SELECT COUNT(*) FROM YourPlacesGeocodes WHERE coordinates == ? AND waypoints == ?";
    // Borrows a two-argument query object from Room's pool; it is returned in the finally block.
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
    // Fails fast when called from inside a suspending Room transaction.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor =  DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // A COUNT(*) query returns one row, so the fallback only handles an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query object is released for reuse.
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
  public void insertAll(List<? extends FavoriteEntity> categories) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(categories);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<? extends FavoriteEntity> categories) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(categories);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void updateAll(List<? extends FavoriteEntity> categories) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(categories);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public FavoriteEntity[] getAll() {
    final String _sql = "SELECT * FROM YourPlacesGeocodes ORDER BY recordTimestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor =  DBUtil.query(database, _statement, false, null);
    try {
      // Looking up each column by name once keeps the loop independent of the table's column order
      // and throws if a column is absent.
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
      // Sized from getCount before iterating; _index advances once per row until the array is
      // full.
      final FavoriteEntity[] _result = new FavoriteEntity[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final FavoriteEntity _item;
        _item = new FavoriteEntity();
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCoordinates);
        // The stored coordinate string is parsed back with the mapper that produced it.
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
        // The JSON text is rebuilt into a waypoint list by the same mapper.
        _item.setWaypoints(converters.wayPointsFromJson(_tmp_2));
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfGeocodePoiType);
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
