/*
 * Routes each declared request through BaseApi.post to its own fixed endpoint, so every call is
 * logged and its payload is wrapped under the "code" key.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

/**
 * Implements the raw interface, so callbacks arrive untyped rather than as HttpCallback<T>.
 */
public class DborderApiImpl extends BaseApi implements DborderApi {

    public Call savedDborder(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/savedborder",
                code, callback);
    }
    @Override
    public Call checkDborder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/checkdborder",
                code, callback);
    }
    @Override
    public Call warehouse(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/warehouse",
                code, callback);
    }
}
