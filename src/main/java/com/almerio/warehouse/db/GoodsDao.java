/*
 * Stores Goods objects in the GOODS table through greenDAO, keyed by the barcode string, with
 * seven TEXT columns. A column with ordinal n is bound at index n + 1 and read from cursor
 * position offset + n. GOODS shares barcode, goods_name, goods_sn and goods_attr with GOODS_CHECK,
 * but at different positions; GOODS_NAME, for example, is ordinal 2 here and 1 there. Column
 * indexes therefore can't be shared between the two DAOs.
 */
package com.almerio.warehouse.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * Keyed by barcode, so at most one Goods row exists per barcode.
 */
public class GoodsDao extends AbstractDao<Goods,String> {

    public static final String TABLENAME = "GOODS";

    /**
     * Properties of entity Goods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties{
        /**
         * Ordinals 0 to 6 must stay in step with createTable, both bindValues methods and both
         * readEntity methods.
         */
        public final static Property Barcode = new Property(0, String.class, "barcode", true, "BARCODE");
        public final static Property Goods_id = new Property(1, String.class, "goods_id", false, "GOODS_ID");
        public final static Property Goods_name = new Property(2, String.class, "goods_name", false, "GOODS_NAME");
        /**
         * The buying price is kept as text, so a query that compares or sorts by it works on
         * characters, not numbers.
         */
        public final static Property Buying_price = new Property(3, String.class, "buying_price", false, "BUYING_PRICE");
        public final static Property Goods_img = new Property(4, String.class, "goods_img", false, "GOODS_IMG");
        public final static Property Goods_sn = new Property(5, String.class, "goods_sn", false, "GOODS_SN");
        public final static Property Goods_attr = new Property(6, String.class, "goods_attr", false, "GOODS_ATTR");
    };


    public GoodsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Forwards to AbstractDao and also passes the owning DaoSession.
     */
    public GoodsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Passing false makes the statement fail when GOODS already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A null or repeated barcode is rejected by the PRIMARY KEY NOT NULL constraint; the other
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS\" (" +
                "\"BARCODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: barcode
                "\"GOODS_ID\" TEXT," + // 1: goods_id
                "\"GOODS_NAME\" TEXT," + // 2: goods_name
                "\"BUYING_PRICE\" TEXT," + // 3: buying_price
                "\"GOODS_IMG\" TEXT," + // 4: goods_img
                "\"GOODS_SN\" TEXT," + // 5: goods_sn
                "\"GOODS_ATTR\" TEXT);"); // 6: goods_attr
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Drops GOODS with its data; with ifExists false it fails if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Goods entity) {
        // Clearing first matters because the statement is reused: every field left unbound below
        // becomes NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        String barcode = entity.getBarcode();
        if (barcode != null) {
            // Bind index is ordinal + 1: barcode binds at 1, and goods_attr (ordinal 6) binds at
            // 7.
            stmt.bindString(1, barcode);
        }
 
        String goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindString(2, goods_id);
        }
 
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(3, goods_name);
        }
 
        String buying_price = entity.getBuying_price();
        if (buying_price != null) {
            stmt.bindString(4, buying_price);
        }
 
        String goods_img = entity.getGoods_img();
        if (goods_img != null) {
            stmt.bindString(5, goods_img);
        }
 
        String goods_sn = entity.getGoods_sn();
        if (goods_sn != null) {
            stmt.bindString(6, goods_sn);
        }
 
        String goods_attr = entity.getGoods_attr();
        if (goods_attr != null) {
            stmt.bindString(7, goods_attr);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Goods entity) {
        // Mirrors the SQLiteStatement overload through the DatabaseStatement wrapper; both must
        // bind in the same order.
        stmt.clearBindings();
 
        String barcode = entity.getBarcode();
        if (barcode != null) {
            stmt.bindString(1, barcode);
        }
 
        String goods_id = entity.getGoods_id();
        if (goods_id != null) {
            stmt.bindString(2, goods_id);
        }
 
        String goods_name = entity.getGoods_name();
        if (goods_name != null) {
            stmt.bindString(3, goods_name);
        }
 
        String buying_price = entity.getBuying_price();
        if (buying_price != null) {
            stmt.bindString(4, buying_price);
        }
 
        String goods_img = entity.getGoods_img();
        if (goods_img != null) {
            stmt.bindString(5, goods_img);
        }
 
        String goods_sn = entity.getGoods_sn();
        if (goods_sn != null) {
            stmt.bindString(6, goods_sn);
        }
 
        String goods_attr = entity.getGoods_attr();
        if (goods_attr != null) {
            stmt.bindString(7, goods_attr);
        }
    }

    /** @inheritdoc */
    @Override
    public String getKey(Goods entity) {
        // Returns null for a null entity rather than throwing.
        if(entity != null) {
            return entity.getBarcode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Goods entity) {
        // Needs a non-null entity; a null barcode counts as having no key.
        return entity.getBarcode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public Goods readEntity(Cursor cursor, int offset) {
        // Field i comes from cursor column offset + i. With offset 7, barcode is read at 7 and
        // goods_attr at 13. NULL columns become null fields.
        Goods entity = new Goods(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // barcode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // goods_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // goods_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // buying_price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // goods_img
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // goods_sn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // goods_attr
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Goods entity, int offset) {
        // Refills an existing Goods in place, overwriting all seven fields.
        entity.setBarcode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGoods_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGoods_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBuying_price(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoods_img(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGoods_sn(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGoods_attr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Only the barcode column is read to identify the row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Goods entity, long rowId) {
        // The key is the barcode the caller supplied, so the SQLite rowId is not used.
        return entity.getBarcode();
    }
}
