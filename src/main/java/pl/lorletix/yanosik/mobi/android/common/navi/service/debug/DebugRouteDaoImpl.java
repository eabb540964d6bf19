package pl.lorletix.yanosik.mobi.android.common.navi.service.debug;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO of DebugRouteData: insert adds a route under a new id, getLast reads the newest one.
 */
public final class DebugRouteDaoImpl implements DebugRouteDao {
  private final RoomDatabase database;

  private final SharedSQLiteStatement insertStatement;

  public DebugRouteDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "INSERT INTO `DebugRouteData` (`data`) VALUES (?)";
      }
    };
  }

  @Override
  public void insert(final byte[] route) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = insertStatement.acquire();
    _stmt.bindBlob(1, route);
    database.beginTransaction();
    try {
      _stmt.executeInsert();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      insertStatement.release(_stmt);
    }
  }

  @Override
  public DebugRouteData getLast() {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT `id`, `data` FROM DebugRouteData ORDER BY id DESC LIMIT 1", 0);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      return cursor.moveToFirst() ? new DebugRouteData(cursor.getLong(0), cursor.getBlob(1)) : null;
    } finally {
      cursor.close();
      statement.release();
    }
  }
}
