package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * Edit, check and delete go through BaseApi.post; checkRkorder shares its endpoint with the save
 * classes.
 */
public class RkorderEditApiImpl extends BaseApi implements RkorderEditApi {

    @Override
    public e editRkorder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/editrkorder",
                code, callback);
    }

    @Override
    public e checkRkorder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/checkrkorder",
                code, callback);
    }

    @Override
    public e deleteRkorder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/deleterkorder",
                code, callback);
    }
}
