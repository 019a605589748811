/*
 * Declares four requests that each take a payload string and an untyped callback and return the
 * pending HTTP call.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public interface SystemApi {
    Call login(String code, HttpCallback callback);
    Call chooseCompany(String code, HttpCallback callback);
    Call downloadGoodsPage(String code, HttpCallback callback);
    Call appUpdate(String code, HttpCallback callback);
}
