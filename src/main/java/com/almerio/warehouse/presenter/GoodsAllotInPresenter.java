/*
 * Keeps a local, per-warehouse list of scanned transfer rows, turns it into a transfer order on
 * the server, then audits that order. Scans arrive through onReceive or addByBarcode, which write
 * GoodsAllot rows to the database and mirror them in allotList for the view. submitAllot sends
 * allotList with the target warehouse chosen through setToWarehouse. On success it deletes exactly
 * the sent rows and remembers the returned order id, which audit needs. Network answers are posted
 * through handler before they touch the view or the list, and needsReset links a submit to the
 * next new scan.
 */
package com.almerio.warehouse.presenter;

import android.text.TextUtils;

import com.almerio.common.log.Logger;
import com.almerio.common.net.ResponseCallback;
import com.almerio.common.net.response.BaseResponse;
import com.almerio.common.sound.SoundPlayer;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.DborderApi;
import com.almerio.warehouse.api.DborderApiImpl;
import com.almerio.warehouse.db.Goods;
import com.almerio.warehouse.db.GoodsAllot;
import com.almerio.warehouse.db.GoodsAllotDao;
import com.almerio.warehouse.db.GoodsDao;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.RAllotOrderDto;
import com.almerio.warehouse.dto.RWarehouseDto;
import com.almerio.warehouse.view.GoodsAllotView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调拨入库
 */
public class GoodsAllotInPresenter extends BarcodePresenter {
    private final String logTag = "[" + GoodsAllotInPresenter.class.getSimpleName() + "] ";

    private GoodsAllotView view;
    private RWarehouseDto warehouse;
    private DborderApi api;
    /**
     * In-memory copy of the current warehouse's rows as handed to the view. It is rebuilt from the
     * table after increments and deletes, and trimmed with retainAll after a submit; getAllotList
     * returns this same object.
     */
    private List<GoodsAllot> allotList;
    private RWarehouseDto.WarehouseDto toWarehouse;
    /**
     * Id returned by the last successful submit. It is empty until then, which makes audit refuse
     * to run, and it is not cleared after an audit, so a repeat audit sends the same id.
     */
    private String orderId = "";
    /**
     * Set true by a successful submit and cleared by the next scan that inserts a new row; that
     * scan first drops the already-submitted rows from allotList.
     */
    private boolean needsReset = false;//是否已经操作过清单

    public GoodsAllotInPresenter(GoodsAllotView view) {
        this.view = view;
        api = new DborderApiImpl();
        register(this);
        // Starts from the rows already stored for the current user's warehouse, so a list left
        // from an earlier session reappears.
        allotList = DBManager.getInstance().getGoodsAllotDBManager().queryByProperty(GoodsAllotDao.Properties.Warehouse_id, UserHolder.currentUser.getWarehouseId());
    }

    public void setToWarehouse(RWarehouseDto.WarehouseDto warehouse) {
        this.toWarehouse = warehouse;
    }

    @Override
    public void onReceive(String barcode) {
        Logger.log("[GoodsAllotPresenter] callback : barcode = %s", barcode);
        // Scans that come in while the view reports itself paused are dropped, not queued.
        if (view.isPaused()) return;
        addByBarcode(barcode);
    }

    public void addByBarcode(String barcode) {
        List<Goods> goodsList = DBManager.getInstance().getOfflineGoodsDataManager().queryByProperty(GoodsDao.Properties.Barcode, barcode);
        // A null result passes this check and the scan goes on; only a non-null empty result
        // rejects the barcode with code 301000.
        if (goodsList != null && goodsList.size() <= 0) {
            view.showError(301000, "该条码不在清单范围内，请确认");
            return;//本地数据库没有
        }

        List<GoodsAllot> allots = DBManager.getInstance().getGoodsAllotDBManager().queryByBarcodeAndWarehouse(barcode, UserHolder.currentUser.getWarehouseId());//匹配有无相同条码
        // Each barcode keeps one row per warehouse: a repeat scan adds 1 to the first match, so
        // scanning the same code three times gives one row with count 3, not three rows.
        if (allots.size() > 0) {
            GoodsAllot goodsAllot = allots.get(0);
            goodsAllot.setCount(goodsAllot.getCount() + 1);
            DBManager.getInstance().getGoodsAllotDBManager().update(goodsAllot);
            allotList = DBManager.getInstance().getGoodsAllotDBManager().queryByProperty(GoodsAllotDao.Properties.Warehouse_id, UserHolder.currentUser.getWarehouseId());
        } else {
            GoodsAllot goodsAllot = new GoodsAllot();
            goodsAllot.setUser_id(UserHolder.currentUser.getUserId());
            goodsAllot.setUser_name(UserHolder.currentUser.getUserName());
            goodsAllot.setWarehouse_id(UserHolder.currentUser.getWarehouseId());
            goodsAllot.setWarehouse_name(UserHolder.currentUser.getWarehouseName());
            goodsAllot.setBarcode(barcode);
            goodsAllot.setCount(1);
            goodsAllot.setTime(new Date());
            DBManager.getInstance().getGoodsAllotDBManager().insert(goodsAllot);
            // Only the new-row branch resets the list after a submit, keeping the rows still in the
            // table (scanned while the submit was in flight). An increment re-reads the whole table
            // instead.
            if (needsReset) {//如果之前确认过，那又有另外的货添加进来，得先重置下
                needsReset = false;
                allotList.retainAll(DBManager.getInstance().getGoodsAllotDBManager().queryByProperty(GoodsAllotDao.Properties.Warehouse_id, UserHolder.currentUser.getWarehouseId()));
            }
            allotList.add(goodsAllot);
        }
        SoundPlayer.getInstance().play(1, 0);//成功声音
        view.showGoodsAllots(allotList);
        view.showMessage(barcode);
    }

    public void deleteAllot(GoodsAllot allot) {
        DBManager.getInstance().getGoodsAllotDBManager().delete(allot);
        // Re-reading after the delete keeps allotList equal to the table instead of removing the
        // object from the list by hand.
        allotList = DBManager.getInstance().getGoodsAllotDBManager().queryByProperty(GoodsAllotDao.Properties.Warehouse_id, UserHolder.currentUser.getWarehouseId());
        view.showGoodsAllots(allotList);
    }

    public void updateAllot(GoodsAllot allot) {
        DBManager.getInstance().getGoodsAllotDBManager().update(allot);
        // Unlike deleteAllot this does not re-read the table; the view is redrawn from allotList
        // as it already is.
        view.showGoodsAllots(allotList);
    }

    public okhttp3.Call loadWarehouses() {
        // A warehouse list fetched once is reused: the view is fed from it and null is returned
        // instead of a Call, so callers must allow for null.
        if (getWarehouse() != null) {
            view.showWarehouse(getWarehouse());
            return null;
        }

        view.showLoadingMessage("仓库列表拉取中，请稍后...");
        JSONObject object = new JSONObject();
        try {
            object.put("userid", UserHolder.currentUser.getUserId());
            object.put("warehouse_id", UserHolder.currentUser.getWarehouseId());
        } catch (JSONException e) {
        }

        return api.warehouse(object.toString(), new ResponseCallback<RWarehouseDto>() {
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
            public void onSuccess(final RWarehouseDto result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // Caching the result here is what makes the next loadWarehouses call skip
                        // the request.
                        warehouse = result;
                        view.showWarehouse(getWarehouse());
                    }
                });
            }
        });
    }

    public RWarehouseDto getWarehouse() {
        return warehouse;
    }

    public okhttp3.Call submitAllot() {
        // Without a target warehouse that has a non-empty id, nothing is sent and null is
        // returned.
        if (toWarehouse == null || TextUtils.isEmpty(toWarehouse.getId())) {
            view.showError(-1, "请选择调入仓库");
            return null;
        }
        view.showLoadingMessage("正在入库，请稍候...");
        // The rows sent now; scans that arrive before the answer are not part of this order.
        final List<GoodsAllot> submitted = new ArrayList<>(allotList);
        JSONObject object = new JSONObject();
        try {
            object.put("userid", UserHolder.currentUser.getUserId());
            object.put("warehouse_id", UserHolder.currentUser.getWarehouseId());//出库仓库
            object.put("towarehouse_id", toWarehouse.getId());//入库仓库
            JSONArray array = new JSONArray();
            // Each row becomes one goods entry with its barcode and count; an empty allotList
            // still sends an order with an empty goods array.
            for (int i = 0; i < allotList.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                GoodsAllot goodsAllot = allotList.get(i);
                jsonObject.put("barcode", goodsAllot.getBarcode());
                jsonObject.put("number", goodsAllot.getCount());
                array.put(jsonObject);
            }
            object.put("goods", array);
        } catch (JSONException e) {
        }
        return api.savedDborder(object.toString(), new ResponseCallback<RAllotOrderDto>() {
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
            public void onSuccess(RAllotOrderDto result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // Deletes only the snapshot, so a row inserted by a scan during the
                        // request stays in the table and survives the later retainAll calls; a
                        // snapshot row whose count was raised during the request is still deleted.
                        DBManager.getInstance().getGoodsAllotDBManager().delete(submitted);//删除掉清单
                        needsReset = true;
                        orderId = result.getOrder_id();
                        view.setConfirmEnabled(false);
                        // Refreshing is switched on here and switched off again by audit, either
                        // when no order id exists or when the audit succeeds.
                        view.setRefreshing(true);
                    }
                });
            }
        });
    }

    public okhttp3.Call audit() {
        // orderId starts empty and is only set by a successful submit, so auditing before one
        // shows 301001 and ends refreshing.
        if (TextUtils.isEmpty(orderId)) {
            view.showError(301001, "没有可以审核的单号，请先确认入库！");
            view.setRefreshing(false);
            return null;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("userid", UserHolder.currentUser.getUserId());
            object.put("order_id", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.showLoadingMessage("审核中，请稍候...");
        return api.checkDborder(object.toString(), new ResponseCallback<BaseResponse>() {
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
            public void onSuccess(BaseResponse result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // After an audit the list keeps only the rows still in the table, scanned
                        // since the submit; the submitted rows were deleted then.
                        allotList.retainAll(DBManager.getInstance().getGoodsAllotDBManager().queryByProperty(GoodsAllotDao.Properties.Warehouse_id, UserHolder.currentUser.getWarehouseId()));
                        view.setRefreshing(false);
                        view.showGoodsAllots(allotList);
                    }
                });
            }
        });
    }

    public List<GoodsAllot> getAllotList() {
        // Returns the live list, not a copy; changes made through it affect what submitAllot
        // sends.
        return allotList;
    }
}
