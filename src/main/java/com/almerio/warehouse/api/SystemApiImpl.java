/*
 * Sends each of the four declared requests through BaseApi.post, which logs the call and wraps the
 * payload under "code", with one fixed endpoint per method.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public class SystemApiImpl extends BaseApi implements SystemApi {

    public Call login(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/login",
                code, callback);
    }
    public Call chooseCompany(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/choosecompany",
                code, callback);
    }
    /**
     * Posts to the same endpoint as GoodsPageApiImpl.downloadGoodsPage.
     */
    public Call downloadGoodsPage(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/downloadgoodspage",
                code, callback);
    }
    public Call appUpdate(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/appupdate",
                code, callback);
    }
}
