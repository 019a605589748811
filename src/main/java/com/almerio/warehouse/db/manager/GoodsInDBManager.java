/*
 * Wraps the GoodsIn DAO from the shared session in one lazily created instance. It offers
 * insert-or-replace, update, delete, loading all rows, and queries by one property or by barcode
 * and warehouse together. init must run first, since every method uses the DAO it stores.
 */
package com.almerio.warehouse.db.manager;

import com.almerio.warehouse.db.DaoSession;
import com.almerio.warehouse.db.GoodsIn;
import com.almerio.warehouse.db.GoodsInDao;

import java.util.List;

import org.greenrobot.greendao.Property;

public class GoodsInDBManager {
  private static GoodsInDBManager instance;
  private GoodsInDao mGoodsInDao;

  /**
   * Protected, so code outside this package and its subclasses gets the instance only through
   * DBManager.
   */
  protected static GoodsInDBManager getInstance() {
    if (instance == null) {
      instance = new GoodsInDBManager();
    }
    return instance;
  }

  public void delete(GoodsIn entry) {
    mGoodsInDao.deleteInTx(entry);
  }

  public void delete(List<GoodsIn> entries) {
    mGoodsInDao.deleteInTx(entries);
  }

  public GoodsInDBManager init(DaoSession daoSession) {
    mGoodsInDao = daoSession.getGoodsInDao();
    return instance;
  }

  public void insert(GoodsIn goodsIn) {
    // A record whose key already exists overwrites the stored row instead of raising a conflict.
    mGoodsInDao.insertOrReplace(goodsIn);
  }

  public void insert(List<GoodsIn> goodsIns) {
    // Inserts one element at a time, so a failure part-way leaves the earlier elements stored; an
    // empty list does nothing.
    for (int i = 0; i < goodsIns.size(); i++) {
      insert(goodsIns.get(i));
    }
  }

  public List<GoodsIn> loadAll() {
    return mGoodsInDao.loadAll();
  }

  public List<GoodsIn> queryByBarcodeAndWarehouse(String barcode, String warehouseId) {
    // Both conditions must hold, so a row is returned only when its barcode and its warehouse id
    // both match.
    return mGoodsInDao.queryBuilder()
        .where(GoodsInDao.Properties.Barcode.eq(barcode), GoodsInDao.Properties.Warehouse_id.eq(warehouseId)).list();
  }

  public List<GoodsIn> queryByProperty(Property property, String value) {
    return mGoodsInDao.queryBuilder().where(property.eq(value)).list();
  }

  public void update(GoodsIn entry) {
    mGoodsInDao.update(entry);
  }

  public void update(List<GoodsIn> entries) {
    // Each entry is updated by its key in a separate call, in list order.
    for (int i = 0; i < entries.size(); i++) {
      update(entries.get(i));
    }
  }
}
