/*
 * Declares two payload-and-callback requests, with callbacks typed by T, each returning the
 * pending call.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public interface RkorderSaveApi<T> {
    Call saveRkorder(String code, HttpCallback<T> callback);
    Call checkRkorder(String code, HttpCallback<T> callback);
}
