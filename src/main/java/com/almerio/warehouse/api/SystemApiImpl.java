package com.almerio.warehouse.api;

import a.e;
import com.almerio.common.http.HttpCallback;

/**
 * Each method posts the code JSON to its own service endpoint through BaseApi.post.
 */
public class SystemApiImpl extends BaseApi implements SystemApi {

    public e login(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/login",
                code, callback);
    }
    public e chooseCompany(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/choosecompany",
                code, callback);
    }
    /**
     * Posts to the same endpoint as GoodsPageApiImpl.
     */
    public e downloadGoodsPage(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/downloadgoodspage",
                code, callback);
    }
    public e appUpdate(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/appupdate",
                code, callback);
    }
}
