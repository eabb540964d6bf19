/*
 * Keeps TelemetryData records, each a key and a byte payload, as a queue in a Room table. offer
 * inserts or replaces by key, poll reads the record with the smallest key without removing it,
 * removeBefore deletes the single row whose key equals the argument, and size counts rows. A
 * caller that polls and then passes the polled key to removeBefore drops the head, so the next
 * poll returns the following record.
 */
package app.telemetry;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TelemetryDataRoomDao implements TelemetryDataQueue {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<TelemetryData> insertAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public TelemetryDataRoomDao(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<TelemetryData>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TelemetryData` (`id`,`requestData`) VALUES (?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final TelemetryData entity) {
        // The record key is stored in the id column; a null payload becomes SQL NULL, which poll's
        // getBlob reads back as null.
        statement.bindLong(1, entity.getRecordKey());
        if (entity.getPayload() == null) {
          statement.bindNull(2);
        } else {
          statement.bindBlob(2, entity.getPayload());
        }
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Matches one id exactly, not a range: with keys 3, 5 and 9, removeBefore(5) deletes only
        // row 5 and removeBefore(4) deletes nothing.
        final String query = "DELETE FROM TelemetryData WHERE id = ?";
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
  public TelemetryData poll() {
    // Smallest id first: with keys 3, 5 and 9 this returns 3 until row 3 is removed; an empty
    // table gives null.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM TelemetryData ORDER BY id ASC LIMIT 1", 0);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      final int cursorIndexOfRecordKey = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      final int cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(cursor, "requestData");
      final TelemetryData _result;
      if(cursor.moveToFirst()) {
        final long _tmpRecordKey;
        _tmpRecordKey = cursor.getLong(cursorIndexOfRecordKey);
        final byte[] _tmpPayload;
        _tmpPayload = cursor.getBlob(cursorIndexOfPayload);
        _result = new TelemetryData(_tmpRecordKey,_tmpPayload);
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
  public void offer(final TelemetryData data) {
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
  public int size() {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM TelemetryData", 0);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row even on an empty table, so the count sits in column 0; the zero
      // branch covers a cursor with no rows.
      if(cursor.moveToFirst()) {
        _result = cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      cursor.close();
      statement.release();
    }
  }
}
