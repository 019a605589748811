/*
 * Sends both requests through BaseApi.post to fixed endpoints; RkorderSaveCheckApiImpl posts to
 * exactly the same two endpoints with identical signatures.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public class RkorderSaveApiImpl extends BaseApi implements RkorderSaveApi {

    @Override
    public Call saveRkorder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/saverkorder",
                code, callback);
    }

    @Override
    public Call checkRkorder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/checkrkorder",
                code, callback);
    }
}
