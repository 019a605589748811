/*
 * Wraps the GoodsCheck DAO from the shared session in one lazily created instance. It offers
 * counting, clearing, plain and replacing batch inserts, updates, deletes and equality queries.
 * init must run before the other methods, since each one uses the DAO it sets.
 */
package com.almerio.warehouse.db.manager;

import com.almerio.warehouse.db.DaoSession;
import com.almerio.warehouse.db.GoodsCheck;
import com.almerio.warehouse.db.GoodsCheckDao;

import java.util.List;

import org.greenrobot.greendao.Property;

public class GoodsCheckDBManager {
  private static GoodsCheckDBManager instance;
  private GoodsCheckDao mDao;

  protected static GoodsCheckDBManager getInstance() {
    if (instance == null) {
      instance = new GoodsCheckDBManager();
    }
    return instance;
  }

  public void clearAll() {
    // Removes every GoodsCheck row at once.
    mDao.deleteAll();
  }

  public void delete(GoodsCheck check) {
    mDao.deleteInTx(check);
  }

  public void delete(List<GoodsCheck> checks) {
    mDao.deleteInTx(checks);
  }

  public long getCount() {
    return mDao.count();
  }

  public GoodsCheckDBManager init(DaoSession daoSession) {
    mDao = daoSession.getGoodsCheckDao();
    return instance;
  }

  public void insertInTx(GoodsCheck check) {
    // A plain insert: a record whose key already exists is rejected rather than replaced;
    // insertOrReplace is the replacing form.
    mDao.insertInTx(check);
  }

  public void insertInTx(List<GoodsCheck> checks) {
    // The whole list is written in one transaction, so a failure leaves none of it stored.
    mDao.insertInTx(checks);
  }

  public void insertOrReplace(GoodsCheck check) {
    mDao.insertOrReplaceInTx(check);
  }

  public void insertOrReplace(List<GoodsCheck> checks) {
    mDao.insertOrReplaceInTx(checks);
  }

  public List<GoodsCheck> loadAll() {
    return mDao.loadAll();
  }

  public List<GoodsCheck> queryByProperty(Property property, String value) {
    return mDao.queryBuilder().where(property.eq(value)).list();
  }

  public void update(GoodsCheck check) {
    mDao.update(check);
  }

  public void update(List<GoodsCheck> checks) {
    // Unlike the batch inserts, each update runs on its own, so a failure part-way keeps the
    // earlier updates.
    for (int i = 0; i < checks.size(); i++) {
      update(checks.get(i));
    }
  }
}
