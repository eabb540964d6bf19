/*
 * Keeps raw telemetry payloads as id and blob rows in the CrudeTelemetryData table of a Room
 * database. Writes go through an insertion adapter and a reusable delete statement, each inside a
 * transaction. Reads use pooled queries that are released in finally blocks. peekNext returns the
 * row with the smallest id, so calling it and then deleteById with that id removes rows in
 * ascending id order.
 */
package app.telemetry3;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CrudeTelemetryDao implements CrudeTelemetryStore {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<CrudeTelemetryData> insertAdapter;
    private final SharedSQLiteStatement deleteByIdStatement;

    public CrudeTelemetryDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<CrudeTelemetryData>(database) {
            @Override
            public String createQuery() {
                // A row that already has the same id is replaced, so store also works as an
                // update.
                return "INSERT OR REPLACE INTO `CrudeTelemetryData` (`id`,`requestData`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CrudeTelemetryData data) {
                statement.bindLong(1, data.getId());
                if (data.getData() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindBlob(2, data.getData());
                }
            }
        };
        // One compiled DELETE is shared across calls: acquire hands it out and release returns it
        // for reuse.
        deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM CrudeTelemetryData WHERE id = ?";
            }
        };
    }

    @Override
    public void store(CrudeTelemetryData data) {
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
    public CrudeTelemetryData peekNext() {
        // Ascending id with LIMIT 1 gives the smallest id first, and an empty table returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CrudeTelemetryData ORDER BY id ASC LIMIT 1", 0);
        database.assertNotSuspendingTransaction();
        CrudeTelemetryData data = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int requestDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "requestData");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                byte[] requestData = cursor.getBlob(requestDataIndex);
                data = new CrudeTelemetryData(id, requestData);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return data;
    }

    @Override
    public void deleteById(long id) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteByIdStatement.acquire();
        // The argument is bound before the transaction opens. Because the statement is reused,
        // each call binds its own id again.
        statement.bindLong(1, id);
        database.beginTransaction();
        try {
            // An id that is not present deletes nothing and raises no error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Runs in finally, after database.endTransaction(), so it happens even when the delete throws.
            deleteByIdStatement.release(statement);
        }
    }

    @Override
    public int size() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM CrudeTelemetryData", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // COUNT(*) yields one row even for an empty table, so 0 comes back there as the count
            // itself.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
