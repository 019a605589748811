/*
 * Edits one inbound order that the server already holds, kept as a detail DTO supplied through
 * setOrderDetail. Scans and manual quantity changes change the DTO's goods lines and its
 * goods_count total in place and set modified. saveOrder, approveOrder and deleteOrder each send
 * the order id to the server, and their callbacks post view updates through handler. Every method
 * that reads orderDetail needs setOrderDetail to have been called first.
 */
package com.almerio.warehouse.presenter;

import okhttp3.Call;

import com.almerio.common.sound.SoundPlayer;
import com.almerio.common.http.ApiCallback;
import com.almerio.common.net.response.BaseResponse;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.RkorderEditApi;
import com.almerio.warehouse.api.RkorderEditApiImpl;
import com.almerio.warehouse.db.Goods;
import com.almerio.warehouse.db.GoodsDao;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.RGoodsDetailDto;
import com.almerio.warehouse.dto.ROrderDto;
import com.almerio.warehouse.view.GoodsDetailView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailPresenter extends BarcodePresenter {

    private final String tag = "[" + OrderDetailPresenter.class.getSimpleName() + "] ";
    private GoodsDetailView view;
    /**
     * 清单详情类
     */
    private RGoodsDetailDto orderDetail;
    private RkorderEditApi model;
    /**
     * Set and read only through setLocked and isLocked; no method in this class checks it.
     */
    private boolean locked = false;
    /**
     * 标识数据是否已修改
     */
    private boolean modified = false;

    public OrderDetailPresenter(GoodsDetailView view) {
        this.view = view;
        this.model = new RkorderEditApiImpl();
        register(this);
    }

    /**
     * Sends every goods line with its current quantity: {userid, order_id, goods:[{barcode,
     * number}]}. On success only the loading message is dismissed, and the lines stay as they are.
     */
    public Call saveOrder() {
        view.showLoadingMessage("正在入库，请稍候...");
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("userid", UserHolder.currentUser.getUserId());
            requestBody.put("order_id", orderDetail.getOrder_id());

            JSONArray jsonArray = new JSONArray();
            JSONObject json = null;
            RGoodsDetailDto.GoodsDetailDto goods;
            for (int i = 0; i < orderDetail.getOrder_goods().size(); i++) {
                json = new JSONObject();
                goods = orderDetail.getOrder_goods().get(i);
                json.put("barcode", goods.getBarcode());
                json.put("number", goods.getGoods_number());
                jsonArray.put(json);
            }
            requestBody.put("goods", jsonArray);
        } catch (JSONException e) {
        }
        // Cleared as the body is built, so an edit made while the save is in flight stays marked;
        // a failed save marks the order modified again.
        modified = false;
        return model.editRkorder(requestBody.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        modified = true;
                        view.dismissLoading();
                        view.showError(errorCode, msg);
                    }
                });
            }
        });
    }

    /**
     * Keeps goods_count equal to the total of all lines by adding the difference between the new
     * and old quantity. Example: a line going from 3 to 5 with a count of 10 gives addValue 2 and
     * a count of 12. Both strings must parse as integers, or Integer.parseInt throws
     * NumberFormatException after modified is set and before anything else changes.
     */
    public void updateGoodsNumber(RGoodsDetailDto.GoodsDetailDto goodsInfo, String number) {
        modified = true;
        int addValue = Integer.parseInt(number) - Integer.parseInt(goodsInfo.getGoods_number());
        int totalCount = Integer.parseInt(orderDetail.getGoods_count()) + addValue;
        orderDetail.setGoods_count(totalCount + "");
        goodsInfo.setGoods_number(number);
        view.showGoodsDetails(orderDetail.getOrder_goods());
    }

    /**
     * The DTO reference is held, not copied, so edits made here also show in the caller's object.
     */
    public void setOrderDetail(RGoodsDetailDto orderDetail) {
        this.orderDetail = orderDetail;
    }

    @Override
    public void onReceive(String barcode) {
        // A scan that arrives while the view is paused is ignored.
        if (view.isPaused())
            return;
        addGoodsByBarcode(barcode);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Sends this single order id in the same list shape that the bulk approval in the goods-in
     * presenter uses: {userid, order_id:[{order_id:id}]}.
     */
    public Call approveOrder() {
        view.showLoadingMessage("正在审核，请稍候...");

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderDetail.getOrder_id());
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("userid", UserHolder.currentUser.getUserId());
            requestBody.put("order_id", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model.checkRkorder(requestBody.toString(), new ApiCallback<ROrderDto>() {
            @Override
            public void onSuccess(ROrderDto data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // After approval the lines are cleared locally, refreshing stops, and the
                        // confirm and save controls are switched off.
                        orderDetail.getOrder_goods().clear();
                        view.setConfirmEnabled(false);
                        view.setRefreshing(false);
                        view.setSaveEnabled(false);
                        view.showGoodsDetails(orderDetail.getOrder_goods());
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
     * A barcode missing from the offline goods table is ignored without sound or message. If the
     * barcode is already on the order, its first matching line goes up by one. Otherwise a new
     * line with quantity 1 is built from the first offline record. In both cases goods_count rises
     * by one, for example from "7" to "8".
     */
    public void addGoodsByBarcode(String barcode) {
        List<Goods> goodsList = DBManager.getInstance().getOfflineGoodsDataManager().queryByProperty(GoodsDao.Properties.Barcode, barcode);
        if (goodsList != null && goodsList.size() <= 0) {
            return;
        }
        boolean hitCache = false;
        RGoodsDetailDto.GoodsDetailDto goodsDetailDto;
        for (int i = 0; i < orderDetail.getOrder_goods().size(); i++) {
            goodsDetailDto = orderDetail.getOrder_goods().get(i);
            if (barcode.equals(goodsDetailDto.getBarcode())) {
                hitCache = true;
                goodsDetailDto.setGoods_number((Integer.parseInt(goodsDetailDto.getGoods_number()) + 1) + "");
                break;
            }
        }
        if (!hitCache) {
            goodsDetailDto = new RGoodsDetailDto.GoodsDetailDto();
            goodsDetailDto.setBarcode(barcode);
            goodsDetailDto.setGoods_sn(goodsList.get(0).getGoods_sn());
            goodsDetailDto.setGoods_name(goodsList.get(0).getGoods_name());
            goodsDetailDto.setGoods_attr(goodsList.get(0).getGoods_attr());
            goodsDetailDto.setGoods_number("" + 1);
            orderDetail.getOrder_goods().add(goodsDetailDto);
        }
        orderDetail.setGoods_count((Integer.parseInt(orderDetail.getGoods_count()) + 1) + "");
        modified = true;
        SoundPlayer.getInstance().play(1, 0);
        view.showGoodsDetails(orderDetail.getOrder_goods());
        view.showMessage(barcode);
    }

    public RGoodsDetailDto getOrderDetail() {
        return orderDetail;
    }

    /**
     * Body is {userid, order_id}. On success the view is given handleExtras(null), which is the
     * same hook the list presenter uses to pass an order detail.
     */
    public Call deleteOrder() {
        view.showLoadingMessage("正在删除，请稍候...");
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("userid", UserHolder.currentUser.getUserId());
            requestBody.put("order_id", orderDetail.getOrder_id());
        } catch (JSONException e) {
        }
        return model.deleteRkorder(requestBody.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.handleExtras(null);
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
     * Reads straight from the held DTO, so setOrderDetail must have been called first.
     */
    public String getOrderStatus() {
        return orderDetail.getOrder_status();
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isLocked() {
        return locked;
    }
}
