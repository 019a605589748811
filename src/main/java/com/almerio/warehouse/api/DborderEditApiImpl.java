package com.almerio.warehouse.api;

import java.util.HashMap;

import a.e;
import com.almerio.common.http.HttpCallback;
import com.almerio.common.http.HttpManager;
import com.almerio.common.http.RequestParams;

/**
 * Each method builds the "code" form field itself and posts without the logging done in
 * BaseApi.post.
 */
public class DborderEditApiImpl extends BaseApi implements DborderEditApi {
    private final String tag = "["+DborderEditApiImpl.class.getSimpleName()+"] ";

    @Override
    public e editDborder(String code, HttpCallback callback) {
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/editdborder", map, callback);
    }

    /**
     * Uses the same endpoint as DborderApiImpl.checkDborder.
     */
    @Override
    public e checkDborder(String code, HttpCallback callback) {
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/checkdborder", map, callback);
    }

    @Override
    public e deleteDborder(String code, HttpCallback callback) {
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/deletedborder", map, callback);
    }

    /**
     * Uses the same endpoint as DborderApiImpl.warehouse.
     */
    @Override
    public e warehouse(String code, HttpCallback callback) {
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/warehouse", map, callback);
    }
}
