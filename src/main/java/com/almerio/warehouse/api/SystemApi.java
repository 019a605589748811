package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * downloadGoodsPage duplicates GoodsPageApi; each call returns the request handle.
 */
public interface SystemApi {
    e login(String code, HttpCallback callback);
    e chooseCompany(String code, HttpCallback callback);
    e downloadGoodsPage(String code, HttpCallback callback);
    e appUpdate(String code, HttpCallback callback);
}
