/*
 * Room access for the TelemetryBackupData table, used as a one-slot backup: store inserts or
 * replaces the entity under whatever id it carries, and load and delete address only id 0. GPS,
 * motion and usage lists are encoded to JSON strings through a TelemetryJsonConverter when bound
 * and decoded from the same columns when read. Writes are wrapped in a transaction that commits
 * only if the statement finishes without throwing.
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
public final class TelemetryBackupRoomDao implements TelemetryBackupStore {
  private final RoomDatabase database;

  // Insert statement built once from createQuery and reused; a row with an equal id is replaced,
  // so storing twice with id 0 leaves one row holding the later data.
  private final EntityInsertionAdapter<TelemetryBackupData> insertAdapter;

  private final TelemetryJsonConverter converters = new TelemetryJsonConverter();

  private final SharedSQLiteStatement deleteAdapter;

  public TelemetryBackupRoomDao(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<TelemetryBackupData>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TelemetryBackupData` (`id`,`timestamp`,`trackId`,`locations`,`sensors`,`usageDetected`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TelemetryBackupData entity) {
        // Id, timestamp and trackId are bound as longs; the three lists follow at indices 4 to 6
        // as JSON text or NULL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTimestamp());
        statement.bindLong(3, entity.getTrackId());
        final String tmp = converters.toGpsJson(entity.getLocations());
        if (tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, tmp);
        }
        final String tmp_1 = converters.toSensorJson(entity.getSensors());
        if (tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, tmp_1);
        }
        final String tmp_2 = converters.toPhoneUsageJson(entity.getUsageDetected());
        if (tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, tmp_2);
        }
      }
    };
    // The delete has id 0 fixed in its SQL and takes no arguments, so it is acquired and released
    // without binding anything.
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM TelemetryBackupData WHERE id = 0";
        return query;
      }
    };
  }

  @Override
  public TelemetryBackupData load() {
    // Acquired with zero arguments because the id is literal in the SQL; released in the finally
    // block so the pooled query can be reused.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM TelemetryBackupData WHERE id = 0", 0);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      final int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      final int cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
      final int cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(cursor, "trackId");
      final int cursorIndexOfLocations = CursorUtil.getColumnIndexOrThrow(cursor, "locations");
      final int cursorIndexOfSensors = CursorUtil.getColumnIndexOrThrow(cursor, "sensors");
      final int cursorIndexOfUsageDetected = CursorUtil.getColumnIndexOrThrow(cursor, "usageDetected");
      final TelemetryBackupData _result;
      // Reads just the first row; returns null when the table has no row with id 0, for example
      // before any store or right after delete.
      if(cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = cursor.getLong(cursorIndexOfId);
        final long _tmpTimestamp;
        _tmpTimestamp = cursor.getLong(cursorIndexOfTimestamp);
        final long _tmpTrackId;
        _tmpTrackId = cursor.getLong(cursorIndexOfTrackId);
        final List<GpsData> _tmpLocations;
        final String _tmp;
        _tmp = cursor.getString(cursorIndexOfLocations);
        // Each JSON column is parsed by the converter method that matches the one used for it in
        // bind.
        _tmpLocations = converters.fromGpsJson(_tmp);
        final List<MotionSample> _tmpSensors;
        final String _tmp_1;
        _tmp_1 = cursor.getString(cursorIndexOfSensors);
        _tmpSensors = converters.fromSensorJson(_tmp_1);
        final List<TimeHolder> _tmpUsageDetected;
        final String _tmp_2;
        _tmp_2 = cursor.getString(cursorIndexOfUsageDetected);
        _tmpUsageDetected = converters.fromPhoneUsageJson(_tmp_2);
        _result = new TelemetryBackupData(_tmpId,_tmpTimestamp,_tmpTrackId,_tmpLocations,_tmpSensors,_tmpUsageDetected);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      cursor.close();
      statement.release();
    }
  }

  @Override
  public void delete() {
    database.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and given back in the finally block
    // after it ends, so the shared delete is released even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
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
  public void store(final TelemetryBackupData data) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Insert and commit share one transaction; an exception from converting or inserting skips
      // setTransactionSuccessful, so nothing is written.
      insertAdapter.insert(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

}
