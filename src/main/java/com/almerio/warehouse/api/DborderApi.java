package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * T types the callback result; each call returns the request handle.
 */
public interface DborderApi<T> {
    e savedDborder(String code, HttpCallback<T> callback);
    e checkDborder(String code, HttpCallback<T> callback);
    e warehouse(String code, HttpCallback<T> callback);
}
