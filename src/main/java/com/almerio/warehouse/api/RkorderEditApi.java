package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * T types the callback result; checkRkorder also appears on the save interfaces.
 */
public interface RkorderEditApi<T> {
    e editRkorder(String code, HttpCallback<T> callback);
    e checkRkorder(String code, HttpCallback<T> callback);
    e deleteRkorder(String code, HttpCallback<T> callback);
}
