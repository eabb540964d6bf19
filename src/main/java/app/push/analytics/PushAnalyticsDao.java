package app.push.analytics;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import g1.h_2;
import g1.i_2;
import g1.m_2;

/**
 * Queue of push analytics rows. Every method runs synchronously, and each write is wrapped in its
 * own try/finally on the database.
 */
public final class PushAnalyticsDao implements PushQueue {
    private final RoomDatabase database;
    private final i_2<PushRecord> insertAdapter;
    private final h_2<PushRecord> deleteAdapter;

    public PushAnalyticsDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new i_2<PushRecord>(database) {
            @Override
            public String d() {
                // With OR REPLACE, a row whose id already exists is overwritten rather than
                // causing a conflict error.
                return "INSERT OR REPLACE INTO `PushAnalyticsData` (`id`,`request`) VALUES (?,?)";
            }

            @Override
            public void g(j1.f_2 statement, PushRecord record) {
                if (record.getId() == null) {
                    statement.y0(1);
                } else {
                    statement.W(1, record.getId().intValue());
                }
                if (record.getRequest() == null) {
                    statement.y0(2);
                } else {
                    statement.c0(2, record.getRequest());
                }
            }
        };
        deleteAdapter = new h_2<PushRecord>(database) {
            @Override
            public String d() {
                return "DELETE FROM `PushAnalyticsData` WHERE `id` = ?";
            }

            @Override
            public void g(j1.f_2 statement, PushRecord record) {
                // A null id binds NULL, and `id = NULL` matches no row in SQL, so nothing is
                // deleted.
                if (record.getId() == null) {
                    statement.y0(1);
                } else {
                    statement.W(1, record.getId().intValue());
                }
            }
        };
    }

    @Override
    public void insert(PushRecord record) {
        database.d();
        database.e();
        try {
            insertAdapter.i(record);
            database.y();
        } finally {
            // This runs in finally, so it still happens when the delete throws.
            database.i();
        }
    }

    @Override
    public void remove(PushRecord record) {
        database.d();
        database.e();
        try {
            deleteAdapter.h(record);
            database.y();
        } finally {
            database.i();
        }
    }

    @Override
    public PushRecord peek() {
        // There is no ORDER BY, so SQL does not fix which row comes back. Returns null when the
        // table is empty.
        m_2 query = m_2.c("SELECT * FROM PushAnalyticsData LIMIT 1", 0);
        database.d();
        PushRecord record = null;
        Cursor cursor = i1.c_2.b(database, query, false, null);
        try {
            int idIndex = i1.b_2.e(cursor, "id");
            int requestIndex = i1.b_2.e(cursor, "request");
            if (cursor.moveToFirst()) {
                Integer id = cursor.isNull(idIndex) ? null : Integer.valueOf(cursor.getInt(idIndex));
                // The request may be null when the column is NULL.
                byte[] request = cursor.getBlob(requestIndex);
                record = new PushRecord(id, request);
            }
        } finally {
            cursor.close();
            query.k();
        }
        return record;
    }

    @Override
    public int size() {
        m_2 query = m_2.c("SELECT COUNT(*) FROM PushAnalyticsData", 0);
        database.d();
        Cursor cursor = i1.c_2.b(database, query, false, null);
        try {
            // Falls back to 0 if the cursor has no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            query.k();
        }
    }
}
