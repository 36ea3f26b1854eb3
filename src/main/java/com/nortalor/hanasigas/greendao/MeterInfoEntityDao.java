/*
 * Persists MeterInfoEntity objects in the METER_INFO_ENTITY SQLite table through greenDAO: a Long
 * auto-increment key in _id followed by thirteen text columns. There are no indexes or unique
 * constraints, so rows with the same appMeterId or meterNo may coexist. Each method addresses
 * columns by position, so Properties ordinals, CREATE TABLE order, one-based bind indexes and
 * zero-based cursor offsets must line up. Writes go through bindValues, reads through readKey and
 * the two readEntity methods, and updateKeyAfterInsert copies the new row id back into the entity.
 */
package com.nortalor.hanasigas.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.nortalor.hanasigas.greendao.entity.MeterInfoEntity;

// Written by hand in the form greenDAO 3.3.0's generator gives (no Gradle plugin here); keep it in step with the entity.
/** 
 * DAO for table "METER_INFO_ENTITY".
*/
public class MeterInfoEntityDao extends AbstractDao<MeterInfoEntity, Long> {

    /**
     * Same name as in the create and drop statements below; renaming the table means changing all
     * three.
     */
    public static final String TABLENAME = "METER_INFO_ENTITY";

    /**
     * Properties of entity MeterInfoEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property whose primary-key flag is true; its column is _id while
         * the others use upper-case snake names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppMeterId = new Property(1, String.class, "appMeterId", false, "APP_METER_ID");
        public final static Property GasmeterType = new Property(2, String.class, "gasmeterType", false, "GASMETER_TYPE");
        public final static Property DllType = new Property(3, String.class, "dllType", false, "DLL_TYPE");
        /**
         * Card type is held as free text here, whereas WriteCardPageParams carries it as
         * ICCardTypeEnum; this DAO does no conversion between the two.
         */
        public final static Property IcCardType = new Property(4, String.class, "icCardType", false, "IC_CARD_TYPE");
        public final static Property MeterNo = new Property(5, String.class, "meterNo", false, "METER_NO");
        public final static Property UserNo = new Property(6, String.class, "userNo", false, "USER_NO");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property Address = new Property(8, String.class, "address", false, "ADDRESS");
        public final static Property MerchantCode = new Property(9, String.class, "merchantCode", false, "MERCHANT_CODE");
        public final static Property MerchantName = new Property(10, String.class, "merchantName", false, "MERCHANT_NAME");
        public final static Property FactoryCode = new Property(11, String.class, "factoryCode", false, "FACTORY_CODE");
        public final static Property CardNo = new Property(12, String.class, "cardNo", false, "CARD_NO");
        /**
         * Highest ordinal, 13, so it is bound at parameter 14 and read from offset + 13; a new
         * property must take ordinal 14 and be added to the create statement, both bindValues and
         * both readEntity methods.
         */
        public final static Property UserId = new Property(13, String.class, "userId", false, "USER_ID");
    }


    public MeterInfoEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor DaoSession uses, passing its cloned config so this DAO works within that
     * session's identity scope.
     */
    public MeterInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS and does nothing
        // when the table exists; OpenHelper.onCreate passes false, so there an existing table is
        // an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every non-key column is plain TEXT without NOT NULL, so any field may be stored as NULL;
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"METER_INFO_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP_METER_ID\" TEXT," + // 1: appMeterId
                "\"GASMETER_TYPE\" TEXT," + // 2: gasmeterType
                "\"DLL_TYPE\" TEXT," + // 3: dllType
                "\"IC_CARD_TYPE\" TEXT," + // 4: icCardType
                "\"METER_NO\" TEXT," + // 5: meterNo
                "\"USER_NO\" TEXT," + // 6: userNo
                "\"USER_NAME\" TEXT," + // 7: userName
                "\"ADDRESS\" TEXT," + // 8: address
                "\"MERCHANT_CODE\" TEXT," + // 9: merchantCode
                "\"MERCHANT_NAME\" TEXT," + // 10: merchantName
                "\"FACTORY_CODE\" TEXT," + // 11: factoryCode
                "\"CARD_NO\" TEXT," + // 12: cardNo
                "\"USER_ID\" TEXT);"); // 13: userId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // DevOpenHelper passes true so an upgrade does not fail when the table is missing; false
        // makes a missing table an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"METER_INFO_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeterInfoEntity entity) {
        // Statements are cached and reused, so old bindings are cleared first; otherwise a field
        // that is null now would keep the previous entity's value rather than becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL and SQLite assigns the next key; a set id is
            // written as given, so a plain insert with an existing id fails on the primary key.
            stmt.bindLong(1, id);
        }

        String appMeterId = entity.getAppMeterId();
        if (appMeterId != null) {
            // Each parameter index is the Property ordinal plus one, e.g. appMeterId has ordinal 1
            // and binds at 2; null strings are skipped and stay NULL after clearBindings.
            stmt.bindString(2, appMeterId);
        }

        String gasmeterType = entity.getGasmeterType();
        if (gasmeterType != null) {
            stmt.bindString(3, gasmeterType);
        }

        String dllType = entity.getDllType();
        if (dllType != null) {
            stmt.bindString(4, dllType);
        }

        String icCardType = entity.getIcCardType();
        if (icCardType != null) {
            stmt.bindString(5, icCardType);
        }

        String meterNo = entity.getMeterNo();
        if (meterNo != null) {
            stmt.bindString(6, meterNo);
        }

        String userNo = entity.getUserNo();
        if (userNo != null) {
            stmt.bindString(7, userNo);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }

        String merchantCode = entity.getMerchantCode();
        if (merchantCode != null) {
            stmt.bindString(10, merchantCode);
        }

        String merchantName = entity.getMerchantName();
        if (merchantName != null) {
            stmt.bindString(11, merchantName);
        }

        String factoryCode = entity.getFactoryCode();
        if (factoryCode != null) {
            stmt.bindString(12, factoryCode);
        }

        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            stmt.bindString(13, cardNo);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
    }

    /**
     * Same mapping for the platform SQLiteStatement; both overloads must stay identical or rows
     * would differ depending on which path writes them.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeterInfoEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String appMeterId = entity.getAppMeterId();
        if (appMeterId != null) {
            stmt.bindString(2, appMeterId);
        }

        String gasmeterType = entity.getGasmeterType();
        if (gasmeterType != null) {
            stmt.bindString(3, gasmeterType);
        }

        String dllType = entity.getDllType();
        if (dllType != null) {
            stmt.bindString(4, dllType);
        }

        String icCardType = entity.getIcCardType();
        if (icCardType != null) {
            stmt.bindString(5, icCardType);
        }

        String meterNo = entity.getMeterNo();
        if (meterNo != null) {
            stmt.bindString(6, meterNo);
        }

        String userNo = entity.getUserNo();
        if (userNo != null) {
            stmt.bindString(7, userNo);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(9, address);
        }

        String merchantCode = entity.getMerchantCode();
        if (merchantCode != null) {
            stmt.bindString(10, merchantCode);
        }

        String merchantName = entity.getMerchantName();
        if (merchantName != null) {
            stmt.bindString(11, merchantName);
        }

        String factoryCode = entity.getFactoryCode();
        if (factoryCode != null) {
            stmt.bindString(12, factoryCode);
        }

        String cardNo = entity.getCardNo();
        if (cardNo != null) {
            stmt.bindString(13, cardNo);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(14, userId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from this entity's first column; offset is nonzero when its columns follow
        // others in a joined result, e.g. with offset 5 the id is at cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MeterInfoEntity readEntity(Cursor cursor, int offset) {
        // isNull is checked before each read so SQL NULL becomes Java null; for the key this keeps
        // a NULL id from being read as a number.
        MeterInfoEntity entity = new MeterInfoEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appMeterId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gasmeterType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dllType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // icCardType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // meterNo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userNo
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // address
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // merchantCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // merchantName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // factoryCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cardNo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // userId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MeterInfoEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, as greenDAO does on refresh;
        // NULL columns set the field to null instead of keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppMeterId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGasmeterType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDllType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcCardType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMeterNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserNo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAddress(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMerchantCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMerchantName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFactoryCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCardNo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MeterInfoEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it is the SQLite rowid, so the insert's row id is
        // the new key; writing it into the entity lets later update or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MeterInfoEntity entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MeterInfoEntity entity) {
        // Entity must be non-null; a null id means not yet inserted, which greenDAO's save() uses
        // to choose between insert and update.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() run on this table; greenDAO rejects updates for DAOs that
        // return false.
        return true;
    }
    
}
