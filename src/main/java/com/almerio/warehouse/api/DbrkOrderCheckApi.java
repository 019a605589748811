/*
 * Declares a single payload-and-callback request that returns the pending HTTP call.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public interface DbrkOrderCheckApi<T> {
    Call checkDbrkOrder(String code, HttpCallback<T> callback);
}
