/*
 * Stores push analytics requests as id and blob rows in the PushAnalyticsData table of a Room
 * database, and serves them as a queue. The constructor builds one insertion adapter and one
 * deletion adapter, each binding record fields into a prepared statement. insert and remove wrap
 * those adapters in a transaction. peek and size run read queries and release their cursor and
 * pooled query in finally blocks.
 */
package app.push.analytics;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PushAnalyticsDao implements PushQueue {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<PushRecord> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<PushRecord> deleteAdapter;

    public PushAnalyticsDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<PushRecord>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a second insert with an existing id overwrite that row instead
                // of failing.
                return "INSERT OR REPLACE INTO `PushAnalyticsData` (`id`,`request`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PushRecord record) {
                // A null request id is bound as SQL NULL rather than unboxed, since unboxing null
                // would throw.
                if (record.getRequestId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, record.getRequestId());
                }
                if (record.getRequest() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindBlob(2, record.getRequest());
                }
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<PushRecord>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `PushAnalyticsData` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, PushRecord record) {
                // With a null id the WHERE clause compares against NULL, which matches no row, so
                // nothing is deleted.
                if (record.getRequestId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, record.getRequestId());
                }
            }
        };
    }

    @Override
    public void insert(PushRecord record) {
        database.assertNotSuspendingTransaction();
        // endTransaction in finally commits only if setTransactionSuccessful was reached, so an
        // exception from the adapter rolls the insert back.
        database.beginTransaction();
        try {
            insertAdapter.insert(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void remove(PushRecord record) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Deleting an id that is not present affects no row and raises no error.
            deleteAdapter.handle(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public PushRecord peek() {
        // The query has no ORDER BY, so the row returned is whichever SQLite yields first. An
        // empty table leaves record null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PushAnalyticsData LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        PushRecord record = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Both lookups throw if the result lacks the column, before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int requestIndex = CursorUtil.getColumnIndexOrThrow(cursor, "request");
            if (cursor.moveToFirst()) {
                // A NULL id column becomes a null Integer rather than 0.
                Integer id = cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex));
                byte[] request = cursor.getBlob(requestIndex);
                record = new PushRecord(id, request);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return record;
    }

    @Override
    public int size() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM PushAnalyticsData", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // COUNT(*) always yields one row; the 0 branch only covers a cursor that has none.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
