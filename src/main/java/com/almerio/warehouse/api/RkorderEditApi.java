/*
 * Declares three requests, each taking a payload string and a T-typed callback and returning the
 * pending call.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public interface RkorderEditApi<T> {
    Call editRkorder(String code, HttpCallback<T> callback);
    Call checkRkorder(String code, HttpCallback<T> callback);
    Call deleteRkorder(String code, HttpCallback<T> callback);
}
