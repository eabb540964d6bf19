/*
 * Room data-access implementation that keeps four kinds of vehicle lists (makes, modlevones,
 * models and types), each stored as a row with an id and a whole list serialized into one text
 * column by a matching converter. The constructor builds one insertion adapter and one delete-all
 * statement per table against the shared database. Every write runs in its own transaction. Reads
 * borrow a pooled query, map at most the first row back through the converter, and release the
 * cursor and query in finally. An empty result reads as null.
 */
package app.etx.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxMake;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModel;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModlevone;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxType;

public final class EtxDaoImpl implements EtxDao {
    /**
     * Shared database: every adapter and statement below is compiled against it, and each method
     * uses it for transactions and queries.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<MakeEntity> __insertionAdapterOfMakeEntity;

    /**
     * Each converter serializes its list in bind and parses it back in the matching getter, so a
     * format change on one side must be made on the other.
     */
    private final MakeConverter makeConverter = new MakeConverter();

    private final EntityInsertionAdapter<EtxModlevoneEntity> __insertionAdapterOfEtxModlevoneEntity;

    private final ModlevoneConverter modlevoneConverter = new ModlevoneConverter();

    private final EntityInsertionAdapter<EtxModelEntity> __insertionAdapterOfEtxModelEntity;

    private final ModelConverter modelConverter = new ModelConverter();

    private final EntityInsertionAdapter<EtxTypeEntity> __insertionAdapterOfEtxTypeEntity;

    private final TypeConverter typeConverter = new TypeConverter();

    private final SharedSQLiteStatement __preparedStmtOfDeleteModlevones;

    private final SharedSQLiteStatement __preparedStmtOfDeleteModels;

    private final SharedSQLiteStatement __preparedStmtOfDeleteTypes;

    private final SharedSQLiteStatement __preparedStmtOfDeleteMakes;

    public EtxDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Compiles the make INSERT once; bind fills it for each entity, so insert() never rebuilds
        // the SQL.
        this.__insertionAdapterOfMakeEntity = new EntityInsertionAdapter<MakeEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite delete any row that conflicts on a uniqueness constraint
                // and then insert this one, so a conflict overwrites the stored list rather than
                // failing.
                return "INSERT OR REPLACE INTO `EtxMakeEntity` (`id`,`etxMakes`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, MakeEntity entity) {
                // Placeholders are 1-based: the id goes to slot 1, and the list serialized by
                // makeConverter goes to slot 2.
                statement.bindLong(1, entity.getId());
                String _tmp;
                _tmp = makeConverter.fromList(entity.getEtxMakes());
                // A null serialization is stored as SQL NULL through bindNull, since bindString
                // rejects a null value.
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
            }
        };
        // Same bind shape as the make adapter, using modlevoneConverter and the etxModlevones
        // column.
        this.__insertionAdapterOfEtxModlevoneEntity = new EntityInsertionAdapter<EtxModlevoneEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `EtxModlevoneEntity` (`id`,`etxModlevones`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EtxModlevoneEntity entity) {
                statement.bindLong(1, entity.getId());
                String _tmp;
                _tmp = modlevoneConverter.fromList(entity.getEtxModlevones());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
            }
        };
        // Same shape again for models, serialized by modelConverter.
        this.__insertionAdapterOfEtxModelEntity = new EntityInsertionAdapter<EtxModelEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `EtxModelEntity` (`id`,`etxModels`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EtxModelEntity entity) {
                statement.bindLong(1, entity.getId());
                String _tmp;
                _tmp = modelConverter.fromList(entity.getEtxModels());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
            }
        };
        // And for types, serialized by typeConverter; getTypeById reads this column back through
        // the same converter.
        this.__insertionAdapterOfEtxTypeEntity = new EntityInsertionAdapter<EtxTypeEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `EtxTypeEntity` (`id`,`etxTypes`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EtxTypeEntity entity) {
                statement.bindLong(1, entity.getId());
                String _tmp;
                _tmp = typeConverter.fromList(entity.getEtxTypes());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, _tmp);
                }
            }
        };
        // These delete statements take no arguments, so each is compiled once and handed out
        // through acquire; SharedSQLiteStatement makes a fresh one if the shared one is already in
        // use.
        this.__preparedStmtOfDeleteModlevones = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM EtxModlevoneEntity";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteModels = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM EtxModelEntity";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteTypes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM EtxTypeEntity";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteMakes = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM EtxMakeEntity";
                return _query;
            }
        };
    }

    @Override
    public void insertMake(MakeEntity make) {
        // Throws if called from inside a coroutine-scoped Room transaction, where this blocking
        // call is not allowed.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMakeEntity.insert(make);
            // Reached only when insert returns normally; without it, endTransaction below rolls
            // the insert back.
            __db.setTransactionSuccessful();
        } finally {
            // Runs even when insert throws, so the transaction is always closed, committing only
            // if it was marked successful above.
            __db.endTransaction();
        }
    }

    /**
     * Same commit-or-roll-back pattern as insertMake, for the modlevone table.
     */
    @Override
    public void insertModlevone(EtxModlevoneEntity modlevone) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfEtxModlevoneEntity.insert(modlevone);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same commit-or-roll-back pattern as insertMake, for the type table.
     */
    @Override
    public void insertType(EtxTypeEntity type) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfEtxTypeEntity.insert(type);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the type row with this id, its list decoded through typeConverter, or null when no
     * row matches; if several rows matched, only the first would be read.
     */
    @Override
    public EtxTypeEntity getTypeById(long id) {
        final String _sql = "SELECT * FROM EtxTypeEntity WHERE id = ?";
        // Borrows a pooled query object sized for one argument; release in the finally block hands
        // it back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // Passing false asks for no cursor copy, and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved by name, and a missing column throws
            // IllegalArgumentException instead of reading the wrong column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfEtxTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "etxTypes");
            final EtxTypeEntity _result;
            // moveToFirst returns false on an empty result, which is the null case.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final List<EtxType> _tmpEtxTypes;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfEtxTypes);
                // The raw text, which is null if the column holds NULL, goes straight to the
                // converter to rebuild the list.
                _tmpEtxTypes = typeConverter.toList(_tmp);
                _result = new EtxTypeEntity(_tmpId,_tmpEtxTypes);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, on the found and not-found paths
            // and also when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Empties the modlevone table in one transaction; after it, getModlevoneById returns null for
     * any id.
     */
    @Override
    public void deleteAllModlevones() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in finally after it
        // ends, so it returns to the pool even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModlevones.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteModlevones.release(_stmt);
        }
    }

    /**
     * Same delete pattern, for the model table.
     */
    @Override
    public void deleteAllModels() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteModels.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteModels.release(_stmt);
        }
    }

    /**
     * Same commit-or-roll-back insert as insertMake, for the model table; a conflicting row is
     * replaced.
     */
    @Override
    public void insertModel(EtxModelEntity model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfEtxModelEntity.insert(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Same lookup as getTypeById, against the modlevone table and decoded by modlevoneConverter.
     */
    @Override
    public EtxModlevoneEntity getModlevoneById(long id) {
        final String _sql = "SELECT * FROM EtxModlevoneEntity WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfEtxModlevones = CursorUtil.getColumnIndexOrThrow(_cursor, "etxModlevones");
            final EtxModlevoneEntity _result;
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final List<EtxModlevone> _tmpEtxModlevones;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfEtxModlevones);
                _tmpEtxModlevones = modlevoneConverter.toList(_tmp);
                _result = new EtxModlevoneEntity(_tmpId,_tmpEtxModlevones);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Reads the make table with no WHERE clause and returns only the first row the cursor yields,
     * whatever its id; with no ORDER BY, SQL fixes no order among several rows.
     */
    @Override
    public MakeEntity getMake() {
        final String _sql = "SELECT * FROM EtxMakeEntity";
        // Zero argument slots, as the SQL has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfEtxMakes = CursorUtil.getColumnIndexOrThrow(_cursor, "etxMakes");
            final MakeEntity _result;
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final List<EtxMake> _tmpEtxMakes;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfEtxMakes);
                _tmpEtxMakes = makeConverter.toList(_tmp);
                _result = new MakeEntity(_tmpId,_tmpEtxMakes);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same lookup as getTypeById, on the model table through modelConverter.
     */
    @Override
    public EtxModelEntity getModelById(long id) {
        final String _sql = "SELECT * FROM EtxModelEntity WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfEtxModels = CursorUtil.getColumnIndexOrThrow(_cursor, "etxModels");
            final EtxModelEntity _result;
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final List<EtxModel> _tmpEtxModels;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfEtxModels);
                _tmpEtxModels = modelConverter.toList(_tmp);
                _result = new EtxModelEntity(_tmpId,_tmpEtxModels);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same delete pattern, clearing the make table, after which getMake returns null.
     */
    @Override
    public void deleteAllMakes() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMakes.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMakes.release(_stmt);
        }
    }

    /**
     * Same delete pattern, for the type table.
     */
    @Override
    public void deleteAllTypes() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTypes.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteTypes.release(_stmt);
        }
    }
}
