package backup;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Room DAO of BackupRouteData: store writes one record (an equal id replaces it), clear empties the table.
 */
public final class BackupSinkImpl implements BackupSink {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<BackupRouteData> insertAdapter;

  private final SharedSQLiteStatement clearStatement;

  public BackupSinkImpl(final RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<BackupRouteData>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `BackupRouteData` (`id`,`data`,`requestData`,`distanceTraveled`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final BackupRouteData entity) {
        statement.bindLong(1, entity.getId());
        statement.bindBlob(2, entity.getData());
        statement.bindBlob(3, entity.getRequestData());
        statement.bindDouble(4, entity.getDistanceTraveled());
      }
    };
    this.clearStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM BackupRouteData";
      }
    };
  }

  @Override
  public void store(final BackupRouteData data) {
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
  public void clear() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = clearStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      clearStatement.release(_stmt);
    }
  }
}
