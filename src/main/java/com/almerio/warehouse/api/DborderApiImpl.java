package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * Goes through BaseApi.post, so each request is logged.
 */
public class DborderApiImpl extends BaseApi implements DborderApi {

    public e savedDborder(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/savedborder",
                code, callback);
    }
    @Override
    public e checkDborder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/checkdborder",
                code, callback);
    }
    /**
     * Uses the same endpoint as DborderEditApiImpl.warehouse.
     */
    @Override
    public e warehouse(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/warehouse",
                code, callback);
    }
}
