/*
 * Stores TelemetryDataToSynchronize records in a Room table and exposes them as a queue ordered by
 * id. peekId gives the smallest id, get loads the full record for an id with its GPS, motion and
 * usage lists parsed from JSON, removeBefore deletes the row with exactly that id, and offer
 * inserts or replaces by id. A consumer can call peekId, fetch that record with get, then pass the
 * same id to removeBefore, after which peekId moves to the next id. All list columns go through
 * one shared TelemetryJsonConverter, and each write runs in its own transaction.
 */
package app.telemetry;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import app.sensor.sample.GpsData;
import app.sensor.sample.MotionSample;
import app.sensor.sample.TimeHolder;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TelemetryDataToSynchronizeRoomDao implements TelemetryDataToSynchronizeQueue {
  private final RoomDatabase database;

  // Insert reused across offers; OR REPLACE lets a record with an existing id overwrite the queued
  // row.
  private final EntityInsertionAdapter<TelemetryDataToSynchronize> insertAdapter;

  private final TelemetryJsonConverter converters = new TelemetryJsonConverter();

  private final SharedSQLiteStatement deleteAdapter;

  public TelemetryDataToSynchronizeRoomDao(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<TelemetryDataToSynchronize>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TelemetryDataToSynchronize` (`id`,`trackId`,`locations`,`sensors`,`usageDetected`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TelemetryDataToSynchronize entity) {
        // This table has no timestamp column, so trackId takes index 2 and the three lists take
        // indices 3 to 5.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTrackId());
        final String tmp = converters.toGpsJson(entity.getLocations());
        if (tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, tmp);
        }
        final String tmp_1 = converters.toSensorJson(entity.getSensors());
        if (tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, tmp_1);
        }
        final String tmp_2 = converters.toPhoneUsageJson(entity.getUsageDetected());
        if (tmp_2 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, tmp_2);
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Exact match on id: with ids 7 and 12 queued, removeBefore(7) deletes row 7 and
        // removeBefore(10) deletes nothing.
        final String query = "DELETE FROM TelemetryDataToSynchronize WHERE id = ?";
        return query;
      }
    };
  }

  @Override
  public void removeBefore(final long recordKey) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, recordKey);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAdapter.release(_stmt);
    }
  }

  @Override
  public long peekId() {
    // Reads only the id column, so no JSON is parsed just to learn the head of the queue.
    final String _sql = "SELECT id FROM TelemetryDataToSynchronize ORDER BY id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        // An empty table yields 0; with ids 7 and 12 queued the result is 7.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void offer(final TelemetryDataToSynchronize data) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public TelemetryDataToSynchronize get(final long recordId) {
    final String _sql = "SELECT * FROM TelemetryDataToSynchronize WHERE id = ?";
    // One bind argument, the requested id, placed at index 1 before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "trackId");
      final int _cursorIndexOfLocations = CursorUtil.getColumnIndexOrThrow(_cursor, "locations");
      final int _cursorIndexOfSensors = CursorUtil.getColumnIndexOrThrow(_cursor, "sensors");
      final int _cursorIndexOfUsageDetected = CursorUtil.getColumnIndexOrThrow(_cursor, "usageDetected");
      final TelemetryDataToSynchronize _result;
      // With no row for recordId the result is null, for example get(10) when only ids 7 and 12
      // exist.
      if(_cursor.moveToFirst()) {
        final long _tmpRecordId;
        _tmpRecordId = _cursor.getLong(_cursorIndexOfRecordId);
        final long _tmpTrackId;
        _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
        final List<GpsData> _tmpLocations;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLocations);
        _tmpLocations = converters.fromGpsJson(_tmp);
        final List<MotionSample> _tmpSensors;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfSensors);
        _tmpSensors = converters.fromSensorJson(_tmp_1);
        final List<TimeHolder> _tmpUsageDetected;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUsageDetected);
        _tmpUsageDetected = converters.fromPhoneUsageJson(_tmp_2);
        _result = new TelemetryDataToSynchronize(_tmpRecordId,_tmpTrackId,_tmpLocations,_tmpSensors,_tmpUsageDetected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query even if a converter throws while parsing.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int size() {
    final String _sql = "SELECT COUNT(*) FROM TelemetryDataToSynchronize";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns a single row, so its first column holds the count; the zero branch covers
      // a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
