/*
 * Sends each declared request through BaseApi.post, which logs it and wraps the payload under
 * "code"; the methods differ only by endpoint.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public class RkorderEditApiImpl extends BaseApi implements RkorderEditApi {

    @Override
    public Call editRkorder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/editrkorder",
                code, callback);
    }

    @Override
    public Call checkRkorder(String code, HttpCallback callback) {
        // Uses the same endpoint as checkRkorder in RkorderSaveApiImpl and
        // RkorderSaveCheckApiImpl.
        return post("https://www.inventory.example/InventoryService/checkrkorder",
                code, callback);
    }

    @Override
    public Call deleteRkorder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/deleterkorder",
                code, callback);
    }
}
