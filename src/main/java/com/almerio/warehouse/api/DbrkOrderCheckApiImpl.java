/*
 * Posts the one declared request straight through the HTTP manager singleton with the payload
 * under "code". This bypasses the inherited BaseApi.post and its logging.
 */
package com.almerio.warehouse.api;

import java.util.HashMap;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;
import com.almerio.common.http.HttpManager;
import com.almerio.common.http.RequestParams;

public class DbrkOrderCheckApiImpl extends BaseApi implements DbrkOrderCheckApi {
    /**
     * Log prefix built from the simple class name, kept apart from BaseApi's private tag.
     */
    private final String tag = "["+DbrkOrderCheckApiImpl.class.getSimpleName()+"] ";

    @Override
    public Call checkDbrkOrder(String code, HttpCallback callback) {
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/checkdbrkorder", map, callback);
    }
}
