package pl.lorletix.mobi.android.vwfs.services.navi.service.backup;

import androidx.room.h_2;
import androidx.room.n_2;
import androidx.room.r_2;

import backup.BackupSink;
import backup.BackupSinkImpl;

import i1.f_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database with the single table BackupRouteData, which holds an id, two blobs and a
 * distance.
 */
public final class BackupRouteDatabase_Impl extends BackupRouteDatabase {
  private volatile BackupSink _routeDao;

  @Override
  protected j1.c_2 h(h_2 configuration) {
    final r_2 _openHelper = new r_2(configuration, new r_2.a_2(4) {
      @Override
      public void a(j1.b_2 _db) {
        // Column names, types and NOT NULL flags here must match the expected schema built in g().
        // Any difference makes g() return false.
        _db.y("CREATE TABLE IF NOT EXISTS `BackupRouteData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` BLOB NOT NULL, `requestData` BLOB NOT NULL, `distanceTraveled` REAL NOT NULL)");
        _db.y("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This identity hash is the same string passed first to r_2 below.
        _db.y("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a81abdd4e37331cb45d5176f62fad373')");
      }

      @Override
      public void b(j1.b_2 _db) {
        // Drops the table first, then calls b(_db) on each entry of h in list order.
        _db.y("DROP TABLE IF EXISTS `BackupRouteData`");
        if (BackupRouteDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = BackupRouteDatabase_Impl.this.h.size(); _i < _size; _i++) {
            BackupRouteDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(j1.b_2 _db) {
        if (BackupRouteDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = BackupRouteDatabase_Impl.this.h.size(); _i < _size; _i++) {
            BackupRouteDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(j1.b_2 _db) {
        // Field a is set before r(_db) and the per-entry callbacks run.
        BackupRouteDatabase_Impl.this.a = _db;
        BackupRouteDatabase_Impl.this.r(_db);
        if (BackupRouteDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = BackupRouteDatabase_Impl.this.h.size(); _i < _size; _i++) {
            BackupRouteDatabase_Impl.this.h.get(_i).c(_db);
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
        final HashMap<String, f_2.a_2> _columnsBackupRouteData = new HashMap<String, f_2.a_2>(4);
        // id is the only column with 1 as the fourth argument, matching its PRIMARY KEY in the
        // CREATE statement.
        _columnsBackupRouteData.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsBackupRouteData.put("data", new f_2.a_2("data", "BLOB", true, 0, null, 1));
        _columnsBackupRouteData.put("requestData", new f_2.a_2("requestData", "BLOB", true, 0, null, 1));
        _columnsBackupRouteData.put("distanceTraveled", new f_2.a_2("distanceTraveled", "REAL", true, 0, null, 1));
        final HashSet<f_2.b_2> _foreignKeysBackupRouteData = new HashSet<f_2.b_2>(0);
        final HashSet<f_2.d_2> _indicesBackupRouteData = new HashSet<f_2.d_2>(0);
        final f_2 _infoBackupRouteData = new f_2("BackupRouteData", _columnsBackupRouteData, _foreignKeysBackupRouteData, _indicesBackupRouteData);
        final f_2 _existingBackupRouteData = f_2.a(_db, "BackupRouteData");
        // Any mismatch between the expected and the existing table gives a failed result that
        // includes both descriptions.
        if (! _infoBackupRouteData.equals(_existingBackupRouteData)) {
          return new r_2.b_2(false, "BackupRouteData(pl.lorletix.mobi.android.vwfs.services.navi.service.backup.BackupRouteData).\n"
                  + " Expected:\n" + _infoBackupRouteData + "\n"
                  + " Found:\n" + _existingBackupRouteData);
        }
        return new r_2.b_2(true, null);
      }
    }, "a81abdd4e37331cb45d5176f62fad373", "544244c9d522b962344caae401d8eff4");
    final j1.c_2.b_2 _sqliteConfig = j1.c_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openHelper)
        .a();
    final j1.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected n_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new n_2(this, _shadowTablesMap, _viewTables, "BackupRouteData");
  }

  @Override
  public BackupSink getDao() {
    // The volatile field lets this unlocked read see a fully built instance. The lock makes sure
    // only one BackupSinkImpl is created.
    if (_routeDao != null) {
      return _routeDao;
    } else {
      synchronized(this) {
        if(_routeDao == null) {
          _routeDao = new BackupSinkImpl(this);
        }
        return _routeDao;
      }
    }
  }
}
