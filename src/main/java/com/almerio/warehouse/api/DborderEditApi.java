package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * checkDborder and warehouse also appear on DborderApi.
 */
public interface DborderEditApi<T> {
    e editDborder(String code, HttpCallback<T> callback);
    e checkDborder(String code, HttpCallback<T> callback);
    e deleteDborder(String code, HttpCallback<T> callback);
    e warehouse(String code, HttpCallback<T> callback);
}
