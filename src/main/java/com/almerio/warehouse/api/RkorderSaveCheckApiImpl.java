/*
 * Sends both requests through BaseApi.post, which logs them and wraps the payload under "code";
 * the endpoints match RkorderSaveApiImpl's one for one.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public class RkorderSaveCheckApiImpl extends BaseApi implements RkorderSaveCheckApi {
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
