/*
 * Posts each declared request directly through the HTTP manager singleton, wrapping the payload
 * under the "code" key, with one fixed endpoint per method. It extends BaseApi but never calls the
 * inherited post, so these requests skip BaseApi's logging.
 */
package com.almerio.warehouse.api;

import java.util.HashMap;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;
import com.almerio.common.http.HttpManager;
import com.almerio.common.http.RequestParams;

public class DborderEditApiImpl extends BaseApi implements DborderEditApi {
    /**
     * Log prefix built from the simple class name; it is separate from BaseApi's private tag of
     * the same name.
     */
    private final String tag = "["+DborderEditApiImpl.class.getSimpleName()+"] ";

    @Override
    public Call editDborder(String code, HttpCallback callback) {
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/editdborder", map, callback);
    }

    @Override
    public Call checkDborder(String code, HttpCallback callback) {
        // Hits the same endpoint as DborderApiImpl.checkDborder, but without BaseApi's logging.
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/checkdborder", map, callback);
    }

    @Override
    public Call deleteDborder(String code, HttpCallback callback) {
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/deletedborder", map, callback);
    }

    @Override
    public Call warehouse(String code, HttpCallback callback) {
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/warehouse", map, callback);
    }
}
