/*
 * Declares one payload-and-callback request that returns the pending call.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public interface GoodsPageApi {
    Call downloadGoodsPage(String code, HttpCallback callback);
}
