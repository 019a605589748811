/*
 * Sends the single request through BaseApi.post, which logs it and wraps the payload under "code";
 * SystemApiImpl.downloadGoodsPage posts to the same endpoint.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public class GoodsPageApiImpl extends BaseApi implements GoodsPageApi {

    public Call downloadGoodsPage(String code, HttpCallback callback){
        return post("https://www.inventory.example/InventoryService/downloadgoodspage",
                code, callback);
    }
}
