/*
 * Maps InstallInfo objects to rows of the INSTALL_INFO SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * entity's fields into an insert or update statement, and readKey and the two readEntity methods
 * rebuild entities from cursor rows. All of these share one column order, fixed by the ordinals in
 * Properties: a column binds at its ordinal plus one and is read at offset plus its ordinal. The
 * id stays null until insert, when SQLite assigns it and updateKeyAfterInsert copies it back onto
 * the entity.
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
 * DAO for table "INSTALL_INFO".
 */
public class InstallInfoDao extends AbstractDao<InstallInfo, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, because those build their SQL
     * from string literals rather than from this constant.
     */
    public static final String TABLENAME = "INSTALL_INFO";

    /**
     * Properties of entity InstallInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only key property. Its column is _id, while every other property uses
         * an upper-case column name; query builders refer to columns through these constants.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinals run from 0 to 13 without gaps. Each must equal the column's place in
         * createTable, its bind position minus one, and its cursor offset in readEntity.
         */
        public final static Property TenementId = new Property(1, String.class, "tenementId", false, "TENEMENT_ID");
        public final static Property RoleId = new Property(2, String.class, "roleId", false, "ROLE_ID");
        public final static Property RoleType = new Property(3, String.class, "roleType", false, "ROLE_TYPE");
        public final static Property PhoneCompany = new Property(4, String.class, "phoneCompany", false, "PHONE_COMPANY");
        public final static Property PhoneModel = new Property(5, String.class, "phoneModel", false, "PHONE_MODEL");
        public final static Property PhonePlatform = new Property(6, String.class, "phonePlatform", false, "PHONE_PLATFORM");
        public final static Property PhoneVersion = new Property(7, String.class, "phoneVersion", false, "PHONE_VERSION");
        public final static Property Imei = new Property(8, String.class, "imei", false, "IMEI");
        /**
         * Declared as int rather than Integer, so these two columns are NOT NULL and are bound and
         * read without null checks.
         */
        public final static Property ScreenWidth = new Property(9, int.class, "screenWidth", false, "SCREEN_WIDTH");
        public final static Property ScreenHeight = new Property(10, int.class, "screenHeight", false, "SCREEN_HEIGHT");
        public final static Property PhoneOperator = new Property(11, String.class, "phoneOperator", false, "PHONE_OPERATOR");
        public final static Property ProductCode = new Property(12, String.class, "productCode", false, "PRODUCT_CODE");
        public final static Property ProductVersion = new Property(13, String.class, "productVersion", false, "PRODUCT_VERSION");
    }


    public InstallInfoDao(DaoConfig config) {
        super(config);
    }

    public InstallInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "INSTALL_INFO" (...),
        // so running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps row ids strictly increasing and never reuses a deleted one. This is
        // what lets InstallInfoHelper treat the highest Id as the newest row.
        db.execSQL("CREATE TABLE " + constraint + "\"INSTALL_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TENEMENT_ID\" TEXT," + // 1: tenementId
                "\"ROLE_ID\" TEXT," + // 2: roleId
                "\"ROLE_TYPE\" TEXT," + // 3: roleType
                "\"PHONE_COMPANY\" TEXT," + // 4: phoneCompany
                "\"PHONE_MODEL\" TEXT," + // 5: phoneModel
                "\"PHONE_PLATFORM\" TEXT," + // 6: phonePlatform
                "\"PHONE_VERSION\" TEXT," + // 7: phoneVersion
                "\"IMEI\" TEXT," + // 8: imei
                "\"SCREEN_WIDTH\" INTEGER NOT NULL ," + // 9: screenWidth
                "\"SCREEN_HEIGHT\" INTEGER NOT NULL ," + // 10: screenHeight
                "\"PHONE_OPERATOR\" TEXT," + // 11: phoneOperator
                "\"PRODUCT_CODE\" TEXT," + // 12: productCode
                "\"PRODUCT_VERSION\" TEXT);"); // 13: productVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, SQLite raises an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INSTALL_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InstallInfo entity) {
        // Null fields below are skipped rather than bound, and statements are reused across
        // entities. Clearing first resets every parameter to NULL; without it, a null field would
        // keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so _id receives NULL and SQLite picks the next row id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tenementId = entity.getTenementId();
        if (tenementId != null) {
            // Bind positions are 1-based: a property with ordinal n binds at n + 1. For example,
            // TenementId (ordinal 1) binds at position 2 and ProductVersion (ordinal 13) at
            // position 14.
            stmt.bindString(2, tenementId);
        }

        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(3, roleId);
        }

        String roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindString(4, roleType);
        }

        String phoneCompany = entity.getPhoneCompany();
        if (phoneCompany != null) {
            stmt.bindString(5, phoneCompany);
        }

        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(6, phoneModel);
        }

        String phonePlatform = entity.getPhonePlatform();
        if (phonePlatform != null) {
            stmt.bindString(7, phonePlatform);
        }

        String phoneVersion = entity.getPhoneVersion();
        if (phoneVersion != null) {
            stmt.bindString(8, phoneVersion);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(9, imei);
        }
        // Bound unconditionally because the getters return int; a width of 0 is stored as 0, not
        // as NULL.
        stmt.bindLong(10, entity.getScreenWidth());
        stmt.bindLong(11, entity.getScreenHeight());

        String phoneOperator = entity.getPhoneOperator();
        if (phoneOperator != null) {
            stmt.bindString(12, phoneOperator);
        }

        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(13, productCode);
        }

        String productVersion = entity.getProductVersion();
        if (productVersion != null) {
            stmt.bindString(14, productVersion);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for a raw Android SQLiteStatement. Both must use
     * the same positions, or rows written through one path would land in shifted columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InstallInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tenementId = entity.getTenementId();
        if (tenementId != null) {
            stmt.bindString(2, tenementId);
        }

        String roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindString(3, roleId);
        }

        String roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindString(4, roleType);
        }

        String phoneCompany = entity.getPhoneCompany();
        if (phoneCompany != null) {
            stmt.bindString(5, phoneCompany);
        }

        String phoneModel = entity.getPhoneModel();
        if (phoneModel != null) {
            stmt.bindString(6, phoneModel);
        }

        String phonePlatform = entity.getPhonePlatform();
        if (phonePlatform != null) {
            stmt.bindString(7, phonePlatform);
        }

        String phoneVersion = entity.getPhoneVersion();
        if (phoneVersion != null) {
            stmt.bindString(8, phoneVersion);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(9, imei);
        }
        stmt.bindLong(10, entity.getScreenWidth());
        stmt.bindLong(11, entity.getScreenHeight());

        String phoneOperator = entity.getPhoneOperator();
        if (phoneOperator != null) {
            stmt.bindString(12, phoneOperator);
        }

        String productCode = entity.getProductCode();
        if (productCode != null) {
            stmt.bindString(13, productCode);
        }

        String productVersion = entity.getProductVersion();
        if (productVersion != null) {
            stmt.bindString(14, productVersion);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: 0 for a plain query of
        // this table. Column offset + 0 holds _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InstallInfo readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull, so SQL NULL becomes a Java null rather than
        // whatever the cursor getter returns for it. For example, a row with no IMEI at offset + 8
        // yields imei == null. The arguments follow the InstallInfo constructor's parameter order.
        InstallInfo entity = new InstallInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tenementId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roleId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // roleType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneCompany
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phoneModel
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phonePlatform
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // phoneVersion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imei
            cursor.getInt(offset + 9), // screenWidth
            cursor.getInt(offset + 10), // screenHeight
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // phoneOperator
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // productCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // productVersion
        );
        return entity;
    }

    /**
     * Refills an existing InstallInfo in place, using the same column layout as the
     * constructor-based readEntity. Both methods must change together when a column is added.
     */
    @Override
    public void readEntity(Cursor cursor, InstallInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTenementId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoleId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoleType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneCompany(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhoneModel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhonePlatform(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPhoneVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImei(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // No isNull check here: SCREEN_WIDTH and SCREEN_HEIGHT are NOT NULL in the schema, so a
        // value is always present.
        entity.setScreenWidth(cursor.getInt(offset + 9));
        entity.setScreenHeight(cursor.getInt(offset + 10));
        entity.setPhoneOperator(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProductCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setProductVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(InstallInfo entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row, and storing it on the entity makes
        // hasKey true afterwards. For example, the first insert into a fresh table gives rowId 1,
        // and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InstallInfo entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InstallInfo entity) {
        // True once the id is set, either by the caller before insert or by updateKeyAfterInsert
        // after it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base DAO that InstallInfo rows may be updated and that entities
        // can be refreshed in place through the setters used in readEntity.
        return true;
    }

}
