/*
 * Keeps a per-warehouse list of scanned barcodes with their counts in the local database, submits
 * that list to the server, and then audits the orders the server returns. Scans arrive through
 * onReceive or addBarcode, which check the barcode against the offline goods list, raise a count
 * or insert a record, and redraw the view. On success, submit deletes the stored rows, keeps the
 * returned order ids in orderIds and sets submitted. audit sends those ids, and its success clears
 * the in-memory list.
 */
package com.almerio.warehouse.presenter;

import com.almerio.common.http.HttpCallback;
import com.almerio.common.net.response.BaseResponse;
import com.almerio.common.log.Logger;
import com.almerio.common.sound.SoundPlayer;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.db.Goods;
import com.almerio.warehouse.db.GoodsDao;
import com.almerio.warehouse.db.GoodsOut;
import com.almerio.warehouse.db.GoodsOutDao;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.ROrderDto;
import com.almerio.warehouse.api.RkorderSaveCheckApi;
import com.almerio.warehouse.api.RkorderSaveCheckApiImpl;
import com.almerio.warehouse.view.GoodsOutView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsOutPresenter extends BarcodePresenter {

    private final String logTag = "[" + GoodsOutPresenter.class.getSimpleName() + "] ";

    private GoodsOutView view;
    private RkorderSaveCheckApi api;

    /**
     * In-memory copy of the current warehouse's records, loaded from the database at construction;
     * it is what the view shows and what submit sends, and after a submit it still holds the batch
     * although the database rows are gone.
     */
    private List<GoodsOut> goodsOuts;

    /**
     * Order ids returned by the last successful submit; audit refuses to run while this is empty.
     */
    private List<ROrderDto.OrderDto> orderIds = new ArrayList<>();
    /**
     * Set when a submit succeeds; the next scan that creates a new record clears it along with
     * both lists.
     */
    private boolean submitted = false;

    public GoodsOutPresenter(GoodsOutView view) {
        this.view = view;
        this.api = new RkorderSaveCheckApiImpl();
        register(this);
        // Loads only records whose warehouse id matches the logged-in user, so
        // UserHolder.currentUser must already be set.
        goodsOuts = DBManager.getInstance().getGoodsOutDBManager().queryByProperty(GoodsOutDao.Properties.Warehouse_id, UserHolder.currentUser.getWarehouseId());
    }

    /**
     * Returns the request call, or null after showing error 301001 when there is nothing to send.
     */
    public okhttp3.Call submit() {
        if (goodsOuts == null || goodsOuts.size() < 1) {
            view.showError(301001, "无提交数据，请核实！");
            return null;
        }
        // The body has the form {"userid", "type":"1", "warehouse_id", "goods":[{"barcode",
        // "number"}, …]} with one goods entry per record; for example, two scans of one barcode
        // and one scan of another give two entries, with numbers 2 and 1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", UserHolder.currentUser.getUserId());
            jsonObject.put("type", "1");
            jsonObject.put("warehouse_id", UserHolder.currentUser.getWarehouseId());

            JSONArray goodsJarr = new JSONArray();
            for (int i = 0; i < goodsOuts.size(); i++) {
                JSONObject goodsJo = new JSONObject();
                GoodsOut goodsOut = goodsOuts.get(i);
                goodsJo.put("barcode", goodsOut.getBarcode());
                goodsJo.put("number", goodsOut.getCount());
                goodsJarr.put(goodsJo);
            }
            jsonObject.put("goods", goodsJarr);
        } catch (JSONException e) {
        }
        view.showLoadingMessage("正在入库，请稍候...");
        return api.saveRkorder(jsonObject.toString(), new HttpCallback<ROrderDto>() {
            @Override
            public void onFailure(final int code, final String message) {
                // Results are posted to the inherited handler, which runs the view updates.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(final ROrderDto dto) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // Deletes the submitted rows from the database but leaves goodsOuts
                        // unchanged, so the view keeps showing the batch until audit succeeds or a
                        // new batch starts.
                        DBManager.getInstance().getGoodsOutDBManager().delete(goodsOuts);
                        view.setConfirmEnabled(false);
                        submitted = true;
                        // Only a non-empty id list is stored and switches the view to its
                        // refreshing state; an empty list leaves audit with nothing to send.
                        if (dto.getOrder_id().size() > 0) {
                            orderIds.addAll(dto.getOrder_id());
                            view.setRefreshing(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Persists a record the caller has changed; the shown list is not reloaded, so the change
     * appears only if goodsOut is one of the objects already in goodsOuts.
     */
    public void updateItem(GoodsOut goodsOut) {
        DBManager.getInstance().getGoodsOutDBManager().update(goodsOut);
        view.showGoodsOut(goodsOuts);
    }

    /**
     * Called with each scanned barcode; scans are dropped while the view reports that it is
     * paused.
     */
    @Override
    public void onReceive(String barcode) {
        Logger.debug("[GoodsOutPresenter] callback : barcode = %s", barcode);
        if (view.isPaused()) {
            return;
        }
        addBarcode(barcode);
    }

    /**
     * Returns the request call, or null after error 301001 when no submit has stored order ids; in
     * that case it also turns refreshing off.
     */
    public okhttp3.Call audit() {
        if (orderIds == null || orderIds.size() <= 0) {
            view.showError(301001, "没有可以审核的单号，请先确认入库！");
            view.setRefreshing(false);
            return null;
        }
        // Each id is wrapped as {"order_id": id} inside the array sent under "order_id"; for
        // example, ids A and B give [{"order_id":A},{"order_id":B}].
        JSONArray orderArr = new JSONArray();
        for (int i = 0; i < orderIds.size(); i++) {
            JSONObject jsObj = new JSONObject();
            ROrderDto.OrderDto orderDto = orderIds.get(i);
            try {
                jsObj.put("order_id", orderDto.getOrder_id());
                orderArr.put(jsObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject param = new JSONObject();
        try {
            param.put("userid", UserHolder.currentUser.getUserId());
            param.put("order_id", orderArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.showLoadingMessage("审核中，请稍候...");
        return api.checkRkorder(param.toString(), new HttpCallback<BaseResponse>() {
            @Override
            public void onFailure(final int code, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(final BaseResponse result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // Clears only the in-memory list, because submit already deleted the rows.
                        goodsOuts.clear();
                        view.setRefreshing(false);
                        view.showGoodsOut(goodsOuts);
                    }
                });
            }
        });
    }

    /**
     * Reloads the list from the database after the delete, so goodsOuts matches the stored rows
     * again.
     */
    public void deleteItem(GoodsOut goodsOut) {
        DBManager.getInstance().getGoodsOutDBManager().delete(goodsOut);
        goodsOuts = DBManager.getInstance().getGoodsOutDBManager().queryByProperty(GoodsOutDao.Properties.Warehouse_id, UserHolder.currentUser.getWarehouseId());
        view.showGoodsOut(goodsOuts);
    }

    public void addBarcode(String barcode) {
        // An empty lookup result means the barcode is not in the downloaded goods list, and it is
        // rejected with error 301000.
        List<Goods> tmpGoods = DBManager.getInstance().getOfflineGoodsDataManager().queryByProperty(GoodsDao.Properties.Barcode, barcode);
        if (tmpGoods != null && tmpGoods.size() <= 0) {
            view.showError(301000, "该条码不在清单范围内，请确认");
            return;
        }

        List<GoodsOut> list = DBManager.getInstance().getGoodsOutDBManager().queryByBarcodeAndWarehouse(barcode, UserHolder.currentUser.getWarehouseId());
        // A barcode already stored for this warehouse has its count raised by one, and the list is
        // reloaded from the database; for example, a record with count 3 becomes 4.
        if (list.size() > 0) {
            GoodsOut goodsOutRecord = list.get(0);
            goodsOutRecord.setCount(goodsOutRecord.getCount() + 1);
            DBManager.getInstance().getGoodsOutDBManager().update(goodsOutRecord);
            goodsOuts = DBManager.getInstance().getGoodsOutDBManager().queryByProperty(GoodsOutDao.Properties.Warehouse_id, UserHolder.currentUser.getWarehouseId());
        } else {
            // Otherwise a new record with count 1 is stamped with the current user, the warehouse
            // and the time, and then inserted.
            GoodsOut goodsOutDto = new GoodsOut();
            goodsOutDto.setUser_id(UserHolder.currentUser.getUserId());
            goodsOutDto.setUser_name(UserHolder.currentUser.getUserName());
            goodsOutDto.setWarehouse_id(UserHolder.currentUser.getWarehouseId());
            goodsOutDto.setWarehouse_name(UserHolder.currentUser.getWarehouseName());
            goodsOutDto.setBarcode(barcode);
            goodsOutDto.setCount(1);
            goodsOutDto.setTime(new Date());
            DBManager.getInstance().getGoodsOutDBManager().insert(goodsOutDto);
            // The first scan after a submission starts a new batch.
            if (submitted) {
                // Both lists are emptied before the new record is appended, so the new batch holds
                // only that record; setRefreshing receives false because orderIds was just
                // cleared.
                submitted = false;
                goodsOuts.clear();
                orderIds.clear();
                view.setRefreshing(orderIds.size() > 0);
            }
            // The new record is appended to the list rather than reloaded from the database.
            goodsOuts.add(goodsOutDto);
        }

        // A sound plays for every accepted scan, whether it created a new record or raised a
        // count.
        SoundPlayer.getInstance().play(1, 0);

        view.showGoodsOut(goodsOuts);
        view.showMessage(barcode);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<GoodsOut> getGoodsOuts() {
        return goodsOuts;
    }

}
