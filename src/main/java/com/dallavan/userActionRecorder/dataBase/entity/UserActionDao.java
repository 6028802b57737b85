/*
 * Maps UserAction objects to and from rows of the SQLite table USER_ACTION through greenDAO's
 * AbstractDao. The Properties ordinals, the CREATE TABLE column list, the bind calls and the
 * cursor reads all follow one column order, 0 through 25. Property n is therefore bind parameter
 * n+1 and cursor column offset+n, and a change to one of these places must be repeated in all of
 * them. createTable must run before any insert or query. An insert binds the entity's fields and
 * then updateKeyAfterInsert writes the generated row id back; a read builds a new entity or
 * refills an existing one from a cursor.
 */
package com.dallavan.userActionRecorder.dataBase.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_ACTION".
*/
public class UserActionDao extends AbstractDao<UserAction, Long> {

    /**
     * Holds the same table name that createTable and dropTable spell out inside their SQL strings,
     * so renaming the table means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "USER_ACTION";

    /**
     * Properties of entity UserAction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag true mark this as the key column "_id". Every ordinal
         * in this class must equal the column's cursor position relative to offset, and its bind
         * index minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TenementId = new Property(1, String.class, "tenementId", false, "TENEMENT_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property RoleId = new Property(4, String.class, "roleId", false, "ROLE_ID");
        public final static Property RoleType = new Property(5, String.class, "roleType", false, "ROLE_TYPE");
        public final static Property PhoneCompany = new Property(6, String.class, "phoneCompany", false, "PHONE_COMPANY");
        public final static Property PhoneModel = new Property(7, String.class, "phoneModel", false, "PHONE_MODEL");
        public final static Property PhonePlatform = new Property(8, String.class, "phonePlatform", false, "PHONE_PLATFORM");
        public final static Property PhoneVersion = new Property(9, String.class, "phoneVersion", false, "PHONE_VERSION");
        public final static Property Imei = new Property(10, String.class, "imei", false, "IMEI");
        /**
         * A primitive int with no null case, matching the NOT NULL SCREEN_WIDTH column; the same
         * holds for ScreenHeight on the next line.
         */
        public final static Property ScreenWidth = new Property(11, int.class, "screenWidth", false, "SCREEN_WIDTH");
        /**
         * Its property name starts with an uppercase S, unlike the others; SQL uses only the
         * column name SCREEN_HEIGHT.
         */
        public final static Property ScreenHeight = new Property(12, int.class, "ScreenHeight", false, "SCREEN_HEIGHT");
        public final static Property PhoneOperator = new Property(13, String.class, "phoneOperator", false, "PHONE_OPERATOR");
        public final static Property NetType = new Property(14, String.class, "netType", false, "NET_TYPE");
        public final static Property ProductCode = new Property(15, String.class, "productCode", false, "PRODUCT_CODE");
        public final static Property ProductVersion = new Property(16, String.class, "productVersion", false, "PRODUCT_VERSION");
        public final static Property PageCode = new Property(17, String.class, "pageCode", false, "PAGE_CODE");
        public final static Property OperatorCode = new Property(18, String.class, "operatorCode", false, "OPERATOR_CODE");
        public final static Property OperatorTime = new Property(19, String.class, "operatorTime", false, "OPERATOR_TIME");
        public final static Property BusinessParam = new Property(20, String.class, "businessParam", false, "BUSINESS_PARAM");
        public final static Property StatisticalIndexCode = new Property(21, String.class, "statisticalIndexCode", false, "STATISTICAL_INDEX_CODE");
        public final static Property StartTime = new Property(22, String.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(23, String.class, "endTime", false, "END_TIME");
        /**
         * Duration and LastId are Long wrappers in nullable INTEGER columns, so a missing value is
         * stored as NULL and read back as null rather than 0.
         */
        public final static Property Duration = new Property(24, Long.class, "duration", false, "DURATION");
        public final static Property LastId = new Property(25, Long.class, "lastId", false, "LAST_ID");
    }


    /**
     * Passes only the config to AbstractDao, with no DaoSession.
     */
    public UserActionDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to AbstractDao.
     */
    public UserActionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the SQL becomes CREATE TABLE IF NOT EXISTS "USER_ACTION", so a
        // repeated call does nothing. When it is false, SQLite raises an error if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets a new id
        // from SQLite. The columns after it appear in the same order as the Properties ordinals,
        // and only SCREEN_WIDTH and SCREEN_HEIGHT reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ACTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TENEMENT_ID\" TEXT," + // 1: tenementId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"USER_NAME\" TEXT," + // 3: userName
                "\"ROLE_ID\" TEXT," + // 4: roleId
                "\"ROLE_TYPE\" TEXT," + // 5: roleType
                "\"PHONE_COMPANY\" TEXT," + // 6: phoneCompany
                "\"PHONE_MODEL\" TEXT," + // 7: phoneModel
                "\"PHONE_PLATFORM\" TEXT," + // 8: phonePlatform
                "\"PHONE_VERSION\" TEXT," + // 9: phoneVersion
                "\"IMEI\" TEXT," + // 10: imei
                "\"SCREEN_WIDTH\" INTEGER NOT NULL ," + // 11: screenWidth
                "\"SCREEN_HEIGHT\" INTEGER NOT NULL ," + // 12: ScreenHeight
                "\"PHONE_OPERATOR\" TEXT," + // 13: phoneOperator
                "\"NET_TYPE\" TEXT," + // 14: netType
                "\"PRODUCT_CODE\" TEXT," + // 15: productCode
                "\"PRODUCT_VERSION\" TEXT," + // 16: productVersion
                "\"PAGE_CODE\" TEXT," + // 17: pageCode
                "\"OPERATOR_CODE\" TEXT," + // 18: operatorCode
                "\"OPERATOR_TIME\" TEXT," + // 19: operatorTime
                "\"BUSINESS_PARAM\" TEXT," + // 20: businessParam
                "\"STATISTICAL_INDEX_CODE\" TEXT," + // 21: statisticalIndexCode
                "\"START_TIME\" TEXT," + // 22: startTime
                "\"END_TIME\" TEXT," + // 23: endTime
                "\"DURATION\" INTEGER," + // 24: duration
                "\"LAST_ID\" INTEGER);"); // 25: lastId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is not there does nothing; when it is
        // false, SQLite reports an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ACTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserAction entity) {
        // Clearing matters because greenDAO reuses prepared statements, and any field that is null
        // is skipped below rather than bound. Suppose entity A has userName "x" and entity B has a
        // null userName. Without this call, B's row would be stored with "x". After clearing, an
        // unbound parameter goes in as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, which is NULL. SQLite then generates the key, and
        // updateKeyAfterInsert copies that key back onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tenementId = entity.getTenementId();
        if (tenementId != null) {
            stmt.bindString(2, tenementId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(5, roleId);
        }
 
        String roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindString(6, roleType);
        }
 
        String phoneCompany = entity.getPhoneCompany();
        if (phoneCompany != null) {
            stmt.bindString(7, phoneCompany);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(8, phoneModel);
        }
 
        String phonePlatform = entity.getPhonePlatform();
        if (phonePlatform != null) {
            stmt.bindString(9, phonePlatform);
        }
 
        String phoneVersion = entity.getPhoneVersion();
        if (phoneVersion != null) {
            stmt.bindString(10, phoneVersion);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(11, imei);
        }
        // The screen sizes are primitives and are always bound, which satisfies the NOT NULL
        // constraint on both columns; there is no null check because an int cannot be null.
        stmt.bindLong(12, entity.getScreenWidth());
        stmt.bindLong(13, entity.getScreenHeight());
 
        String phoneOperator = entity.getPhoneOperator();
        if (phoneOperator != null) {
            stmt.bindString(14, phoneOperator);
        }
 
        String netType = entity.getNetType();
        if (netType != null) {
            stmt.bindString(15, netType);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(16, productCode);
        }
 
        String productVersion = entity.getProductVersion();
        if (productVersion != null) {
            stmt.bindString(17, productVersion);
        }
 
        String pageCode = entity.getPageCode();
        if (pageCode != null) {
            stmt.bindString(18, pageCode);
        }
 
        String operatorCode = entity.getOperatorCode();
        if (operatorCode != null) {
            stmt.bindString(19, operatorCode);
        }
 
        String operatorTime = entity.getOperatorTime();
        if (operatorTime != null) {
            stmt.bindString(20, operatorTime);
        }
 
        String businessParam = entity.getBusinessParam();
        if (businessParam != null) {
            stmt.bindString(21, businessParam);
        }
 
        String statisticalIndexCode = entity.getStatisticalIndexCode();
        if (statisticalIndexCode != null) {
            stmt.bindString(22, statisticalIndexCode);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(23, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(24, endTime);
        }
 
        // A null duration leaves parameter 25 as NULL, and readEntity turns that back into null.
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(25, duration);
        }
 
        // Parameter 26 is the last one and maps to ordinal 25, so there are 26 bind parameters for
        // the 26 columns.
        Long lastId = entity.getLastId();
        if (lastId != null) {
            stmt.bindLong(26, lastId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserAction entity) {
        // Same mapping as the DatabaseStatement overload above, written for Android's
        // SQLiteStatement. AbstractDao accepts either statement type, so the two methods must be
        // kept identical in indexes and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String tenementId = entity.getTenementId();
        if (tenementId != null) {
            stmt.bindString(2, tenementId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(4, userName);
        }
 
        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(5, roleId);
        }
 
        String roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindString(6, roleType);
        }
 
        String phoneCompany = entity.getPhoneCompany();
        if (phoneCompany != null) {
            stmt.bindString(7, phoneCompany);
        }
 
        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(8, phoneModel);
        }
 
        String phonePlatform = entity.getPhonePlatform();
        if (phonePlatform != null) {
            stmt.bindString(9, phonePlatform);
        }
 
        String phoneVersion = entity.getPhoneVersion();
        if (phoneVersion != null) {
            stmt.bindString(10, phoneVersion);
        }
 
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(11, imei);
        }
        // Unconditional binds for the NOT NULL screen-size columns, as in the other overload.
        stmt.bindLong(12, entity.getScreenWidth());
        stmt.bindLong(13, entity.getScreenHeight());
 
        String phoneOperator = entity.getPhoneOperator();
        if (phoneOperator != null) {
            stmt.bindString(14, phoneOperator);
        }
 
        String netType = entity.getNetType();
        if (netType != null) {
            stmt.bindString(15, netType);
        }
 
        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(16, productCode);
        }
 
        String productVersion = entity.getProductVersion();
        if (productVersion != null) {
            stmt.bindString(17, productVersion);
        }
 
        String pageCode = entity.getPageCode();
        if (pageCode != null) {
            stmt.bindString(18, pageCode);
        }
 
        String operatorCode = entity.getOperatorCode();
        if (operatorCode != null) {
            stmt.bindString(19, operatorCode);
        }
 
        String operatorTime = entity.getOperatorTime();
        if (operatorTime != null) {
            stmt.bindString(20, operatorTime);
        }
 
        String businessParam = entity.getBusinessParam();
        if (businessParam != null) {
            stmt.bindString(21, businessParam);
        }
 
        String statisticalIndexCode = entity.getStatisticalIndexCode();
        if (statisticalIndexCode != null) {
            stmt.bindString(22, statisticalIndexCode);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(23, startTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(24, endTime);
        }
 
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(25, duration);
        }
 
        Long lastId = entity.getLastId();
        if (lastId != null) {
            stmt.bindLong(26, lastId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset+0. The offset lets this DAO read its columns when other columns
        // come before them in the same cursor. For example, with offset 5 the id is taken from
        // column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserAction readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional and must match UserAction's constructor order.
        // Each column offset+n feeds argument n; with offset 0, column 11 becomes screenWidth and
        // column 24 becomes duration. Nullable columns are checked with isNull first, so SQL NULL
        // becomes Java null rather than 0 or an empty value.
        UserAction entity = new UserAction(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tenementId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // roleId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // roleType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phoneCompany
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phoneModel
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // phonePlatform
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // phoneVersion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imei
            cursor.getInt(offset + 11), // screenWidth
            cursor.getInt(offset + 12), // ScreenHeight
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // phoneOperator
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // netType
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // productCode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // productVersion
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // pageCode
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // operatorCode
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // operatorTime
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // businessParam
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // statisticalIndexCode
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // startTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // endTime
            cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24), // duration
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25) // lastId
        );
        // Returns a fresh instance; the three-argument readEntity below refills an existing one
        // instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserAction entity, int offset) {
        // Overwrites every field of the given entity from the cursor, using the same offset+n
        // mapping as the constructor-based readEntity. A field whose column is NULL is set to
        // null, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenementId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRoleId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoleType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhoneCompany(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhoneModel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPhonePlatform(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPhoneVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImei(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // getInt is called with no isNull check because SCREEN_WIDTH and SCREEN_HEIGHT are
        // declared NOT NULL.
        entity.setScreenWidth(cursor.getInt(offset + 11));
        entity.setScreenHeight(cursor.getInt(offset + 12));
        entity.setPhoneOperator(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNetType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setProductCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setProductVersion(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setPageCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setOperatorCode(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOperatorTime(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setBusinessParam(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setStatisticalIndexCode(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setStartTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setEndTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setDuration(cursor.isNull(offset + 24) ? null : cursor.getLong(offset + 24));
        entity.setLastId(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserAction entity, long rowId) {
        // Copies the row id returned by the insert into the entity, so later updates and deletes
        // by key find the row. The same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserAction entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserAction entity) {
        // Unlike getKey, this method expects a non-null entity; it reports whether the entity has
        // an id, that is, whether the id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be changed with update
        // statements.
        return true;
    }
    
}
