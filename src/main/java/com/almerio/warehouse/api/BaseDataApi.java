package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * Every method takes the request JSON as code and returns the request handle.
 */
public interface BaseDataApi {
    e allCategory(String code, HttpCallback callback);
    e allBrand(String code, HttpCallback callback);
    e allSupplier(String code, HttpCallback callback);
    e createPdOrder(String code, HttpCallback callback);
}
