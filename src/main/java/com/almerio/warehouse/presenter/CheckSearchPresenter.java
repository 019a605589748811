/*
 * Lists check orders for one status and time range, opens an order's details, and audits or
 * discards an order from the list. loadOrders keeps the last shown result in searchResult.
 * auditOrder and discardOrder change the chosen entry's status on success and redraw that stored
 * list, so a list must have been loaded first. Details go to the view in a Bundle marked 1, the
 * from-list counterpart of 0 in CheckCreatePresenter. Every view update is posted to the main
 * looper.
 */
package com.almerio.warehouse.presenter;

import android.os.Bundle;

import com.almerio.common.http.ApiCallback;
import com.almerio.common.net.response.BaseResponse;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.PdOrderApi;
import com.almerio.warehouse.api.PdOrderApiImpl;
import com.almerio.warehouse.dto.RAllotOrderDto;
import com.almerio.warehouse.dto.RCheckOrderDto;
import com.almerio.warehouse.dto.RCheckSerachOrderDto;
import com.almerio.warehouse.dto.RCheckSerachOrderDto.CheckSearchOrderDto;
import com.almerio.warehouse.view.CheckSearchView;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class CheckSearchPresenter extends BarcodePresenter {

    private final String logTag = "[" + CheckSearchPresenter.class.getSimpleName() + "] ";

    private CheckSearchView view;
    private PdOrderApi model;
    /**
     * Written by loadOrderDetail before its request is sent, whether or not the request succeeds.
     */
    private CheckSearchOrderDto selectedOrder;
    /**
     * Sent as "checked" in loadOrders; setStatus changes the filter for the next load.
     */
    private String status = "0";
    private RCheckSerachOrderDto searchResult;

    public CheckSearchPresenter(CheckSearchView view) {
        this.view = view;
        model = new PdOrderApiImpl();
    }

    public Call loadOrders() {

        JSONObject post = new JSONObject();
        try {
            post.put("userid", UserHolder.currentUser.getUserId());
            post.put("checked", status);
            post.put("warehouse_id", UserHolder.currentUser.getWarehouseId());
            post.put("begin", view.getStartTime());
            post.put("end", view.getEndTime());
        } catch (JSONException e) {

        }

        // Does not show a loading message itself; onRefresh shows one before calling. Both
        // callbacks dismiss it.
        return model.searchPdOrder(post.toString(), new ApiCallback<RCheckSerachOrderDto>() {
            @Override
            public void onSuccess(final RCheckSerachOrderDto rCheckSerachOrderDto) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // Cancellation is checked only after a successful response. The data is
                        // then dropped and searchResult keeps its previous value.
                        if (view.getCallback().isCanceled()) {
                            view.showError(301001, "成功请求到数据，但是您选择取消了");
                            return;
                        }
                        // Stored only when shown, so audit and discard redraw the shown list after
                        // changing one entry.
                        searchResult = rCheckSerachOrderDto;
                        view.showOrders(searchResult.getOrder_list());
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    public Call loadOrderDetail(CheckSearchOrderDto order) {

        view.showLoadingMessage("查询中，请稍候...");
        // Stored before the request, so it changes even if the lookup fails.
        selectedOrder = order;
        JSONObject post = new JSONObject();
        try {
            post.put("userid", UserHolder.currentUser.getUserId());
            post.put("order_id", order.getOrder_id());
        } catch (JSONException e) {

        }

        return model.pdOrderInfo(post.toString(), new ApiCallback<RCheckOrderDto>() {
            @Override
            public void onSuccess(final RCheckOrderDto checkOrder) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        Bundle extras = new Bundle();
                        extras.putSerializable("CHECKDETAILOBJ", checkOrder);
                        // 1 matches mode 1 in CheckDetailPresenter, where totals come from the
                        // server and scans are not counted.
                        extras.putInt("CHECKDETAILFROM", 1);
                        view.handleExtras(extras);
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Shows the loading message that loadOrders does not, then reloads using the status field.
     */
    public void onRefresh(int status) {
        //reload orders
        view.showLoadingMessage("列表更新中，请稍后...");
        loadOrders();
    }

    public Call auditOrder(final CheckSearchOrderDto selectOrder) {

        JSONObject post = new JSONObject();
        try {
            post.put("userid", UserHolder.currentUser.getUserId());
            post.put("order_id", selectOrder.getOrder_id());
        } catch (JSONException e) {

        }

        view.showLoadingMessage("审核中，请稍候...");
        return model.checkPdOrder(post.toString(), new ApiCallback<RAllotOrderDto>() {
            @Override
            public void onSuccess(RAllotOrderDto allotOrderDto) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();

                        // Updates the entry locally instead of reloading. The redraw below shows
                        // the change when the entry belongs to searchResult's list.
                        selectOrder.setStatus("1");

                        // Needs searchResult from an earlier successful loadOrders.
                        view.showOrders(searchResult.getOrder_list());
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Call discardOrder(final CheckSearchOrderDto selectOrder) {
        JSONObject post = new JSONObject();
        try {
            post.put("userid", UserHolder.currentUser.getUserId());
            post.put("order_id", selectOrder.getOrder_id());
        } catch (JSONException e) {

        }

        view.showLoadingMessage("作废中，请稍候...");
        // Discard goes through the recheck endpoint, and only the response's arrival is used.
        return model.recheckPdOrder(post.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();

                        // Marked "3" locally after a successful discard, then the stored list is
                        // redrawn as in auditOrder.
                        selectOrder.setStatus("3");

                        view.showOrders(searchResult.getOrder_list());
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(errorCode, errorMsg);
                    }
                });
            }
        });
    }
}
