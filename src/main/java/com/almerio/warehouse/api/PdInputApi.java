package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * Each call takes a JSON string and returns the request handle.
 */
public interface PdInputApi {
    e pdInput(String code, HttpCallback callback);
    e pdModify(String code, HttpCallback callback);
}
