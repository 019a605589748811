/*
 * Keeps a warehouse's pending goods-in rows in step with the local database and the screen, then
 * submits and approves them in two server round trips. Scans arrive through onReceive and go to
 * insertGoods, which checks them against the offline goods table and adds or increments rows.
 * submitGoodsIn posts all rows and gathers the order ids the server returns. approveOrders sends
 * those ids for checking. The needsReset flag connects the two phases: after a submit, the first
 * new scan clears the old rows and ids before it adds its own.
 */
package com.almerio.warehouse.presenter;

import okhttp3.Call;

import com.almerio.common.sound.SoundPlayer;
import com.almerio.common.http.ApiCallback;
import com.almerio.common.net.response.BaseResponse;
import com.almerio.common.log.Logger;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.RkorderSaveApi;
import com.almerio.warehouse.api.RkorderSaveApiImpl;
import com.almerio.warehouse.db.Goods;
import com.almerio.warehouse.db.GoodsDao;
import com.almerio.warehouse.db.GoodsIn;
import com.almerio.warehouse.db.GoodsInDao;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.ROrderDto;
import com.almerio.warehouse.view.GoodsInView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsInPresenter extends BarcodePresenter {

    private final String tag = "[" + GoodsInPresenter.class.getSimpleName() + "] ";
    private GoodsInView view;
    private RkorderSaveApi model;
    /**
     * 标识是否需要重置，
     * 如果上一次入库完成后就会将其置为 true
     * 当之后在 {@link #insertGoods(String)} 中新增条码时将其重置为 false，
     * 并清空入库列表和待审核单号
     */
    private boolean needsReset = false;
    /**
     * In-memory copy of the pending rows for the current user's warehouse. After a successful
     * submit it still holds the submitted rows, even though their database rows are already
     * deleted, until insertGoods applies the reset.
     */
    private List<GoodsIn> goodsInList;
    /**
     * Order ids returned by successful submits. They add up across submits until insertGoods
     * resets them, and approveOrders sends all of them at once.
     */
    private List<ROrderDto.OrderDto> approvedOrders = new ArrayList<>();

    public GoodsInPresenter(GoodsInView view) {
        this.view = view;
        this.model = new RkorderSaveApiImpl();
        register(this);
        /**
         * 查询 仓库id 是指定仓库id的清单
         */
        goodsInList = DBManager.getInstance().getGoodsInDBManager().queryByProperty(GoodsInDao.Properties.Warehouse_id, UserHolder.currentUser.getWarehouseId());
    }

    /**
     * Sends every pending row in one save request and returns the call. With an empty list it
     * returns null, shows an error and makes no request. Example body for barcode A scanned twice:
     * {userid, type:"0", warehouse_id, goods:[{barcode:"A", number:2}]}.
     */
    public Call submitGoodsIn() {
        if (goodsInList == null || goodsInList.size() < 1) {
            view.showError(301001, "无提交数据，请核实！");
            return null;
        }
        view.showLoadingMessage("正在入库，请稍候...");
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("userid", UserHolder.currentUser.getUserId());
            requestBody.put("type", "0");
            requestBody.put("warehouse_id", UserHolder.currentUser.getWarehouseId());

            JSONArray jsonArray = new JSONArray();
            JSONObject json = null;
            GoodsIn goods;
            for (int i = 0; i < goodsInList.size(); i++) {
                json = new JSONObject();
                goods = goodsInList.get(i);
                json.put("barcode", goods.getBarcode());
                json.put("number", goods.getCount());
                jsonArray.put(json);
            }
            requestBody.put("goods", jsonArray);
        } catch (JSONException e) {
        }

        // Both callbacks post their work to handler, so the view calls and the field changes in
        // them run on handler's thread.
        return model.saveRkorder(requestBody.toString(), new ApiCallback<ROrderDto>() {
            @Override
            public void onSuccess(final ROrderDto data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // 清空入库列表
                        DBManager.getInstance().getGoodsInDBManager().delete(goodsInList);
                        view.setConfirmEnabled(false);
                        needsReset = true;
                        // The returned ids are kept for approveOrders, and the view is switched to
                        // refreshing only when at least one id came back.
                        if (data.getOrder_id().size() > 0) {
                            approvedOrders.addAll(data.getOrder_id());
                            view.setRefreshing(true);
                        }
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
     * The list is reloaded from the database after the delete, so goodsInList and the screen match
     * the stored rows.
     */
    public void deleteGoodsIn(GoodsIn goods) {
        DBManager.getInstance().getGoodsInDBManager().delete(goods);
        goodsInList = DBManager.getInstance().getGoodsInDBManager().queryByProperty(GoodsInDao.Properties.Warehouse_id, UserHolder.currentUser.getWarehouseId());
        view.showGoodsIn(goodsInList);
    }

    @Override
    public void onReceive(String barcode) {
        Logger.log("[GoodsInPresenter] callback : barcode = %s", barcode);
        // A scan that arrives while the view is paused is dropped, not queued.
        if (view.isPaused())
            return;
        insertGoods(barcode);
    }

    /**
     * Needs at least one id from an earlier successful submit. Without one it shows an error,
     * stops refreshing and returns null. Body shape: {userid,
     * order_id:[{order_id:id1},{order_id:id2}]}.
     */
    public Call approveOrders() {
        if (approvedOrders == null || approvedOrders.size() <= 0) {
            view.showError(301001, "没有可以审核的单号，请先确认入库！");
            view.setRefreshing(false);
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        for (int i = 0; i < approvedOrders.size(); i++) {
            jsonObject = new JSONObject();
            ROrderDto.OrderDto order = approvedOrders.get(i);
            try {
                jsonObject.put("order_id", order.getOrder_id());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("userid", UserHolder.currentUser.getUserId());
            requestBody.put("order_id", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.showLoadingMessage("审核中，请稍候...");
        return model.checkRkorder(requestBody.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // Only the in-memory list is cleared here; the database rows were already
                        // deleted when the submit succeeded.
                        goodsInList.clear();
                        view.setRefreshing(false);
                        view.showGoodsIn(goodsInList);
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
     * Writes the row to the database, then redraws goodsInList without reloading it. The screen
     * shows the change only when goods is one of that list's own elements, for example one taken
     * from getGoodsInList.
     */
    public void updateGoodsIn(GoodsIn goods) {
        DBManager.getInstance().getGoodsInDBManager().update(goods);
        view.showGoodsIn(goodsInList);
    }

    /**
     * Accepts only barcodes found in the offline goods table. A barcode already pending for this
     * warehouse has its count raised by one; any other barcode becomes a new row with count 1 and
     * the current user's and warehouse's details. Example: scanning A twice leaves one row A with
     * count 2.
     */
    public void insertGoods(String barcode) {
        view.showMessage(barcode);
        List<Goods> goodsList = DBManager.getInstance().getOfflineGoodsDataManager().queryByProperty(GoodsDao.Properties.Barcode, barcode);
        Logger.log("[GoodsInPresenter] insertGoods : goodsList = %s", goodsList);
        if (goodsList != null && goodsList.size() <= 0) {
            view.showError(301000, "该条码不在清单范围内，请确认");
            return;
        }
        Logger.log("[GoodsInPresenter] insertGoods : goodsList.size() = %s", goodsList.size());
        /**
         * 按 条码 和 仓库id 查询数据。
         */
        List<GoodsIn> list = DBManager.getInstance().getGoodsInDBManager().queryByBarcodeAndWarehouse(barcode, UserHolder.currentUser.getWarehouseId());
        GoodsIn goods;
        // For an existing row, the list is reloaded from the database after the update rather than
        // patched in place.
        if (list.size() > 0) {
            goods = list.get(0);
            goods.setCount(goods.getCount() + 1);
            DBManager.getInstance().getGoodsInDBManager().update(goods);
            goodsInList = DBManager.getInstance().getGoodsInDBManager().queryByProperty(GoodsInDao.Properties.Warehouse_id, UserHolder.currentUser.getWarehouseId());
        } else {
            goods = new GoodsIn();
            goods.setUser_id(UserHolder.currentUser.getUserId());
            goods.setUser_name(UserHolder.currentUser.getUserName());
            goods.setWarehouse_id(UserHolder.currentUser.getWarehouseId());
            goods.setWarehouse_name(UserHolder.currentUser.getWarehouseName());

            goods.setBarcode(barcode);
            goods.setCount(1);
            goods.setTime(new Date());
            DBManager.getInstance().getGoodsInDBManager().insert(goods);
            // This is the first new barcode after a submit. The submitted rows and the collected
            // order ids are dropped, and setRefreshing receives false because the ids were just
            // cleared.
            if (needsReset) {
                needsReset = false;
                goodsInList.clear();
                approvedOrders.clear();
                view.setRefreshing(approvedOrders.size() > 0);
            }
            goodsInList.add(goods);
        }

        // The sound plays on both the increment path and the new-row path, but not for an unknown
        // barcode, which returned earlier.
        SoundPlayer.getInstance().play(1, 0);
        view.showGoodsIn(goodsInList);
    }

    public List<GoodsIn> getGoodsInList() {
        return goodsInList;
    }
}
