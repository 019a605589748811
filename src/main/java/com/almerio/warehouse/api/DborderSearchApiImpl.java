/*
 * Sends both declared requests through BaseApi.post, which logs them and wraps the payload under
 * "code"; each method only fixes its endpoint.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public class DborderSearchApiImpl extends BaseApi implements DborderSearchApi {

    public Call searchDborder(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/searchdborder",
                code, callback);
    }

    public Call dborderInfo(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/dborderinfo",
                code, callback);
    }
}
