package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * Declares the same methods as RkorderSaveCheckApi.
 */
public interface RkorderSaveApi<T> {
    e saveRkorder(String code, HttpCallback<T> callback);
    e checkRkorder(String code, HttpCallback<T> callback);
}
