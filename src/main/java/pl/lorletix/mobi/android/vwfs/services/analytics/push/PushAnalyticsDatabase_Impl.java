package pl.lorletix.mobi.android.vwfs.services.analytics.push;

import androidx.room.h_2;
import androidx.room.n_2;
import androidx.room.q_2;
import androidx.room.r_2;

import app.push.analytics.PushAnalyticsDao;
import app.push.analytics.PushQueue;

import i1.f_2;

import java.util.HashMap;
import java.util.HashSet;

public final class PushAnalyticsDatabase_Impl extends PushAnalyticsDatabase {
    private volatile PushQueue pushDao;

    @Override
    public PushQueue getAnalyticsDao() {
        // Double-checked locking: the volatile field makes the unlocked read see a fully built
        // DAO, and the local copy avoids a second volatile read. At most one PushAnalyticsDao is
        // created per database instance.
        PushQueue pushDao = this.pushDao;
        if (pushDao != null) {
            return pushDao;
        }
        synchronized (this) {
            if (this.pushDao == null) {
                this.pushDao = new PushAnalyticsDao(this);
            }
            pushDao = this.pushDao;
        }
        return pushDao;
    }

    @Override
    protected n_2 g() {
        return new n_2(this, new HashMap(0), new HashMap(0), "PushAnalyticsData");
    }

    @Override
    protected j1.c_2 h(h_2 config) {
        return config.a.a(j1.c_2.b_2.a(config.b).c(config.c).b(new r_2(config, new r_2.a_2(1) {
            @Override
            public void a(j1.b_2 _db) {
                // These column definitions must match the expected columns built further down. Any
                // difference makes the table comparison fail.
                _db.y("CREATE TABLE IF NOT EXISTS `PushAnalyticsData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `request` BLOB NOT NULL)");
                _db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed id keeps a single row, so rerunning this
                // overwrites it rather than adding one. The hash written here must stay equal to
                // the first hash passed alongside this callback.
                _db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a8d8a6d2ea9f68b738ad891f849b894')");
            }

            @Override
            public void b(j1.b_2 _db) {
                _db.y("DROP TABLE IF EXISTS `PushAnalyticsData`");
                // Each of these loops skips a null list and walks it by index.
                if (PushAnalyticsDatabase_Impl.this.h != null) {
                    int size = PushAnalyticsDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((q_2.b_2) PushAnalyticsDatabase_Impl.this.h.get(i)).b(_db);
                    }
                }
            }

            @Override
            protected void c(j1.b_2 _db) {
                if (PushAnalyticsDatabase_Impl.this.h != null) {
                    int size = PushAnalyticsDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((q_2.b_2) PushAnalyticsDatabase_Impl.this.h.get(i)).a(_db);
                    }
                }
            }

            @Override
            public void d(j1.b_2 _db) {
                PushAnalyticsDatabase_Impl.this.a = _db;
                PushAnalyticsDatabase_Impl.this.r(_db);
                if (PushAnalyticsDatabase_Impl.this.h != null) {
                    int size = PushAnalyticsDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((q_2.b_2) PushAnalyticsDatabase_Impl.this.h.get(i)).c(_db);
                    }
                }
            }

            @Override
            public void e(j1.b_2 _db) {
            }

            @Override
            public void f(j1.b_2 _db) {
                i1.c_2.a(_db);
            }

            @Override
            protected r_2.b_2 g(j1.b_2 _db) {
                HashMap<String, f_2.a_2> _columnsPushAnalyticsData = new HashMap(2);
                _columnsPushAnalyticsData.put("id", new f_2.a_2("id", "INTEGER", false, 1, null, 1));
                _columnsPushAnalyticsData.put("request", new f_2.a_2("request", "BLOB", true, 0, null, 1));
                f_2 _foreignKeysPushAnalyticsData = new f_2("PushAnalyticsData", _columnsPushAnalyticsData, new HashSet(0), new HashSet(0));
                f_2 _infoPushAnalyticsData = f_2.a(_db, "PushAnalyticsData");
                // Compares the expected table shape with what the open database actually has. On a
                // mismatch, both are put into the message so the difference is visible.
                if (_foreignKeysPushAnalyticsData.equals(_infoPushAnalyticsData)) {
                    return new r_2.b_2(true, null);
                }
                return new r_2.b_2(false, "PushAnalyticsData(pl.lorletix.mobi.android.vwfs.services.analytics.push.PushAnalyticsData).\n Expected:\n" + _foreignKeysPushAnalyticsData + "\n Found:\n" + _infoPushAnalyticsData);
            }
        }, "2a8d8a6d2ea9f68b738ad891f849b894", "6e4cd374cfcb1275999404974fb88ca8")).a());
    }
}
