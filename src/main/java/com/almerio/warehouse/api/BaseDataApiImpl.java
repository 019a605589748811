/*
 * Sends each declared request by wrapping the payload under the "code" key and posting it through
 * the HTTP manager singleton, with one fixed endpoint per method. It does not extend BaseApi, so
 * BaseApi's request logging is skipped.
 */
package com.almerio.warehouse.api;

import java.util.HashMap;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;
import com.almerio.common.http.HttpManager;
import com.almerio.common.http.RequestParams;

public class BaseDataApiImpl implements BaseDataApi {

    @Override
    public Call allCategory(String code, HttpCallback callback) {
        // The payload goes under the same "code" key that BaseApi.post uses, so requests look the
        // same whichever style of client sends them.
        HashMap<String, String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/allcategory", map, callback);
    }

    @Override
    public Call allBrand(String code, HttpCallback callback) {
        HashMap<String, String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/allbrand", map, callback);
    }

    @Override
    public Call allSupplier(String code, HttpCallback callback) {
        HashMap<String, String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/allsupplier", map, callback);
    }

    @Override
    public Call createPdOrder(String code, HttpCallback callback) {
        HashMap<String, String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/createpdorder", map, callback);
    }
}
