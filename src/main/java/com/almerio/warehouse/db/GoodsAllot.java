/*
 * Plain entity for one GOODS_ALLOT row, read and written by GoodsAllotDao. It has a getter and
 * setter per field; count is an int, time is a Date and every other field is a String.
 */
package com.almerio.warehouse.db;

import java.util.Date;

/**
 * One transfer record: who booked how many units of a barcode from which warehouse, and when. id
 * stays null until the row is inserted.
 */
public class GoodsAllot {

    /**
     * Boxed Long so that null can mean "not inserted yet". GoodsAllotDao.hasKey tests exactly
     * this, and the DAO writes the SQLite row id back here after an insert.
     */
    private Long id;
    private String user_id;
    private String user_name;
    private String warehouse_id;
    private String warehouse_name;
    private String barcode;
    /**
     * A primitive int, so it defaults to 0 and can never be null; the matching column is NOT NULL.
     */
    private int count;
    /**
     * The DAO stores this as epoch milliseconds, and a null becomes a NULL column.
     */
    private java.util.Date time;

    public GoodsAllot() {
    }

    /**
     * GoodsAllotDao.readEntity calls this with the arguments in column order. Pass null as id to
     * create a row that SQLite will number.
     */
    public GoodsAllot(Long id, String user_id, String user_name, String warehouse_id, String warehouse_name, String barcode, int count, java.util.Date time) {
        this.id = id;
        this.user_id = user_id;
        this.user_name = user_name;
        this.warehouse_id = warehouse_id;
        this.warehouse_name = warehouse_name;
        this.barcode = barcode;
        this.count = count;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public java.util.Date getTime() {
        return time;
    }

    public void setTime(java.util.Date time) {
        this.time = time;
    }

}
