/*
 * At startup, sets the storage data path, runs the base setup, publishes this instance through a
 * static accessor and then initialises the database manager with it.
 */
package com.almerio.warehouse.application;

import com.almerio.common.app.BaseApplication;
import com.almerio.common.storage.StorageConfig;
import com.almerio.warehouse.db.manager.DBManager;

public class WareHouseApplication extends BaseApplication {

    private static WareHouseApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static WareHouseApplication getApp() {
        return instance;
    }


    @Override
    public void onCreate() {
        // This is set before super.onCreate, so any base setup that reads the path already sees
        // this value.
        StorageConfig.dataPath = "/inventoryapp/";
        super.onCreate();
        instance = this;

        DBManager.getInstance().init(instance);
    }
}
