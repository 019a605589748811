/*
 * Loads the transfer orders of the current warehouse for a time range and keyword, and fetches the
 * detail of one order to hand to the view in a Bundle. setType chooses between outbound and
 * inbound before loadOrders. The type actually used is recorded only when a list arrives, and
 * loadOrderDetail uses that recorded type for both the request and the Bundle key. Answers are
 * posted through handler before the view is touched.
 */
package com.almerio.warehouse.presenter;

import android.os.Bundle;

import com.almerio.common.net.ResponseCallback;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.DborderSearchApi;
import com.almerio.warehouse.api.DborderSearchApiImpl;
import com.almerio.warehouse.dto.RGoodsAllotDetailDto;
import com.almerio.warehouse.dto.ROrderAllotListDto;
import com.almerio.warehouse.view.OrderAllotListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调拨订单列表 presenter
 */
public class GoodsAllotListPresenter extends BarcodePresenter {
    private final String logTag = "[" + GoodsAllotListPresenter.class.getSimpleName() + "] ";
    private OrderAllotListView view;
    private DborderSearchApi api;
    private ROrderAllotListDto orderList;
    private ROrderAllotListDto.OrderAllotListDto selectedOrder;
    /**
     * "0" queries outbound orders and "1" inbound ones.
     */
    private String type = "0";//"1" 为调入
    /**
     * The type the shown list was loaded with; its orders open as that type.
     */
    private String listType = type;

    public GoodsAllotListPresenter(OrderAllotListView view) {
        this.view = view;
        api = new DborderSearchApiImpl();
    }

    /**
     * position is not used; every refresh reloads the whole list with the current type and
     * filters. It also shows the loading message that loadOrders leaves for its callback to
     * dismiss.
     */
    public void onRefresh(int position) {
        view.showLoadingMessage("列表刷新中，请稍后...");
        loadOrders();
    }

    public okhttp3.Call loadOrders() {
        // Captured now so that a setType call made while the request is out does not change which
        // type the answer is recorded as.
        final String loadedType = type;
        JSONObject object = new JSONObject();
        try {
            object.put("userid", UserHolder.currentUser.getUserId());
            object.put("type", type);
            object.put("warehouse_id", UserHolder.currentUser.getWarehouseId());
            object.put("begin", view.getStartTime());
            object.put("end", view.getEndTime());
            object.put("order_code", view.getKeyword());
        } catch (JSONException e) {
        }
        return api.searchDborder(object.toString(), new ResponseCallback<ROrderAllotListDto>() {
            @Override
            public void onFailure(int code, String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(ROrderAllotListDto result) {
                // Stored in the callback itself, before the post; the view only reads it in the
                // posted step.
                orderList = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        listType = loadedType;
                        view.showOrderAllotList(orderList.getOrder_list());
                    }
                });
            }
        });
    }

    public okhttp3.Call loadOrderDetail(final ROrderAllotListDto.OrderAllotListDto order) {
        view.showLoadingMessage("查询中，请稍候...");
        selectedOrder = order;
        JSONObject object = new JSONObject();
        try {
            object.put("userid", UserHolder.currentUser.getUserId());
            // Uses listType, not type. If the list was loaded as "0" and setType("1") is called
            // without reloading, tapping an order still asks for type "0" and opens it as
            // outbound.
            object.put("type", listType);
            object.put("order_id", order.getOrder_id());
        } catch (JSONException e) {
        }

        return api.dborderInfo(object.toString(), new ResponseCallback<RGoodsAllotDetailDto>() {
            @Override
            public void onFailure(int code, String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(final RGoodsAllotDetailDto result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        Bundle bundle = new Bundle();
                        // The order id is copied from the tapped order into the detail before it
                        // goes into the Bundle.
                        result.setOrder_id(order.getOrder_id());
                        // Only "1" selects the inbound key; any other value, including "0", stores
                        // the detail under the outbound key.
                        bundle.putSerializable("1".equals(listType) ? "GOODSALLOTIN" : "GOODSALLOTOUT", result);
                        view.handleExtras(bundle);
                    }
                });
            }
        });
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Takes effect on the next loadOrders; it changes neither listType nor the list already
        // shown.
        this.type = type;
    }
}
