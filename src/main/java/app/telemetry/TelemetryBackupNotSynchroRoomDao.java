/*
 * Persists a telemetry backup record in the TelemetryBackupNotSynchroData table through Room.
 * store writes the given entity with INSERT OR REPLACE under its own id, while load and delete act
 * only on the row whose id is 0, so they see a record only if it was stored with id 0. The three
 * sample lists are turned into JSON text by one shared TelemetryJsonConverter on write and parsed
 * back on read. Each write runs in its own transaction, and every method first checks that it is
 * not called inside a suspending transaction.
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
public final class TelemetryBackupNotSynchroRoomDao implements TelemetryBackupNotSynchroStore {
  private final RoomDatabase database;

  // Compiled insert reused for every store; OR REPLACE means storing a record whose id already
  // exists overwrites that row instead of failing.
  private final EntityInsertionAdapter<TelemetryBackupNotSynchroData> insertAdapter;

  // One converter serves both bind and load, so each list column is written and read by matching
  // to and from methods.
  private final TelemetryJsonConverter converters = new TelemetryJsonConverter();

  private final SharedSQLiteStatement deleteAdapter;

  public TelemetryBackupNotSynchroRoomDao(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<TelemetryBackupNotSynchroData>(database) {
      @Override
      public String createQuery() {
        // The six placeholders are filled by bind in this column order, indices 1 to 6.
        return "INSERT OR REPLACE INTO `TelemetryBackupNotSynchroData` (`id`,`timestamp`,`trackId`,`locations`,`sensors`,`usageDetected`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final TelemetryBackupNotSynchroData entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTimestamp());
        statement.bindLong(3, entity.getTrackId());
        // A null JSON result is bound as SQL NULL rather than as text; load later hands that NULL
        // back to fromGpsJson as a null string.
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
    // Shared statement: acquire hands out one compiled delete and release returns it, so the two
    // calls must stay paired.
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM TelemetryBackupNotSynchroData WHERE id = 0";
        return query;
      }
    };
  }

  @Override
  public TelemetryBackupNotSynchroData load() {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM TelemetryBackupNotSynchroData WHERE id = 0", 0);
    database.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal; the cursor is closed in the finally block below.
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      // Columns are looked up by name and an exception is thrown if one is missing, so a table
      // without these columns fails here rather than reading wrong data.
      final int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      final int cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
      final int cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(cursor, "trackId");
      final int cursorIndexOfLocations = CursorUtil.getColumnIndexOrThrow(cursor, "locations");
      final int cursorIndexOfSensors = CursorUtil.getColumnIndexOrThrow(cursor, "sensors");
      final int cursorIndexOfUsageDetected = CursorUtil.getColumnIndexOrThrow(cursor, "usageDetected");
      final TelemetryBackupNotSynchroData _result;
      // Only the first row is read; with no row at id 0 the method returns null.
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
        _tmpLocations = converters.fromGpsJson(_tmp);
        final List<MotionSample> _tmpSensors;
        final String _tmp_1;
        _tmp_1 = cursor.getString(cursorIndexOfSensors);
        _tmpSensors = converters.fromSensorJson(_tmp_1);
        final List<TimeHolder> _tmpUsageDetected;
        final String _tmp_2;
        _tmp_2 = cursor.getString(cursorIndexOfUsageDetected);
        _tmpUsageDetected = converters.fromPhoneUsageJson(_tmp_2);
        _result = new TelemetryBackupNotSynchroData(_tmpId,_tmpTimestamp,_tmpTrackId,_tmpLocations,_tmpSensors,_tmpUsageDetected);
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
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back; the statement is released either way.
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
  public void store(final TelemetryBackupNotSynchroData data) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

}
