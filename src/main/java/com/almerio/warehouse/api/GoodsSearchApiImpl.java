/*
 * Sends the search through BaseApi.post, so it is logged and its payload wrapped under "code"
 * before posting to one fixed endpoint.
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public class GoodsSearchApiImpl extends BaseApi implements GoodsSearchApi {
    @Override
    public Call searchGoods(String code, HttpCallback callback) {
        return post("https://www.inventory.example/InventoryService/searchgoods",
                code, callback);
    }
}
