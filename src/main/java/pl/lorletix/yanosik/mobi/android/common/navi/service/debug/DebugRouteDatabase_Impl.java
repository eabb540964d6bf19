package pl.lorletix.yanosik.mobi.android.common.navi.service.debug;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import i1.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation for a single table, DebugRouteData, created at schema version 1.
 */
public final class DebugRouteDatabase_Impl extends DebugRouteDatabase {
    @Override
    protected j1.c_2 h(DatabaseConfiguration configuration) {
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void a(j1.b_2 _db) {
                _db.y("CREATE TABLE IF NOT EXISTS `DebugRouteData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `data` BLOB NOT NULL)");
                _db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This identity hash must match the first hash passed to RoomOpenHelper below.
                // Room compares the stored value on open to detect a schema change.
                _db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ece6469b5c114c83b717b42f71c04087')");
            }

            @Override
            public void b(j1.b_2 _db) {
                // Drops the table, then calls each entry of h, cast to RoomDatabase.Callback. When
                // h is null, no callback is called.
                _db.y("DROP TABLE IF EXISTS `DebugRouteData`");
                if (DebugRouteDatabase_Impl.this.h != null) {
                    int _size = DebugRouteDatabase_Impl.this.h.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback) DebugRouteDatabase_Impl.this.h.get(_i)).b(_db);
                    }

                }
            }

            @Override
            protected void c(j1.b_2 _db) {
                if (DebugRouteDatabase_Impl.this.h != null) {
                    int _size = DebugRouteDatabase_Impl.this.h.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback) DebugRouteDatabase_Impl.this.h.get(_i)).a(_db);
                    }

                }
            }

            @Override
            public void d(j1.b_2 _db) {
                // The database is assigned before r and the callbacks run.
                DebugRouteDatabase_Impl.this.a = _db;
                DebugRouteDatabase_Impl.this.r(_db);
                if (DebugRouteDatabase_Impl.this.h != null) {
                    int _size = DebugRouteDatabase_Impl.this.h.size();

                    for (int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback) DebugRouteDatabase_Impl.this.h.get(_i)).c(_db);
                    }

                }
            }

            @Override
            public void e(j1.b_2 _db) {
            }

            @Override
            public void f(j1.b_2 _db) {
                // This is the only step in f. Nothing here touches DebugRouteData.
                i1.c_2.a(_db);
            }

            // Compares the table found in the database with the expected schema
            @Override
            protected RoomOpenHelper.ValidationResult g(j1.b_2 _db) {
                HashMap<String, f_2.a_2> _columnsDebugRouteData = new HashMap<>(2);
                _columnsDebugRouteData.put("id", new f_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsDebugRouteData.put("data", new f_2.a_2("data", "BLOB", true, 0, null, 1));
                HashSet<f_2.b_2> _foreignKeysDebugRouteData = new HashSet<>(0);
                HashSet<f_2.d_2> _indicesDebugRouteData = new HashSet<>(0);
                f_2 _infoDebugRouteData = new f_2("DebugRouteData", _columnsDebugRouteData, _foreignKeysDebugRouteData, _indicesDebugRouteData);
                f_2 _existingDebugRouteData = f_2.a(_db, "DebugRouteData");
                // A difference in columns, foreign keys or indices fails validation. The message
                // shows both the expected and the found table info.
                if (!_infoDebugRouteData.equals(_existingDebugRouteData)) {
                    return new RoomOpenHelper.ValidationResult(false, "DebugRouteData(pl.lorletix.yanosik.mobi.android.common.navi.service.debug.DebugRouteData).\n Expected:\n" + _infoDebugRouteData + "\n" + " Found:\n" + _existingDebugRouteData);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
            }
        }, "ece6469b5c114c83b717b42f71c04087", "a1ecc5981eb3a82e726f34e24f041043");
        j1.c_2.b_2 _sqliteConfig = j1.c_2.b_2.a(configuration.b).c(configuration.c).b(_openCallback).a();
        return configuration.a.a(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker g() {
        // There are no shadow tables or views, so invalidation follows only DebugRouteData.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"DebugRouteData"});
    }
}
