package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * Takes the search JSON and returns the request handle.
 */
public interface GoodsSearchApi {
    e searchGoods(String code, HttpCallback callback);
}
