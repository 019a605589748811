/*
 * Wraps the Goods DAO from the shared session for locally stored goods data, with clearing,
 * replacing inserts, listing all rows, and equality queries. init must run before the other
 * methods.
 */
package com.almerio.warehouse.db.manager;

import com.almerio.warehouse.db.DaoSession;
import com.almerio.warehouse.db.Goods;
import com.almerio.warehouse.db.GoodsDao;

import java.util.List;

import org.greenrobot.greendao.Property;

public class OfflineGoodsDataManager {
  private static OfflineGoodsDataManager instance;
  private GoodsDao mGoodsDao;

  protected static OfflineGoodsDataManager getInstance() {
    if (instance == null) {
      instance = new OfflineGoodsDataManager();
    }
    return instance;
  }

  public void delAll() {
    // Deletes every Goods row at once.
    mGoodsDao.deleteAll();
  }

  public OfflineGoodsDataManager init(DaoSession daoSession) {
    mGoodsDao = daoSession.getGoodsDao();
    return instance;
  }

  public void insert(Goods goods) {
    mGoodsDao.insertOrReplaceInTx(goods);
  }

  public void insert(List<Goods> goods) {
    // The whole list goes in one transaction, and rows with existing keys are replaced.
    mGoodsDao.insertOrReplaceInTx(goods);
  }

  public List<Goods> queryAll() {
    // The query has no conditions, so every Goods row is returned.
    return mGoodsDao.queryBuilder().list();
  }

  public List<Goods> queryByProperty(Property property, String value) {
    return mGoodsDao.queryBuilder().where(property.eq(value)).list();
  }
}
