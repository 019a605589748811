package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * T types the callback result for search and detail calls.
 */
public interface RkorderSearchApi<T> {
    e searchRkorder(String code, HttpCallback<T> callback);
    e rkorderInfo(String code, HttpCallback<T> callback);
}
