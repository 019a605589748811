/*
 * Routes both declared requests through BaseApi.post, so each is logged and its payload sent under
 * "code" to one fixed endpoint per method.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public class RkorderSearchApiImpl extends BaseApi implements RkorderSearchApi {

    @Override
    public Call searchRkorder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/searchrkorder",
                code, callback);
    }

    @Override
    public Call rkorderInfo(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/rkorderinfo",
                code, callback);
    }
}
