/*
 * Funnels requests through the shared HTTP manager: a subclass supplies an endpoint URL and a
 * payload string, and gets back the pending call.
 */
package com.almerio.warehouse.api;

import java.util.HashMap;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;
import com.almerio.common.http.HttpManager;
import com.almerio.common.http.RequestParams;
import com.almerio.common.log.Logger;

public class BaseApi {
    private final String tag = "["+BaseApi.class.getSimpleName()+"] ";
    /**
     * Logs the URL and payload before sending; the returned okhttp3 Call lets the caller cancel
     * the request.
     */
    public Call post(String url, String json, HttpCallback callback){
        Logger.log(tag+ "post : url = %s \nbody = %s", url, json);

        // The body is sent as the "code" form field
        HashMap<String,String> map = RequestParams.create("code", json);
        return HttpManager.getInstance().post(url, map, callback);
    }
}
