package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * Uses the same two endpoints as RkorderSaveCheckApiImpl.
 */
public class RkorderSaveApiImpl extends BaseApi implements RkorderSaveApi {

    @Override
    public e saveRkorder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/saverkorder",
                code, callback);
    }

    @Override
    public e checkRkorder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/checkrkorder",
                code, callback);
    }
}
