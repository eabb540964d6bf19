/*
 * Stores and reads favorite geocode records in the FavoriteGeocodes SQLite table through Room,
 * mapping each RouteEntity field to one column. Coordinates, waypoint lists, place types and POI
 * types pass through a WayPointJsonMapper on the way in and out. Because of this, lookups by
 * location compare the mapped strings rather than the objects themselves. Batch insert, update and
 * delete each run inside one database transaction, and update and delete find their rows by
 * recordTimestamp alone. Reads return every row as an array, newest first.
 */
package app.geocode.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint;
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates;

/**
 * Implements RouteDao against the FavoriteGeocodes table. The statements and the mapper are built
 * once per instance in the constructor and reused by every later call.
 */
public final class FavoriteGeocodeDaoImpl implements RouteDao {
    /**
     * Every method uses this database for queries and transactions, and for the check that no
     * suspending transaction is open on the calling thread.
     */
    private final RoomDatabase database;

    /**
     * Binds all fourteen columns in table order. INSERT OR REPLACE means an incoming row that
     * breaks a uniqueness constraint replaces the existing row instead of failing.
     */
    private final EntityInsertionAdapter<RouteEntity> insertionAdapter;

    /**
     * Matches rows only on recordTimestamp, and every other field of the passed entity is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<RouteEntity> deleteAdapter;

    /**
     * Rewrites every column of the rows whose recordTimestamp equals the entity's. OR ABORT makes
     * a constraint violation abort the statement.
     */
    private final EntityDeletionOrUpdateAdapter<RouteEntity> updateAdapter;

    /**
     * Reusable delete-by-location statement, borrowed and returned around each deleteByLocation
     * call.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * A single mapper serves both the write bindings and the read path, so a value written and
     * then read back goes through matching conversions.
     */
    private final WayPointJsonMapper converter = new WayPointJsonMapper();

    public FavoriteGeocodeDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<RouteEntity>(database) {
            @Override
            public String createQuery() {
                // The placeholder order must match the bind indices below: index 1 is name and
                // index 14 is advertIdentifier.
                return "INSERT OR REPLACE INTO `FavoriteGeocodes` (`name`,`coordinates`,`recordTimestamp`,`cityName`,`community`,`district`,`placeName`,`region`,`placeType`,`poiName`,`quarter`,`waypoints`,`geocodePoiType`,`advertIdentifier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RouteEntity value) {
                // A null text field is bound as SQL NULL rather than passed to bindString. The
                // same pattern repeats for every nullable text column.
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                // Coordinates are stored in the mapper's string form, and a null result from the
                // mapper becomes SQL NULL.
                final String _tmp = converter.coordinatesToString(value.getCoordinates());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // The timestamp is bound with bindLong and no null check. It is also the key that
                // the delete and update adapters match on.
                stmt.bindLong(3, value.getTimestamp());
                if (value.getCity() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCity());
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
                // The place type is stored as the mapper's integer code. getAll decodes it with
                // toPlaceType, so both directions must agree on the codes.
                stmt.bindLong(9, converter.placeTypeToInt(value.getPlaceType()));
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
                // Waypoints are stored as JSON text. countByLocation and deleteByLocation compare
                // this same text with ==, so a match needs the mapper to produce identical JSON
                // for equal lists.
                final String _tmp_1 = converter.wayPointsToJson(value.getWaypoints());
                if (_tmp_1 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_1);
                }
                stmt.bindLong(13, converter.geocodePoiTypeToInt(value.getGeocodePoiType()));
                stmt.bindLong(14, value.getAdvertIdentifier());
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<RouteEntity>(database) {
            @Override
            public String createQuery() {
                // Only the timestamp is bound, and an entity whose timestamp matches no row
                // deletes nothing.
                return "DELETE FROM `FavoriteGeocodes` WHERE `recordTimestamp` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RouteEntity value) {
                stmt.bindLong(1, value.getTimestamp());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<RouteEntity>(database) {
            @Override
            public String createQuery() {
                // The query has fifteen placeholders: the first fourteen set the columns and the
                // fifteenth selects the row by recordTimestamp.
                return "UPDATE OR ABORT `FavoriteGeocodes` SET `name` = ?,`coordinates` = ?,`recordTimestamp` = ?,`cityName` = ?,`community` = ?,`district` = ?,`placeName` = ?,`region` = ?,`placeType` = ?,`poiName` = ?,`quarter` = ?,`waypoints` = ?,`geocodePoiType` = ?,`advertIdentifier` = ? WHERE `recordTimestamp` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RouteEntity value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                final String _tmp = converter.coordinatesToString(value.getCoordinates());
                if (_tmp == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, _tmp);
                }
                // Index 3 sets recordTimestamp to the same value that index 15 uses in the WHERE
                // clause. As a result, this update never changes a row's timestamp.
                stmt.bindLong(3, value.getTimestamp());
                if (value.getCity() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCity());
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
                stmt.bindLong(9, converter.placeTypeToInt(value.getPlaceType()));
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
                final String _tmp_1 = converter.wayPointsToJson(value.getWaypoints());
                if (_tmp_1 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_1);
                }
                stmt.bindLong(13, converter.geocodePoiTypeToInt(value.getGeocodePoiType()));
                stmt.bindLong(14, value.getAdvertIdentifier());
                stmt.bindLong(15, value.getTimestamp());
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // IN (?) with a single placeholder matches exactly one coordinates string, so it
                // acts as an equality test.
                final String _query = "DELETE FROM FavoriteGeocodes WHERE coordinates IN (?) AND waypoints == ?";
                return _query;
            }
        };
    }

    @Override
    public int countByLocation(final Coordinates location, final List<WayPoint> waypoints) {
        final String _sql = "SELECT COUNT(*) FROM FavoriteGeocodes WHERE coordinates == ? AND waypoints == ?";
        // The pooled query is sized for two arguments and is released in the finally block once
        // the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmp = converter.coordinatesToString(location);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = converter.wayPointsToJson(waypoints);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        // Room throws here if the calling thread is inside a suspending transaction, so this
        // blocking query is not mixed with one.
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) returns exactly one row, and the moveToFirst check guards only against an
            // empty cursor.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement is released, so the pooled query is
            // returned only after nothing reads from it.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByLocation(final Coordinates location, final List<WayPoint> waypoints) {
        database.assertNotSuspendingTransaction();
        // Acquiring borrows the shared statement, and the release in finally returns it even if
        // binding or execution throws.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        final String _tmp = converter.coordinatesToString(location);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = converter.wayPointsToJson(waypoints);
        if (_tmp_1 == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp_1);
        }
        // The delete commits only if setTransactionSuccessful runs. An exception skips that call,
        // and endTransaction then rolls the change back.
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public void insertAll(final List<? extends RouteEntity> favoriteGeocodes) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(favoriteGeocodes);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll(final List<? extends RouteEntity> favoriteGeocodes) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handleMultiple(favoriteGeocodes);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateAll(final List<? extends RouteEntity> favoriteGeocodes) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            updateAdapter.handleMultiple(favoriteGeocodes);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public RouteEntity[] getAll() {
        final String _sql = "SELECT * FROM FavoriteGeocodes ORDER BY recordTimestamp DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indices are resolved by name once, before the loop. A missing column throws
            // instead of letting a field be read from the wrong position.
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCoordinates = CursorUtil.getColumnIndexOrThrow(_cursor, "coordinates");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "recordTimestamp");
            final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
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
            // The array is sized from the cursor's row count, and _index fills it in cursor order,
            // so every slot is set by the end of the loop.
            final RouteEntity[] _result = new RouteEntity[_cursor.getCount()];
            int _index = 0;
            while (_cursor.moveToNext()) {
                final RouteEntity _item = new RouteEntity();
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmp;
                // Stored strings are turned back into objects by the same mapper that wrote them,
                // and a SQL NULL column reaches the mapper as null.
                _tmp = _cursor.getString(_cursorIndexOfCoordinates);
                _item.setCoordinates(converter.parseCoordinates(_tmp));
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                final String _tmpCity;
                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                _item.setCity(_tmpCity);
                final String _tmpCommunity;
                _tmpCommunity = _cursor.getString(_cursorIndexOfCommunity);
                _item.setCommunity(_tmpCommunity);
                final String _tmpDistrict;
                _tmpDistrict = _cursor.getString(_cursorIndexOfDistrict);
                _item.setDistrict(_tmpDistrict);
                final String _tmpPlaceName;
                _tmpPlaceName = _cursor.getString(_cursorIndexOfPlaceName);
                _item.setPlaceName(_tmpPlaceName);
                final String _tmpRegion;
                _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
                _item.setRegion(_tmpRegion);
                final int _tmp_1;
                // The integer codes are decoded back into place and POI types by the mapper's
                // inverse functions.
                _tmp_1 = _cursor.getInt(_cursorIndexOfPlaceType);
                _item.setPlaceType(converter.toPlaceType(_tmp_1));
                final String _tmpPoiName;
                _tmpPoiName = _cursor.getString(_cursorIndexOfPoiName);
                _item.setPoiName(_tmpPoiName);
                final String _tmpQuarter;
                _tmpQuarter = _cursor.getString(_cursorIndexOfQuarter);
                _item.setQuarter(_tmpQuarter);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfWaypoints);
                _item.setWaypoints(converter.wayPointsFromJson(_tmp_2));
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfGeocodePoiType);
                _item.setGeocodePoiType(converter.toGeocodePoiType(_tmp_3));
                final long _tmpAdvertIdentifier;
                _tmpAdvertIdentifier = _cursor.getLong(_cursorIndexOfAdvertIdentifier);
                _item.setAdvertIdentifier(_tmpAdvertIdentifier);
                // Each row becomes a new RouteEntity, and no entity instance is shared between
                // slots of the array.
                _result[_index] = _item;
                _index ++;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
