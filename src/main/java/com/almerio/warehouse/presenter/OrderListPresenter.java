/*
 * Searches inbound orders for the current user's warehouse and opens one of them. loadOrders
 * builds the query from the view's date range and keyword plus the stored order type, keeps the
 * result and shows its order list. loadOrderDetail fetches one order's goods and passes them to
 * the view in a Bundle. Callbacks post their view work through handler.
 */
package com.almerio.warehouse.presenter;

import okhttp3.Call;

import android.os.Bundle;

import com.almerio.common.http.ApiCallback;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.RkorderSearchApi;
import com.almerio.warehouse.api.RkorderSearchApiImpl;
import com.almerio.warehouse.dto.RGoodsDetailDto;
import com.almerio.warehouse.dto.ROrderListDto;
import com.almerio.warehouse.view.OrderListView;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListPresenter extends BarcodePresenter {

    private final String tag = "[" + OrderListPresenter.class.getSimpleName() + "] ";
    private OrderListView view;
    private RkorderSearchApi model;
    /**
     * Sent as the type field of the search. While it is still null, JSONObject.put drops the type
     * key from the body.
     */
    private String orderType;
    private ROrderListDto orderList;
    /**
     * 当前选中的入库单号
     */
    private ROrderListDto.OrderListDto selectedOrder;

    /**
     * Unlike the other two presenters, this constructor does not call register.
     */
    public OrderListPresenter(OrderListView view) {
        this.view = view;
        this.model = new RkorderSearchApiImpl();
    }

    /**
     * Builds the search from the view's start time, end time and keyword. This method shows no
     * loading message itself, but both callbacks dismiss one, which is why refresh shows it first.
     */
    public Call loadOrders() {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("userid", UserHolder.currentUser.getUserId());
            requestBody.put("type", orderType);
            requestBody.put("warehouse_id", UserHolder.currentUser.getWarehouseId());
            requestBody.put("begin", view.getStartTime());
            requestBody.put("end", view.getEndTime());
            requestBody.put("order_code", view.getKeyword());
        } catch (JSONException e) {
        }
        return model.searchRkorder(requestBody.toString(), new ApiCallback<ROrderListDto>() {
            @Override
            public void onSuccess(ROrderListDto data) {
                // The result is stored on the callback's own thread before posting, and the posted
                // runnable reads it from the field.
                orderList = data;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showOrderList(orderList.getOrder_list());
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(errorCode, msg);
                    }
                });
            }
        });
    }

    /**
     * Remembers the chosen order and fetches its detail. On success it copies the list entry's
     * order id onto the detail DTO, which the detail screen later sends back, and passes the DTO
     * to the view as a Serializable under the key GOODSDTO.
     */
    public Call loadOrderDetail(final ROrderListDto.OrderListDto order) {
        selectedOrder = order;
        view.showLoadingMessage("查询中，请稍候...");
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("userid", UserHolder.currentUser.getUserId());
            requestBody.put("order_id", order.getOrder_id());
        } catch (JSONException e) {
        }
        return model.rkorderInfo(requestBody.toString(), new ApiCallback<RGoodsDetailDto>() {
            @Override
            public void onSuccess(final RGoodsDetailDto dto) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        Bundle bundle = new Bundle();
                        dto.setOrder_id(order.getOrder_id());
                        bundle.putSerializable("GOODSDTO", dto);
                        view.handleExtras(bundle);
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(errorCode, msg);
                    }
                });
            }
        });
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Every call shows the loading message and then reloads with the current filters. The Call
     * that loadOrders returns is not passed on, so a caller cannot cancel this reload.
     */
    public void refresh(int state) {
        view.showLoadingMessage("列表刷新中，请稍候...");
        loadOrders();
    }
}
