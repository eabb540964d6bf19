package app.geocode.store;

import android.database.Cursor;

import androidx.room.q_2;

import g1.h_2;
import g1.i_2;
import g1.m_2;
import g1.n_2;

import i1.b_2;
import i1.c_2;

import j1.f_2;

import java.util.List;

import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

/**
 * Data access for the YourPlacesGeocodes table, with the same column layout as HistoryGeocodes.
 * Delete and update both find a row by its recordTimestamp.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class YourPlacesGeocodesDaoImpl implements FavoriteDao {
  private final q_2 database;

  private final i_2<FavoriteEntity> insertAdapter;

  // Coordinates and waypoints are stored as text through this mapper, and placeType and
  // geocodePoiType as integer codes. getAll uses the inverse methods, so every conversion must
  // read back what it wrote.
  private final WayPointJsonMapper converters= new WayPointJsonMapper();

  private final h_2<FavoriteEntity> deleteAdapter;

  private final h_2<FavoriteEntity> updateAdapter;

  private final n_2 deleteByCoordinatesStatement;

  public YourPlacesGeocodesDaoImpl(q_2 __db) {
    this.database = __db;
    this.insertAdapter = new i_2<FavoriteEntity>(__db) {
      @Override
      public String d() {
        // OR REPLACE makes SQLite drop a row that conflicts on a unique or primary key and then
        // insert the new one. Placeholders 1 to 14 follow the column list. Any new column needs
        // the list, the placeholder count and the binding indices in g changed together.
        return "INSERT OR REPLACE INTO `YourPlacesGeocodes` (`name`,`coordinates`,`recordTimestamp`,`cityName`,`community`,`district`,`placeName`,`region`,`placeType`,`poiName`,`quarter`,`waypoints`,`geocodePoiType`,`advertIdentifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void g(f_2 stmt, FavoriteEntity value) {
        // A null getter result takes its own branch, separate from the one that binds a value.
        if (value.getName() == null) {
          stmt.y0(1);
        } else {
          stmt.z(1, value.getName());
        }
        final String _tmp = converters.coordinatesToString(value.getCoordinates());
        if (_tmp == null) {
          stmt.y0(2);
        } else {
          stmt.z(2, _tmp);
        }
        stmt.W(3, value.getRecordTimestamp());
        if (value.getCityName() == null) {
          stmt.y0(4);
        } else {
          stmt.z(4, value.getCityName());
        }
        if (value.getCommunity() == null) {
          stmt.y0(5);
        } else {
          stmt.z(5, value.getCommunity());
        }
        if (value.getDistrict() == null) {
          stmt.y0(6);
        } else {
          stmt.z(6, value.getDistrict());
        }
        if (value.getPlaceName() == null) {
          stmt.y0(7);
        } else {
          stmt.z(7, value.getPlaceName());
        }
        if (value.getRegion() == null) {
          stmt.y0(8);
        } else {
          stmt.z(8, value.getRegion());
        }
        // Kept as an integer code. Renumbering the codes in the mapper would misread rows already
        // stored.
        stmt.W(9, converters.placeTypeToInt(value.getPlaceType()));
        if (value.getPoiName() == null) {
          stmt.y0(10);
        } else {
          stmt.z(10, value.getPoiName());
        }
        if (value.getQuarter() == null) {
          stmt.y0(11);
        } else {
          stmt.z(11, value.getQuarter());
        }
        final String _tmp_1 = converters.wayPointsToJson(value.getWaypoints());
        if (_tmp_1 == null) {
          stmt.y0(12);
        } else {
          stmt.z(12, _tmp_1);
        }
        stmt.W(13, converters.geocodePoiTypeToInt(value.getGeocodePoiType()));
        stmt.W(14, value.getAdvertIdentifier());
      }
    };
    this.deleteAdapter = new h_2<FavoriteEntity>(__db) {
      @Override
      public String d() {
        // The row to delete is chosen by recordTimestamp alone. Other fields of the entity play no
        // part.
        return "DELETE FROM `YourPlacesGeocodes` WHERE `recordTimestamp` = ?";
      }

      @Override
      public void g(f_2 stmt, FavoriteEntity value) {
        stmt.W(1, value.getRecordTimestamp());
      }
    };
    this.updateAdapter = new h_2<FavoriteEntity>(__db) {
      @Override
      public String d() {
        // OR ABORT makes SQLite fail the statement and undo its changes when a constraint is
        // violated.
        return "UPDATE OR ABORT `YourPlacesGeocodes` SET `name` = ?,`coordinates` = ?,`recordTimestamp` = ?,`cityName` = ?,`community` = ?,`district` = ?,`placeName` = ?,`region` = ?,`placeType` = ?,`poiName` = ?,`quarter` = ?,`waypoints` = ?,`geocodePoiType` = ?,`advertIdentifier` = ? WHERE `recordTimestamp` = ?";
      }

      @Override
      public void g(f_2 stmt, FavoriteEntity value) {
        if (value.getName() == null) {
          stmt.y0(1);
        } else {
          stmt.z(1, value.getName());
        }
        final String _tmp = converters.coordinatesToString(value.getCoordinates());
        if (_tmp == null) {
          stmt.y0(2);
        } else {
          stmt.z(2, _tmp);
        }
        stmt.W(3, value.getRecordTimestamp());
        if (value.getCityName() == null) {
          stmt.y0(4);
        } else {
          stmt.z(4, value.getCityName());
        }
        if (value.getCommunity() == null) {
          stmt.y0(5);
        } else {
          stmt.z(5, value.getCommunity());
        }
        if (value.getDistrict() == null) {
          stmt.y0(6);
        } else {
          stmt.z(6, value.getDistrict());
        }
        if (value.getPlaceName() == null) {
          stmt.y0(7);
        } else {
          stmt.z(7, value.getPlaceName());
        }
        if (value.getRegion() == null) {
          stmt.y0(8);
        } else {
          stmt.z(8, value.getRegion());
        }
        stmt.W(9, converters.placeTypeToInt(value.getPlaceType()));
        if (value.getPoiName() == null) {
          stmt.y0(10);
        } else {
          stmt.z(10, value.getPoiName());
        }
        if (value.getQuarter() == null) {
          stmt.y0(11);
        } else {
          stmt.z(11, value.getQuarter());
        }
        final String _tmp_1 = converters.wayPointsToJson(value.getWaypoints());
        if (_tmp_1 == null) {
          stmt.y0(12);
        } else {
          stmt.z(12, _tmp_1);
        }
        stmt.W(13, converters.geocodePoiTypeToInt(value.getGeocodePoiType()));
        stmt.W(14, value.getAdvertIdentifier());
        // The last placeholder is the WHERE key. It repeats the timestamp bound at placeholder 3,
        // so updateAll never changes a row's timestamp, and an entity with an unknown timestamp
        // changes nothing.
        stmt.W(15, value.getRecordTimestamp());
      }
    };
    this.deleteByCoordinatesStatement = new n_2(__db) {
      @Override
      public String d() {
        // IN with one placeholder compares against one value, like == in countByLocation. The
        // match is on the exact serialized text of both columns, so equal waypoint lists match
        // only if they serialize identically.
        final String _query = "DELETE FROM YourPlacesGeocodes WHERE coordinates IN (?) AND waypoints == ?";
        return _query;
      }
    };
  }

  @Override
  public int countByLocation(Coordinates coordinates, List<WayPoint> wayPoints) {
    final String _sql = "SELECT COUNT(*) FROM YourPlacesGeocodes WHERE coordinates == ? AND waypoints == ?";
    final m_2 _statement = m_2.c(_sql, 2);
    // Coordinates go to the first placeholder and waypoints to the second. If either bound value
    // is SQL NULL, neither comparison is true and nothing is counted.
    int _argIndex = 1;
    final String _tmp = converters.coordinatesToString(coordinates);
    if (_tmp == null) {
      _statement.y0(_argIndex);
    } else {
      _statement.z(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = converters.wayPointsToJson(wayPoints);
    if (_tmp_1 == null) {
      _statement.y0(_argIndex);
    } else {
      _statement.z(_argIndex, _tmp_1);
    }
    database.d();
    final Cursor _cursor =  c_2.b(database, _statement, false, null);
    try {
      final int _result;
      // If the cursor has no row, the count falls back to zero.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.k();
    }
  }

  @Override
  public void deleteByLocation(Coordinates coordinates, List<WayPoint> wayPoints) {
    database.d();
    final f_2 _stmt = deleteByCoordinatesStatement.a();
    int _argIndex = 1;
    final String _tmp = converters.coordinatesToString(coordinates);
    if (_tmp == null) {
      _stmt.y0(_argIndex);
    } else {
      _stmt.z(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = converters.wayPointsToJson(wayPoints);
    if (_tmp_1 == null) {
      _stmt.y0(_argIndex);
    } else {
      _stmt.z(_argIndex, _tmp_1);
    }
    // This call pairs with the one in finally. y() runs only if D() completes without throwing.
    database.e();
    try {
      _stmt.D();
      database.y();
    } finally {
      database.i();
      deleteByCoordinatesStatement.f(_stmt);
    }
  }

  @Override
  public void insertAll(List<? extends FavoriteEntity> categories) {
    database.d();
    database.e();
    try {
      insertAdapter.h(categories);
      database.y();
    } finally {
      database.i();
    }
  }

  @Override
  public void deleteAll(List<? extends FavoriteEntity> categories) {
    database.d();
    database.e();
    try {
      deleteAdapter.i(categories);
      database.y();
    } finally {
      database.i();
    }
  }

  @Override
  public void updateAll(List<? extends FavoriteEntity> categories) {
    database.d();
    database.e();
    try {
      updateAdapter.i(categories);
      database.y();
    } finally {
      database.i();
    }
  }

  @Override
  public FavoriteEntity[] getAll() {
    // Ordered by recordTimestamp, largest first.
    final String _sql = "SELECT * FROM YourPlacesGeocodes ORDER BY recordTimestamp DESC";
    final m_2 _statement = m_2.c(_sql, 0);
    database.d();
    final Cursor _cursor =  c_2.b(database, _statement, false, null);
    try {
      final int _cursorIndexOfName = b_2.e(_cursor, "name");
      final int _cursorIndexOfCoordinates = b_2.e(_cursor, "coordinates");
      final int _cursorIndexOfRecordTimestamp = b_2.e(_cursor, "recordTimestamp");
      final int _cursorIndexOfCityName = b_2.e(_cursor, "cityName");
      final int _cursorIndexOfCommunity = b_2.e(_cursor, "community");
      final int _cursorIndexOfDistrict = b_2.e(_cursor, "district");
      final int _cursorIndexOfPlaceName = b_2.e(_cursor, "placeName");
      final int _cursorIndexOfRegion = b_2.e(_cursor, "region");
      final int _cursorIndexOfPlaceType = b_2.e(_cursor, "placeType");
      final int _cursorIndexOfPoiName = b_2.e(_cursor, "poiName");
      final int _cursorIndexOfQuarter = b_2.e(_cursor, "quarter");
      final int _cursorIndexOfWaypoints = b_2.e(_cursor, "waypoints");
      final int _cursorIndexOfGeocodePoiType = b_2.e(_cursor, "geocodePoiType");
      final int _cursorIndexOfAdvertIdentifier = b_2.e(_cursor, "advertIdentifier");
      // The length comes from the row count, so an empty table gives a zero-length array, never
      // null. _index advances once per row.
      final FavoriteEntity[] _result = new FavoriteEntity[_cursor.getCount()];
      int _index = 0;
      while (_cursor.moveToNext()) {
        final FavoriteEntity _item;
        _item = new FavoriteEntity();
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfCoordinates);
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
        _item.setGeocodePoiType(converters.toGeocodePoiType(_tmp_3));
        _item.setAdvertIdentifier(_cursor.getLong(_cursorIndexOfAdvertIdentifier));
        _result[_index] = _item;
        _index++;
      }
      return _result;
    } finally {
      // The cursor and statement cleanup runs even if building an entity throws.
      _cursor.close();
      _statement.k();
    }
  }
}
