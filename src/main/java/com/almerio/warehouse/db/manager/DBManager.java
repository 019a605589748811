/*
 * Opens the "Warehouse" SQLite database once through greenDAO and hands the resulting DaoSession
 * to per-table manager singletons. init(context) must run before any get...DBManager call;
 * otherwise a null session is passed on and the manager's init fails with a NullPointerException.
 */
package com.almerio.warehouse.db.manager;

import android.content.Context;

import com.almerio.warehouse.db.DaoMaster;
import com.almerio.warehouse.db.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DBManager {
  private static final String DATA_BASE_NAME = "Warehouse";

  private static DBManager instance;
  /**
   * Shared by every manager below. If init runs again this is replaced, and each manager picks up
   * the new session only when its getter is called again, because each getter re-runs init.
   */
  private DaoSession mDaoSession;

  public static DBManager getInstance() {
    if (instance == null) {
      instance = new DBManager();
    }
    return instance;
  }

  private void initDB(Context context) {
    // getWritableDb opens the database file with this name, or creates it if it does not exist.
    Database db = new DaoMaster.DevOpenHelper(context, DATA_BASE_NAME).getWritableDb();
    mDaoSession = new DaoMaster(db).newSession();
  }

  public GoodsAllotDBManager getGoodsAllotDBManager() {
    return GoodsAllotDBManager.getInstance().init(mDaoSession);
  }

  public GoodsCheckDBManager getGoodsCheckDBManager() {
    return GoodsCheckDBManager.getInstance().init(mDaoSession);
  }

  public GoodsInDBManager getGoodsInDBManager() {
    return GoodsInDBManager.getInstance().init(mDaoSession);
  }

  public GoodsOutDBManager getGoodsOutDBManager() {
    return GoodsOutDBManager.getInstance().init(mDaoSession);
  }

  public OfflineGoodsDataManager getOfflineGoodsDataManager() {
    return OfflineGoodsDataManager.getInstance().init(mDaoSession);
  }

  public void init(Context context) {
    initDB(context);
  }
}
