/*
 * Declares four requests that each take a payload string and a callback typed by T and return the
 * pending HTTP call.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public interface DborderEditApi<T> {
    Call editDborder(String code, HttpCallback<T> callback);
    Call checkDborder(String code, HttpCallback<T> callback);
    Call deleteDborder(String code, HttpCallback<T> callback);
    Call warehouse(String code, HttpCallback<T> callback);
}
