/*
 * Maps GoodsCheck objects to rows of the GOODS_CHECK table through greenDAO's AbstractDao, with
 * the barcode string as primary key. The Properties ordinals, the column order in createTable, the
 * bind indexes and the cursor positions all follow one sequence: a column at ordinal n is bound at
 * index n + 1 and read at offset + n. Writes go through a bindValues overload, and reads go
 * through readEntity or readKey. The table must exist, via createTable, before either is used.
 * Every column is TEXT, including counts, prices and totals, so values are stored and returned as
 * strings.
 */
package com.almerio.warehouse.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * The String key type matches the barcode column, so key lookups take a barcode.
 */
public class GoodsCheckDao extends AbstractDao<GoodsCheck,String> {

    public static final String TABLENAME = "GOODS_CHECK";

    /**
     * Properties of entity GoodsCheck.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * Column descriptors in table order. The first number is the ordinal that fixes the cursor
         * column and, plus one, the bind index. The boolean marks Barcode as the only primary key.
         * A new column must take the next ordinal and be added at the same position in
         * createTable, both bindValues methods and both readEntity methods.
         */
        public final static Property Barcode = new Property(0, String.class, "barcode", true, "BARCODE");
        public final static Property Goods_name = new Property(1, String.class, "goods_name", false, "GOODS_NAME");
        public final static Property Goods_sn = new Property(2, String.class, "goods_sn", false, "GOODS_SN");
        /**
         * The count, difference and price columns hold text, so a query that orders by them sorts
         * by characters: "10" comes before "9".
         */
        public final static Property System_count = new Property(3, String.class, "system_count", false, "SYSTEM_COUNT");
        public final static Property Goods_count = new Property(4, String.class, "goods_count", false, "GOODS_COUNT");
        public final static Property Difference = new Property(5, String.class, "difference", false, "DIFFERENCE");
        public final static Property Goods_price = new Property(6, String.class, "goods_price", false, "GOODS_PRICE");
        public final static Property Goods_total = new Property(7, String.class, "goods_total", false, "GOODS_TOTAL");
        public final static Property Goods_attr = new Property(8, String.class, "goods_attr", false, "GOODS_ATTR");
        public final static Property Good_type = new Property(9, String.class, "good_type", false, "GOOD_TYPE");
        public final static Property Goods_id = new Property(10, String.class, "goods_id", false, "GOODS_ID");
        public final static Property Order_id = new Property(11, String.class, "order_id", false, "ORDER_ID");
    };


    public GoodsCheckDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Both constructors only forward to AbstractDao; this one also passes the owning DaoSession.
     */
    public GoodsCheckDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false, the statement fails if GOODS_CHECK already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BARCODE is PRIMARY KEY NOT NULL, so SQLite rejects a row with a null barcode or with a
        // barcode already stored, unless the row is written through insertOrReplace.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS_CHECK\" (" +
                "\"BARCODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: barcode
                "\"GOODS_NAME\" TEXT," + // 1: goods_name
                "\"GOODS_SN\" TEXT," + // 2: goods_sn
                "\"SYSTEM_COUNT\" TEXT," + // 3: system_count
                "\"GOODS_COUNT\" TEXT," + // 4: goods_count
                "\"DIFFERENCE\" TEXT," + // 5: difference
                "\"GOODS_PRICE\" TEXT," + // 6: goods_price
                "\"GOODS_TOTAL\" TEXT," + // 7: goods_total
                "\"GOODS_ATTR\" TEXT," + // 8: goods_attr
                "\"GOOD_TYPE\" TEXT," + // 9: good_type
                "\"GOODS_ID\" TEXT," + // 10: goods_id
                "\"ORDER_ID\" TEXT);"); // 11: order_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Removes the table and all its rows; with ifExists false it fails when the table is
        // missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_CHECK\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GoodsCheck entity) {
        // The statement is reused, so earlier bindings are cleared first and every field skipped
        // below is written as NULL. For example, an entity with a null goods_sn after one that had
        // it set still gets NULL, not the old value.
        stmt.clearBindings();
        String barcode = entity.getBarcode();
        if (barcode != null) {
            // Bind indexes start at 1: barcode (ordinal 0) binds at 1, and order_id (ordinal 11)
            // binds at 12.
            stmt.bindString(1, barcode);
        }
 
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(2, goods_name);
        }
 
        String goods_sn = entity.getGoods_sn();
        if (goods_sn != null) {
            stmt.bindString(3, goods_sn);
        }
 
        String system_count = entity.getSystem_count();
        if (system_count != null) {
            stmt.bindString(4, system_count);
        }
 
        String goods_count = entity.getGoods_count();
        if (goods_count != null) {
            stmt.bindString(5, goods_count);
        }
 
        String difference = entity.getDifference();
        if (difference != null) {
            stmt.bindString(6, difference);
        }
 
        String goods_price = entity.getGoods_price();
        if (goods_price != null) {
            stmt.bindString(7, goods_price);
        }
 
        String goods_total = entity.getGoods_total();
        if (goods_total != null) {
            stmt.bindString(8, goods_total);
        }
 
        String goods_attr = entity.getGoods_attr();
        if (goods_attr != null) {
            stmt.bindString(9, goods_attr);
        }
 
        String good_type = entity.getGood_type();
        if (good_type != null) {
            stmt.bindString(10, good_type);
        }
 
        String goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindString(11, goods_id);
        }
 
        String order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindString(12, order_id);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GoodsCheck entity) {
        // Same bindings through greenDAO's DatabaseStatement wrapper. Its index order must match
        // the SQLiteStatement overload, or values from one write path would land in the wrong
        // columns.
        stmt.clearBindings();
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(1, barcode);
        }
 
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(2, goods_name);
        }
 
        String goods_sn = entity.getGoods_sn();
        if (goods_sn != null) {
            stmt.bindString(3, goods_sn);
        }
 
        String system_count = entity.getSystem_count();
        if (system_count != null) {
            stmt.bindString(4, system_count);
        }
 
        String goods_count = entity.getGoods_count();
        if (goods_count != null) {
            stmt.bindString(5, goods_count);
        }
 
        String difference = entity.getDifference();
        if (difference != null) {
            stmt.bindString(6, difference);
        }
 
        String goods_price = entity.getGoods_price();
        if (goods_price != null) {
            stmt.bindString(7, goods_price);
        }
 
        String goods_total = entity.getGoods_total();
        if (goods_total != null) {
            stmt.bindString(8, goods_total);
        }
 
        String goods_attr = entity.getGoods_attr();
        if (goods_attr != null) {
            stmt.bindString(9, goods_attr);
        }
 
        String good_type = entity.getGood_type();
        if (good_type != null) {
            stmt.bindString(10, good_type);
        }
 
        String goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindString(11, goods_id);
        }
 
        String order_id = entity.getOrder_id();
        if (order_id != null) {
            stmt.bindString(12, order_id);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(GoodsCheck entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getBarcode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GoodsCheck entity) {
        // The entity must be non-null here; an entity with a null barcode reports no key.
        return entity.getBarcode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that these entities may be updated as well as inserted.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public GoodsCheck readEntity(Cursor cursor, int offset) {
        // Field i is read at offset + i, so the same code works when this entity's columns start
        // partway through a wider cursor. With offset 3, barcode comes from column 3 and order_id
        // from column 14. NULL becomes Java null.
        GoodsCheck entity = new GoodsCheck(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // barcode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // goods_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goods_sn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // system_count
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goods_count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // difference
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // goods_price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // goods_total
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // goods_attr
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // good_type
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // goods_id
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // order_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoodsCheck entity, int offset) {
        // Overwrites every field of an existing object from the same positions, including setting
        // a field to null where the row holds NULL.
        entity.setBarcode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGoods_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoods_sn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSystem_count(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoods_count(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDifference(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGoods_price(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGoods_total(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGoods_attr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGood_type(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setGoods_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrder_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the barcode column, so a row can be identified without building the entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GoodsCheck entity, long rowId) {
        // The barcode is already the key, so rowId is ignored and the entity is left unchanged.
        return entity.getBarcode();
    }
}
