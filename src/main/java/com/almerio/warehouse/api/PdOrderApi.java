/*
 * Declares four requests that each take a payload string and a callback typed by T and return the
 * pending HTTP call.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public interface PdOrderApi<T> {
    Call searchPdOrder(String code, HttpCallback<T> callback);
    Call pdOrderInfo(String code, HttpCallback<T> callback);
    Call checkPdOrder(String code, HttpCallback<T> callback);
    Call recheckPdOrder(String code, HttpCallback<T> callback);
}
