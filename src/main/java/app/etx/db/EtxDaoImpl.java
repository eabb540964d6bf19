package app.etx.db;

import android.database.Cursor;

import androidx.room.q_2;

import g1.i_2;
import g1.m_2;
import g1.n_2;

import i1.b_2;
import i1.c_2;

import j1.f_2;

import java.util.List;

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxMake;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModel;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxModlevone;
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.EtxType;

/**
 * Room-style DAO for four single-column-list tables. Each row holds an id and one list serialized
 * to text by the matching converter, and reads run the converter back.
 */
public final class EtxDaoImpl implements EtxDao {
    private final q_2 __db;

    private final i_2<MakeEntity> __insertionAdapterOfMakeEntity;

    /**
     * Each converter is per DAO instance and is used both to bind list columns on insert and to
     * rebuild lists on read, so the two directions must stay symmetric.
     */
    private final MakeConverter makeConverter = new MakeConverter();

    private final i_2<EtxModlevoneEntity> __insertionAdapterOfEtxModlevoneEntity;

    private final ModlevoneConverter modlevoneConverter = new ModlevoneConverter();

    private final i_2<EtxModelEntity> __insertionAdapterOfEtxModelEntity;

    private final ModelConverter modelConverter = new ModelConverter();

    private final i_2<EtxTypeEntity> __insertionAdapterOfEtxTypeEntity;

    private final TypeConverter typeConverter = new TypeConverter();

    private final n_2 __preparedStmtOfDeleteModlevones;

    private final n_2 __preparedStmtOfDeleteModels;

    private final n_2 __preparedStmtOfDeleteTypes;

    private final n_2 __preparedStmtOfDeleteMakes;

    public EtxDaoImpl(q_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfMakeEntity = new i_2<MakeEntity>(__db) {
            @Override
            public String d() {
                // OR REPLACE makes an insert with an existing id overwrite that row instead of
                // failing, so re-inserting the same id is an update.
                return "INSERT OR REPLACE INTO `EtxMakeEntity` (`id`,`etxMakes`) VALUES (?,?)";
            }

            @Override
            public void g(j1.f_2 statement, MakeEntity entity) {
                // Bind indexes follow the column order in the SQL: 1 is `id`, 2 is the serialized
                // list. Reordering columns means reordering these.
                statement.W(1, entity.getId());
                String _tmp;
                _tmp = makeConverter.fromList(entity.getEtxMakes());
                // A null serialized list takes its own branch rather than being passed as text.
                if (_tmp == null) {
                    statement.y0(2);
                } else {
                    statement.z(2, _tmp);
                }
            }
        };
        this.__insertionAdapterOfEtxModlevoneEntity = new i_2<EtxModlevoneEntity>(__db) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `EtxModlevoneEntity` (`id`,`etxModlevones`) VALUES (?,?)";
            }

            @Override
            public void g(j1.f_2 statement, EtxModlevoneEntity entity) {
                statement.W(1, entity.getId());
                String _tmp;
                _tmp = modlevoneConverter.fromList(entity.getEtxModlevones());
                if (_tmp == null) {
                    statement.y0(2);
                } else {
                    statement.z(2, _tmp);
                }
            }
        };
        this.__insertionAdapterOfEtxModelEntity = new i_2<EtxModelEntity>(__db) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `EtxModelEntity` (`id`,`etxModels`) VALUES (?,?)";
            }

            @Override
            public void g(j1.f_2 statement, EtxModelEntity entity) {
                statement.W(1, entity.getId());
                String _tmp;
                _tmp = modelConverter.fromList(entity.getEtxModels());
                if (_tmp == null) {
                    statement.y0(2);
                } else {
                    statement.z(2, _tmp);
                }
            }
        };
        this.__insertionAdapterOfEtxTypeEntity = new i_2<EtxTypeEntity>(__db) {
            @Override
            public String d() {
                return "INSERT OR REPLACE INTO `EtxTypeEntity` (`id`,`etxTypes`) VALUES (?,?)";
            }

            @Override
            public void g(j1.f_2 statement, EtxTypeEntity entity) {
                statement.W(1, entity.getId());
                String _tmp;
                _tmp = typeConverter.fromList(entity.getEtxTypes());
                if (_tmp == null) {
                    statement.y0(2);
                } else {
                    statement.z(2, _tmp);
                }
            }
        };
        // Each delete statement clears the whole table, with no WHERE clause.
        this.__preparedStmtOfDeleteModlevones = new n_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM EtxModlevoneEntity";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteModels = new n_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM EtxModelEntity";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteTypes = new n_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM EtxTypeEntity";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteMakes = new n_2(__db) {
            @Override
            public String d() {
                final String _query = "DELETE FROM EtxMakeEntity";
                return _query;
            }
        };
    }

    /**
     * The closing call sits in finally so it runs even when the insert throws; the call just
     * before it is only reached on success.
     */
    @Override
    public void insertMake(MakeEntity make) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfMakeEntity.i(make);
            __db.y();
        } finally {
            __db.i();
        }
    }

    @Override
    public void insertModlevone(EtxModlevoneEntity modlevone) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfEtxModlevoneEntity.i(modlevone);
            __db.y();
        } finally {
            __db.i();
        }
    }

    @Override
    public void insertType(EtxTypeEntity type) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfEtxTypeEntity.i(type);
            __db.y();
        } finally {
            __db.i();
        }
    }

    @Override
    public EtxTypeEntity getTypeById(long id) {
        // At most one row is read; an id with no row gives null, so callers must handle a null
        // result.
        final String _sql = "SELECT * FROM EtxTypeEntity WHERE id = ?";
        final m_2 _statement = m_2.c(_sql, 1);
        int _argIndex = 1;
        _statement.W(_argIndex, id);
        __db.d();
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
            final int _cursorIndexOfEtxTypes = b_2.e(_cursor, "etxTypes");
            final EtxTypeEntity _result;
            // moveToFirst is false on an empty result, which is the only path to a null return.
            if(_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final List<EtxType> _tmpEtxTypes;
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfEtxTypes);
                _tmpEtxTypes = typeConverter.toList(_tmp);
                _result = new EtxTypeEntity(_tmpId,_tmpEtxTypes);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cursor and statement are released in finally so a converter exception does not leak
            // them.
            _cursor.close();
            _statement.k();
        }
    }

    @Override
    public void deleteAllModlevones() {
        __db.d();
        // The prepared statement is taken before the try and handed back in finally, after the
        // closing call, so it is returned whether or not the delete succeeds.
        final f_2 _stmt = __preparedStmtOfDeleteModlevones.a();
        __db.e();
        try {
            _stmt.D();
            __db.y();
        } finally {
            __db.i();
            __preparedStmtOfDeleteModlevones.f(_stmt);
        }
    }

    @Override
    public void deleteAllModels() {
        __db.d();
        final f_2 _stmt = __preparedStmtOfDeleteModels.a();
        __db.e();
        try {
            _stmt.D();
            __db.y();
        } finally {
            __db.i();
            __preparedStmtOfDeleteModels.f(_stmt);
        }
    }

    @Override
    public void insertModel(EtxModelEntity model) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfEtxModelEntity.i(model);
            __db.y();
        } finally {
            __db.i();
        }
    }

    @Override
    public EtxModlevoneEntity getModlevoneById(long id) {
        final String _sql = "SELECT * FROM EtxModlevoneEntity WHERE id = ?";
        final m_2 _statement = m_2.c(_sql, 1);
        int _argIndex = 1;
        _statement.W(_argIndex, id);
        __db.d();
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
            final int _cursorIndexOfEtxModlevones = b_2.e(_cursor, "etxModlevones");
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
            _statement.k();
        }
    }

    @Override
    public MakeEntity getMake() {
        // No WHERE and no ORDER BY: only the first row the cursor yields is returned, so this
        // expects the table to hold at most one make row.
        final String _sql = "SELECT * FROM EtxMakeEntity";
        final m_2 _statement = m_2.c(_sql, 0);
        __db.d();
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
            final int _cursorIndexOfEtxMakes = b_2.e(_cursor, "etxMakes");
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
            _statement.k();
        }
    }

    @Override
    public EtxModelEntity getModelById(long id) {
        final String _sql = "SELECT * FROM EtxModelEntity WHERE id = ?";
        final m_2 _statement = m_2.c(_sql, 1);
        int _argIndex = 1;
        _statement.W(_argIndex, id);
        __db.d();
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.e(_cursor, "id");
            final int _cursorIndexOfEtxModels = b_2.e(_cursor, "etxModels");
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
            _statement.k();
        }
    }

    @Override
    public void deleteAllMakes() {
        __db.d();
        final f_2 _stmt = __preparedStmtOfDeleteMakes.a();
        __db.e();
        try {
            _stmt.D();
            __db.y();
        } finally {
            __db.i();
            __preparedStmtOfDeleteMakes.f(_stmt);
        }
    }

    @Override
    public void deleteAllTypes() {
        __db.d();
        final f_2 _stmt = __preparedStmtOfDeleteTypes.a();
        __db.e();
        try {
            _stmt.D();
            __db.y();
        } finally {
            __db.i();
            __preparedStmtOfDeleteTypes.f(_stmt);
        }
    }
}
