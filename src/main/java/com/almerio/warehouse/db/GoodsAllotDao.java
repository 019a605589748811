/*
 * Maps GoodsAllot to the GOODS_ALLOT table for greenDAO. Column positions are fixed in three
 * places that must agree: the Properties ordinals, the one-based bind indexes (ordinal + 1) and
 * the cursor offsets in readEntity. Writes go through bindValues and reads through readEntity.
 * After an insert, updateKeyAfterInsert copies the new row id into the entity so later updates and
 * deletes find the row. Null Strings and Dates become SQL NULL, while count is always bound.
 */
package com.almerio.warehouse.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for GOODS_ALLOT, keyed by a Long row id that SQLite assigns on insert.
 */
public class GoodsAllotDao extends AbstractDao<GoodsAllot,Long> {

    /**
     * Must match the name that createTable and dropTable spell out again in their SQL.
     */
    public static final String TABLENAME = "GOODS_ALLOT";

    /**
     * Properties of entity GoodsAllot.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * Maps to "_id", the column name Android cursor adapters expect; true marks this property
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property User_name = new Property(2, String.class, "user_name", false, "USER_NAME");
        public final static Property Warehouse_id = new Property(3, String.class, "warehouse_id", false, "WAREHOUSE_ID");
        public final static Property Warehouse_name = new Property(4, String.class, "warehouse_name", false, "WAREHOUSE_NAME");
        public final static Property Barcode = new Property(5, String.class, "barcode", false, "BARCODE");
        public final static Property Count = new Property(6, int.class, "count", false, "COUNT");
        public final static Property Time = new Property(7, Date.class, "time", false, "TIME");
    };


    public GoodsAllotDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GoodsAllotDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table.
        // DaoMaster.OpenHelper passes false, so an existing table raises an SQL error there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows; COUNT is NOT NULL to
        // match the primitive int.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_ALLOT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: user_id
                "\"USER_NAME\" TEXT," + // 2: user_name
                "\"WAREHOUSE_ID\" TEXT," + // 3: warehouse_id
                "\"WAREHOUSE_NAME\" TEXT," + // 4: warehouse_name
                "\"BARCODE\" TEXT," + // 5: barcode
                "\"COUNT\" INTEGER NOT NULL ," + // 6: count
                "\"TIME\" INTEGER);"); // 7: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_ALLOT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsAllot entity) {
        // The statement is reused, and a null field is simply not bound. Clearing first makes such
        // a field NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(3, user_name);
        }
 
        String warehouse_id = entity.getWarehouse_id();
        if (warehouse_id != null) {
            stmt.bindString(4, warehouse_id);
        }
 
        String warehouse_name = entity.getWarehouse_name();
        if (warehouse_name != null) {
            stmt.bindString(5, warehouse_name);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(6, barcode);
        }
        // Bound unconditionally because an int cannot be null.
        stmt.bindLong(7, entity.getCount());
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            // For example, a Date 1000 ms after the epoch is stored as 1000.
            stmt.bindLong(8, time.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsAllot entity) {
        // Same bindings as the SQLiteStatement variant above; both must change together whenever a
        // column is added.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
 
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(3, user_name);
        }
 
        String warehouse_id = entity.getWarehouse_id();
        if (warehouse_id != null) {
            stmt.bindString(4, warehouse_id);
        }
 
        String warehouse_name = entity.getWarehouse_name();
        if (warehouse_name != null) {
            stmt.bindString(5, warehouse_name);
        }
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(6, barcode);
        }
        stmt.bindLong(7, entity.getCount());
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            stmt.bindLong(8, time.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GoodsAllot entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GoodsAllot entity) {
        // True once an id is set, whether by loading, by insert through updateKeyAfterInsert, or
        // by the caller.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GoodsAllot readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and column i is read at
        // offset + i. For example, with offset 3, count is read from column 9.
        GoodsAllot entity = new GoodsAllot(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // warehouse_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // warehouse_name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // barcode
            cursor.getInt(offset + 6), // count
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoodsAllot entity, int offset) {
        // Refreshes an existing object in place from the cursor, with the same null rules as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWarehouse_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWarehouse_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBarcode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // There is no isNull check: a NULL here would read as 0, but the column is declared NOT
        // NULL.
        entity.setCount(cursor.getInt(offset + 6));
        entity.setTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, so the identity scope can be checked before a full entity is
        // built.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GoodsAllot entity, long rowId) {
        // Writes the SQLite row id into the entity, so hasKey turns true and a later update
        // targets this row.
        entity.setId(rowId);
        return rowId;
    }
}
