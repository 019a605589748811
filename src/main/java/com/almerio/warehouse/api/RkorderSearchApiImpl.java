package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * Search and detail requests, both logged through BaseApi.post.
 */
public class RkorderSearchApiImpl extends BaseApi implements RkorderSearchApi {

    @Override
    public e searchRkorder(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/searchrkorder",
                code, callback);
    }

    @Override
    public e rkorderInfo(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/rkorderinfo",
                code, callback);
    }
}
