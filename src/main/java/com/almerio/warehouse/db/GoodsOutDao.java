/*
 * Maps GoodsOut objects to rows of the GOODS_OUT SQLite table for greenDAO. createTable and
 * dropTable manage the schema, and bindValues writes an entity into an insert or update statement.
 * readEntity and readKey rebuild entities and keys from cursor rows. The Properties ordinal, the
 * table's column order, the bind index minus one and the cursor offset all point at the same
 * field, so adding or moving a field means changing every one of them together.
 */
package com.almerio.warehouse.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class GoodsOutDao extends AbstractDao<GoodsOut, Long> {

  public static final String TABLENAME = "GOODS_OUT";

  /**
   * Each Property holds its ordinal, Java type, field name, whether it is the primary key, and its
   * column name; the managers build WHERE clauses such as Properties.Barcode.eq(...) from these.
   */
  public static class Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
    public final static Property User_name = new Property(2, String.class, "user_name", false, "USER_NAME");
    public final static Property Warehouse_id =
        new Property(3, String.class, "warehouse_id", false, "WAREHOUSE_ID");
    public final static Property Warehouse_name =
        new Property(4, String.class, "warehouse_name", false, "WAREHOUSE_NAME");
    public final static Property Barcode = new Property(5, String.class, "barcode", false, "BARCODE");
    public final static Property Count = new Property(6, int.class, "count", false, "COUNT");
    public final static Property Time = new Property(7, Date.class, "time", false, "TIME");
  }

  public GoodsOutDao(org.greenrobot.greendao.internal.DaoConfig config) {
    super(config);
  }

  public GoodsOutDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
    // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "GOODS_OUT", so
    // running it against an existing table does nothing instead of failing.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    db.execSQL("CREATE TABLE " + constraint + "\"GOODS_OUT\" (" +
        "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"USER_ID\" TEXT," + // 1: user_id
        "\"USER_NAME\" TEXT," + // 2: user_name
        "\"WAREHOUSE_ID\" TEXT," + // 3: warehouse_id
        "\"WAREHOUSE_NAME\" TEXT," + // 4: warehouse_name
        "\"BARCODE\" TEXT," + // 5: barcode
        "\"COUNT\" INTEGER NOT NULL ," + // 6: count
        "\"TIME\" INTEGER);"); // 7: time
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_OUT\"";
    db.execSQL(sql);
  }

  @Override protected final void bindValues(SQLiteStatement stmt, GoodsOut entity) {
    // Statements are reused, and a null field is simply not bound; clearing first makes that slot
    // NULL, where otherwise the previous entity's value would stay in it.
    stmt.clearBindings();

    Long id = entity.getId();
    // A null id leaves parameter 1 unbound, so SQLite assigns the next AUTOINCREMENT key on
    // insert.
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
    // Count is always bound because it is a primitive and the column is NOT NULL.
    stmt.bindLong(7, entity.getCount());

    Date time = entity.getTime();
    if (time != null) {
      // Dates are stored as epoch milliseconds: new Date(1000) is written as 1000, and readEntity
      // turns it back into the same instant.
      stmt.bindLong(8, time.getTime());
    }
  }

  /**
   * Binds the same fields as the SQLiteStatement overload, but for greenDAO's database-wrapper
   * statement type; the two must stay in step.
   */
  @Override protected final void bindValues(DatabaseStatement stmt, GoodsOut entity) {
    stmt.clearBindings();

    Long id = entity.getId();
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
    stmt.bindLong(7, entity.getCount());

    Date time = entity.getTime();
    if (time != null) {
      stmt.bindLong(8, time.getTime());
    }
  }

  @Override public Long getKey(GoodsOut entity) {
    // Returns null for a null entity; hasKey below, by contrast, expects a non-null entity.
    if (entity != null) {
      return entity.getId();
    } else {
      return null;
    }
  }

  @Override public boolean hasKey(GoodsOut entity) {
    return entity.getId() != null;
  }

  @Override protected final boolean isEntityUpdateable() {
    // Returning true lets greenDAO change existing GoodsOut objects, for example by writing the
    // new key through updateKeyAfterInsert.
    return true;
  }

  /**
   * offset is the cursor index of the first GOODS_OUT column. With a plain query it is 0, so id is
   * read from column 0 and time from column 7; if these columns start at 8 in a wider row, id
   * comes from 8 and time from 15.
   */
  @Override public GoodsOut readEntity(Cursor cursor, int offset) {
    // Each nullable column is checked with isNull first, so a NULL id or time becomes null rather
    // than 0; count is read directly because its column cannot be NULL.
    GoodsOut entity = new GoodsOut(
        cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
        cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // user_id
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_name
        cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // warehouse_id
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // warehouse_name
        cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // barcode
        cursor.getInt(offset + 6), // count
        cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // time
    );
    return entity;
  }

  /**
   * Refreshes an existing object in place, using the same column layout and null handling as the
   * constructor-based readEntity.
   */
  @Override public void readEntity(Cursor cursor, GoodsOut entity, int offset) {
    entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    entity.setUser_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    entity.setWarehouse_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    entity.setWarehouse_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity.setBarcode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    entity.setCount(cursor.getInt(offset + 6));
    entity.setTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
  }

  @Override protected final Long updateKeyAfterInsert(GoodsOut entity, long rowId) {
    // After an insert, the rowId SQLite assigned becomes the entity's id, so a later update or
    // delete of the same object finds its row.
    entity.setId(rowId);
    return rowId;
  }

  @Override public Long readKey(Cursor cursor, int offset) {
    // Reads only the key column at the given offset, and returns null when that _id is NULL.
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }
}
