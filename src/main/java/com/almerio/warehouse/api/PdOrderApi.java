package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * T types the callback result; the implementation uses the raw type.
 */
public interface PdOrderApi<T> {
    e searchPdOrder(String code, HttpCallback<T> callback);
    e pdOrderInfo(String code, HttpCallback<T> callback);
    e checkPdOrder(String code, HttpCallback<T> callback);
    e recheckPdOrder(String code, HttpCallback<T> callback);
}
