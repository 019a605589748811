/*
 * Wraps the GoodsOut DAO from the shared session in one lazily created instance. It offers
 * insert-or-replace, update, delete, loading all rows, and queries by one property or by barcode
 * and warehouse together. init must run first, because every method uses the DAO it sets.
 */
package com.almerio.warehouse.db.manager;

import com.almerio.warehouse.db.DaoSession;
import com.almerio.warehouse.db.GoodsOut;
import com.almerio.warehouse.db.GoodsOutDao;

import java.util.List;

import org.greenrobot.greendao.Property;

public class GoodsOutDBManager {
  private static GoodsOutDBManager instance;
  private GoodsOutDao mDao;

  protected static GoodsOutDBManager getInstance() {
    if (instance == null) {
      instance = new GoodsOutDBManager();
    }
    // Protected, so code outside this package and its subclasses reaches the instance only through
    // DBManager.
    return instance;
  }

  public void delete(GoodsOut entry) {
    mDao.deleteInTx(entry);
  }

  public void delete(List<GoodsOut> entries) {
    mDao.deleteInTx(entries);
  }

  public GoodsOutDBManager init(DaoSession daoSession) {
    mDao = daoSession.getGoodsOutDao();
    return instance;
  }

  public void insert(GoodsOut goodsOut) {
    // Replaces any stored row with the same id; a null id makes the database assign a new one,
    // which GoodsOutDao writes back.
    mDao.insertOrReplace(goodsOut);
  }

  public void insert(List<GoodsOut> goodsOuts) {
    // Elements are written one by one, so a failure part-way keeps the earlier ones; an empty list
    // writes nothing.
    for (int i = 0; i < goodsOuts.size(); i++) {
      insert(goodsOuts.get(i));
    }
  }

  public List<GoodsOut> loadAll() {
    return mDao.loadAll();
  }

  public List<GoodsOut> queryByBarcodeAndWarehouse(String barcode, String warehouseId) {
    // Both conditions must hold: only rows with this barcode and this warehouse id are returned.
    return mDao.queryBuilder().where(GoodsOutDao.Properties.Barcode.eq(barcode),
        GoodsOutDao.Properties.Warehouse_id.eq(warehouseId)).list();
  }

  public List<GoodsOut> queryByProperty(Property property, String value) {
    return mDao.queryBuilder().where(property.eq(value)).list();
  }

  public void update(GoodsOut entry) {
    mDao.update(entry);
  }

  public void update(List<GoodsOut> entries) {
    for (int i = 0; i < entries.size(); i++) {
      update(entries.get(i));
    }
  }
}
