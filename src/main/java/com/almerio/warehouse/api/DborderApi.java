/*
 * Declares three payload-and-callback requests whose callback is typed by T; each returns the
 * pending call.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public interface DborderApi<T> {
    Call savedDborder(String code, HttpCallback<T> callback);
    Call checkDborder(String code, HttpCallback<T> callback);
    Call warehouse(String code, HttpCallback<T> callback);
}
