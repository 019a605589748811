/*
 * Holds one outgoing-goods record in memory: who took the goods, from which warehouse, the
 * barcode, the quantity and the time. It mirrors one row of the GOODS_OUT table, which GoodsOutDao
 * reads and writes, and its fields are plain mutable state set through the constructor or the
 * setters.
 */
package com.almerio.warehouse.db;

import java.util.Date;

public class GoodsOut {
  /**
   * Null until the row is inserted, so the database picks the key; GoodsOutDao then writes the
   * generated row id back here.
   */
  private Long id;
  private String user_id;
  private String user_name;
  private String warehouse_id;
  private String warehouse_name;
  private String barcode;
  /**
   * A primitive, so it is 0 rather than null when unset, which fits the NOT NULL COUNT column.
   */
  private int count;
  /**
   * Stored as milliseconds since the epoch; null stays NULL in the TIME column.
   */
  private Date time;

  public GoodsOut() {

  }

  public GoodsOut(Long id, String user_id, String user_name, String warehouse_id,
                  String warehouse_name, String barcode, int count, Date time) {
    this.id = id;
    this.user_id = user_id;
    this.user_name = user_name;
    this.warehouse_id = warehouse_id;
    this.warehouse_name = warehouse_name;
    this.barcode = barcode;
    this.count = count;
    this.time = time;
  }

  public String getBarcode() {
    return barcode;
  }

  public int getCount() {
    return count;
  }

  public Long getId() {
    return id;
  }

  public Date getTime() {
    return time;
  }

  public String getUser_id() {
    return user_id;
  }

  public String getUser_name() {
    return user_name;
  }

  public String getWarehouse_id() {
    return warehouse_id;
  }

  public String getWarehouse_name() {
    return warehouse_name;
  }

  public void setBarcode(String barcode) {
    this.barcode = barcode;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setTime(Date time) {
    this.time = time;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public void setUser_name(String user_name) {
    this.user_name = user_name;
  }

  public void setWarehouse_id(String warehouse_id) {
    this.warehouse_id = warehouse_id;
  }

  public void setWarehouse_name(String warehouse_name) {
    this.warehouse_name = warehouse_name;
  }
}
