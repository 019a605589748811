/*
 * Declares four requests that each take a payload string and a callback and return the pending
 * HTTP call.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public interface BaseDataApi {
    Call allCategory(String code, HttpCallback callback);
    Call allBrand(String code, HttpCallback callback);
    Call allSupplier(String code, HttpCallback callback);
    Call createPdOrder(String code, HttpCallback callback);
}
