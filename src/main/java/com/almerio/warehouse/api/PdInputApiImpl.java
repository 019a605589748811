/*
 * Sends both declared requests through BaseApi.post to their fixed endpoints; the inherited method
 * logs each call and wraps the payload under "code".
 */
package com.almerio.warehouse.api;

import okhttp3.Call;
import com.almerio.common.http.HttpCallback;

public class PdInputApiImpl extends BaseApi implements PdInputApi {

    @Override
    public Call pdInput(String code, HttpCallback callback) {

        return post("https://www.inventory.example/InventoryService/pdinput",
                code, callback);
    }

    @Override
    public Call pdModify(String code, HttpCallback callback) {

        return post("https://www.inventory.example/InventoryService/pdmodify",
                code, callback);
    }
}
