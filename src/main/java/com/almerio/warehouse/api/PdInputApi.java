/*
 * Declares two requests, each taking a payload string and an untyped callback and returning the
 * pending call.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public interface PdInputApi {
    Call pdInput(String code, HttpCallback callback);
    Call pdModify(String code, HttpCallback callback);
}
