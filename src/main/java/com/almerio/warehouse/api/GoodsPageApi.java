package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

public interface GoodsPageApi {
    /**
     * Returns the request handle given back by HttpManager.
     */
    e downloadGoodsPage(String code, HttpCallback callback);
}
