/*
 * Maps IcReccordModel objects to rows of the IC_RECCORD_MODEL SQLite table for greenDAO: a Long
 * auto-increment key in _id followed by six text columns. Each method addresses columns by
 * position, so Properties ordinals, CREATE TABLE order, one-based bind indexes and zero-based
 * cursor offsets must agree. Writes go through bindValues, reads through readKey and readEntity,
 * and the new row id is copied back into the entity after insert.
 */
package com.nortalor.hanasigas.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.nortalor.hanasigas.greendao.entity.IcReccordModel;

// Written by hand in the form greenDAO 3.3.0's generator gives (no Gradle plugin here); keep it in step with the entity.
/** 
 * DAO for table "IC_RECCORD_MODEL".
*/
public class IcReccordModelDao extends AbstractDao<IcReccordModel, Long> {

    public static final String TABLENAME = "IC_RECCORD_MODEL";

    /**
     * Properties of entity IcReccordModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position; Id alone is flagged as primary key and uses the
         * column name _id rather than an upper-case field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TransactionBatchNum = new Property(1, String.class, "transactionBatchNum", false, "TRANSACTION_BATCH_NUM");
        public final static Property CardType = new Property(2, String.class, "cardType", false, "CARD_TYPE");
        public final static Property Step = new Property(3, String.class, "step", false, "STEP");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Message = new Property(5, String.class, "message", false, "MESSAGE");
        /**
         * Highest ordinal, 6: bound at parameter 7 and read from offset + 6.
         */
        public final static Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
    }


    public IcReccordModelDao(DaoConfig config) {
        super(config);
    }
    
    public IcReccordModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, and a NULL id on insert
        // lets SQLite choose the next key.
        db.execSQL("CREATE TABLE " + constraint + "\"IC_RECCORD_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TRANSACTION_BATCH_NUM\" TEXT," + // 1: transactionBatchNum
                "\"CARD_TYPE\" TEXT," + // 2: cardType
                "\"STEP\" TEXT," + // 3: step
                "\"STATUS\" TEXT," + // 4: status
                "\"MESSAGE\" TEXT," + // 5: message
                "\"USER_ID\" TEXT);"); // 6: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error; DevOpenHelper's upgrade
        // passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IC_RECCORD_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IcReccordModel entity) {
        // Statements are reused across entities, so old bindings must be cleared; otherwise a
        // field that is null now would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Parameter index is the Property ordinal plus one, since statement parameters start
            // at 1; a null id stays unbound so SQLite assigns a new key.
            stmt.bindLong(1, id);
        }

        String transactionBatchNum = entity.getTransactionBatchNum();
        if (transactionBatchNum != null) {
            stmt.bindString(2, transactionBatchNum);
        }

        String cardType = entity.getCardType();
        if (cardType != null) {
            stmt.bindString(3, cardType);
        }

        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(4, step);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(6, message);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
    }

    /**
     * Same mapping for the platform SQLiteStatement; both overloads must change together or the
     * two write paths would store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IcReccordModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String transactionBatchNum = entity.getTransactionBatchNum();
        if (transactionBatchNum != null) {
            stmt.bindString(2, transactionBatchNum);
        }

        String cardType = entity.getCardType();
        if (cardType != null) {
            stmt.bindString(3, cardType);
        }

        String step = entity.getStep();
        if (step != null) {
            stmt.bindString(4, step);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(6, message);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(7, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row; offset is nonzero when its
        // columns follow others in a joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IcReccordModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity from cursor positions offset to offset + 6, turning SQL NULL into
        // Java null for every column, key included.
        IcReccordModel entity = new IcReccordModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // transactionBatchNum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cardType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // step
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // message
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IcReccordModel entity, int offset) {
        // Overwrites every field of an existing entity, as on refresh; a NULL column sets the
        // field to null rather than keeping its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTransactionBatchNum(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCardType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStep(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMessage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IcReccordModel entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it is the SQLite rowid, so the insert's row id is
        // the new key, and storing it lets later updates find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IcReccordModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IcReccordModel entity) {
        // Entity must be non-null; a null id means the row has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on this table; greenDAO rejects updates for DAOs that
        // return false.
        return true;
    }
    
}
