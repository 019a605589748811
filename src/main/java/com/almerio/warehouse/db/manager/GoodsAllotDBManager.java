/*
 * Wraps the GoodsAllot DAO from the shared session in one lazily created instance. It offers
 * insert-or-replace, update, delete, loading all rows, and equality queries. init must run first,
 * as DBManager's getter ensures, because every other method uses the DAO it stores.
 */
package com.almerio.warehouse.db.manager;

import com.almerio.warehouse.db.DaoSession;
import com.almerio.warehouse.db.GoodsAllot;
import com.almerio.warehouse.db.GoodsAllotDao;

import java.util.List;

import org.greenrobot.greendao.Property;

public class GoodsAllotDBManager {
  private static GoodsAllotDBManager instance;
  private GoodsAllotDao mDao;

  /**
   * Protected, so code outside this package and its subclasses reaches the instance only through
   * DBManager.
   */
  protected static GoodsAllotDBManager getInstance() {
    if (instance == null) {
      instance = new GoodsAllotDBManager();
    }
    return instance;
  }

  public void delete(GoodsAllot goodsAllot) {
    mDao.deleteInTx(goodsAllot);
  }

  public void delete(List<GoodsAllot> goodsAllots) {
    mDao.deleteInTx(goodsAllots);
  }

  public GoodsAllotDBManager init(DaoSession daoSession) {
    mDao = daoSession.getGoodsAllotDao();
    // Returns the static instance, which is this same object when it was obtained through
    // getInstance.
    return instance;
  }

  public void insert(GoodsAllot goodsAllot) {
    // Insert-or-replace: a record whose key already exists overwrites that row instead of failing.
    mDao.insertOrReplace(goodsAllot);
  }

  public void insert(List<GoodsAllot> goodsAllots) {
    // Each element goes through its own insert call, so if one fails the earlier ones stay stored;
    // an empty list writes nothing.
    for (int i = 0; i < goodsAllots.size(); i++) {
      insert(goodsAllots.get(i));
    }
  }

  public List<GoodsAllot> loadAll() {
    return mDao.loadAll();
  }

  public List<GoodsAllot> queryByBarcodeAndWarehouse(String barcode, String warehouseId) {
    // Both conditions must hold, so only rows matching the barcode and also the warehouse id are
    // returned.
    return mDao.queryBuilder().where(GoodsAllotDao.Properties.Barcode.eq(barcode),
        GoodsAllotDao.Properties.Warehouse_id.eq(warehouseId)).list();
  }

  public List<GoodsAllot> queryByProperty(Property property, String value) {
    return mDao.queryBuilder().where(property.eq(value)).list();
  }

  public void update(GoodsAllot goodsAllot) {
    mDao.update(goodsAllot);
  }

  public void update(List<GoodsAllot> goodsAllots) {
    for (int i = 0; i < goodsAllots.size(); i++) {
      update(goodsAllots.get(i));
    }
  }
}
