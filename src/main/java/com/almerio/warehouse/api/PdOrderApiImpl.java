/*
 * Posts each of the four declared requests straight through the HTTP manager singleton, wrapping
 * the payload under the "code" key and using one fixed endpoint per method. It inherits from
 * BaseApi but never calls its post, so BaseApi does not log these requests.
 */
package com.almerio.warehouse.api;

import java.util.HashMap;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;
import com.almerio.common.http.HttpManager;
import com.almerio.common.http.RequestParams;

public class PdOrderApiImpl extends BaseApi implements PdOrderApi {
    /**
     * Log prefix built from the simple class name, independent of BaseApi's private tag of the
     * same name.
     */
    private final String tag = "["+PdOrderApiImpl.class.getSimpleName()+"] ";


    @Override
    public Call searchPdOrder(String code, HttpCallback callback) {

        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/searchpdorder", map, callback);
    }

    @Override
    public Call pdOrderInfo(String code, HttpCallback callback) {
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/pdorderinfo", map, callback);
    }

    @Override
    public Call checkPdOrder(String code, HttpCallback callback) {
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/checkpdorder", map, callback);
    }

    @Override
    public Call recheckPdOrder(String code, HttpCallback callback) {
        // Builds the same payload shape as checkPdOrder; only the endpoint differs.
        HashMap<String,String> map = RequestParams.create("code", code);
        return HttpManager.getInstance().post("https://www.inventory.example/InventoryService/recheckpdorder", map, callback);
    }
}
