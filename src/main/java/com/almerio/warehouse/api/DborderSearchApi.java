package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * T types the callback result for search and detail calls.
 */
public interface DborderSearchApi<T> {

    e searchDborder(String code, HttpCallback<T> callback);
    e dborderInfo(String code, HttpCallback<T> callback);
}
