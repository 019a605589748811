package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * T types the callback result for the order check.
 */
public interface DbrkOrderCheckApi<T> {
    e checkDbrkOrder(String code, HttpCallback<T> callback);
}
