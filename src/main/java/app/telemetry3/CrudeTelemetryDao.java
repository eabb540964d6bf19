package app.telemetry3;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import g1.i_2;
import g1.m_2;
import g1.n_2;

/**
 * Telemetry queue read in ascending id order. Every call is synchronous.
 */
public final class CrudeTelemetryDao implements CrudeTelemetryStore {
    private final RoomDatabase database;
    private final i_2<CrudeTelemetryData> insertAdapter;
    private final n_2 deleteByIdStatement;

    public CrudeTelemetryDao(RoomDatabase database) {
        this.database = database;
        insertAdapter = new i_2<CrudeTelemetryData>(database) {
            @Override
            public String d() {
                // An existing id is overwritten. The id is a primitive long, so it is always
                // bound, and 0 is bound as 0.
                return "INSERT OR REPLACE INTO `CrudeTelemetryData` (`id`,`requestData`) VALUES (?,?)";
            }

            @Override
            public void g(j1.f_2 statement, CrudeTelemetryData data) {
                statement.W(1, data.getId());
                if (data.getRequestData() == null) {
                    statement.y0(2);
                } else {
                    statement.c0(2, data.getRequestData());
                }
            }
        };
        deleteByIdStatement = new n_2(database) {
            @Override
            public String d() {
                return "DELETE FROM CrudeTelemetryData WHERE id = ?";
            }
        };
    }

    @Override
    public void store(CrudeTelemetryData data) {
        database.d();
        database.e();
        try {
            insertAdapter.i(data);
            database.y();
        } finally {
            database.i();
        }
    }

    @Override
    public CrudeTelemetryData peekNext() {
        // Returns the lowest id first, or null when the table is empty.
        m_2 query = m_2.c("SELECT * FROM CrudeTelemetryData ORDER BY id ASC LIMIT 1", 0);
        database.d();
        CrudeTelemetryData data = null;
        Cursor cursor = i1.c_2.b(database, query, false, null);
        try {
            int idIndex = i1.b_2.e(cursor, "id");
            int requestDataIndex = i1.b_2.e(cursor, "requestData");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                // requestData may be null when the column is NULL.
                byte[] requestData = cursor.getBlob(requestDataIndex);
                data = new CrudeTelemetryData(id, requestData);
            }
        } finally {
            cursor.close();
            query.k();
        }
        return data;
    }

    @Override
    public void deleteById(long id) {
        database.d();
        // The statement is acquired and bound before the try block.
        j1.f_2 statement = deleteByIdStatement.a();
        statement.W(1, id);
        database.e();
        try {
            statement.D();
            database.y();
        } finally {
            database.i();
            // Runs in finally, after database.i(), so it happens even when the delete throws.
            deleteByIdStatement.f(statement);
        }
    }

    @Override
    public int size() {
        m_2 query = m_2.c("SELECT COUNT(*) FROM CrudeTelemetryData", 0);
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
