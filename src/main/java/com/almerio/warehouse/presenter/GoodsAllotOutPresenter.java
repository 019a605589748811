/*
 * Edits one existing transfer order held in memory as an RGoodsAllotDetailDto. Scans, number
 * changes and removals adjust its goods lines and keep its goods_count total in step, with all
 * counts kept as decimal strings. setOrder must be called before any edit, submit, audit or
 * delete, since they all read order directly. Every local change sets modified, and only a
 * successful submitInbound clears it. The edited lines are sent with editDborder, checkDborder
 * audits the order and deleteDborder removes it, and answers are posted through handler before
 * they reach the view.
 */
package com.almerio.warehouse.presenter;

import com.almerio.common.log.Logger;
import com.almerio.common.net.ResponseCallback;
import com.almerio.common.net.response.BaseResponse;
import com.almerio.common.sound.SoundPlayer;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.DborderEditApi;
import com.almerio.warehouse.api.DborderEditApiImpl;
import com.almerio.warehouse.db.Goods;
import com.almerio.warehouse.db.GoodsDao;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.RGoodsAllotDetailDto;
import com.almerio.warehouse.dto.ROrderDto;
import com.almerio.warehouse.dto.RWarehouseDto;
import com.almerio.warehouse.view.AllotEditView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调拨-调出
 */
public class GoodsAllotOutPresenter extends BarcodePresenter {
    private final String logTag = "[" + GoodsAllotOutPresenter.class.getSimpleName() + "] ";

    private RGoodsAllotDetailDto order;
    private RWarehouseDto warehouse;
    private RWarehouseDto.WarehouseDto toWarehouse;
    /**
     * Only stored and read back through setAutoCommit and isAutoCommit; nothing in this class acts
     * on it.
     */
    private boolean autoCommit = false;
    /**
     * True once any line, count or target warehouse changes locally; reset by a successful
     * submitInbound.
     */
    private boolean modified = false;
    private AllotEditView view;
    private DborderEditApi api;

    public GoodsAllotOutPresenter(AllotEditView view) {
        this.view = view;
        this.api = new DborderEditApiImpl();
        register(this);
    }

    public void updateGoodsNumber(RGoodsAllotDetailDto.GoodsAllotDetailDto goods, String number) {
        // Set before parsing, so it is already true if a non-numeric number makes Integer.parseInt
        // throw.
        modified = true;
        int goods_number = Integer.parseInt(goods.getGoods_number());
        int new_goods_number = Integer.parseInt(number);
        // The total moves by the difference, not by the new value: a line going from "3" to "5" on
        // an order with goods_count "10" gives diff 2 and a total of "12".
        int diff = new_goods_number - goods_number;
        int goods_count = Integer.parseInt(order.getGoods_count());
        order.setGoods_count("" + (goods_count + diff));
        goods.setGoods_number(number);
        view.showAllotDetailList(order.getOrder_goods());
    }

    public void removeGoods(RGoodsAllotDetailDto.GoodsAllotDetailDto goods) {
        modified = true;
        int goods_count = Integer.parseInt(getOrder().getGoods_count());
        int goods_number = Integer.parseInt(goods.getGoods_number());
        // The line's number is taken off the total before the line is removed; removing a line of
        // "5" from a total of "12" leaves "7".
        getOrder().setGoods_count((goods_count - goods_number) + "");
        getOrder().getOrder_goods().remove(goods);
        view.showAllotDetailList(getOrder().getOrder_goods());
    }

    public void addGoodsByBarcode(String barcode) {
        List<Goods> goodsList = DBManager.getInstance().getOfflineGoodsDataManager().queryByProperty(GoodsDao.Properties.Barcode, barcode);
        // Unlike the inbound scan screen, an unknown barcode is ignored here without an error or a
        // sound.
        if (goodsList != null && goodsList.size() <= 0) return;//本地数据库没有

        boolean has = false;
        // Only the first line with the barcode is raised by 1; the loop stops there.
        for (int i = 0; i < order.getOrder_goods().size(); i++) {//匹配有无相同条码
            RGoodsAllotDetailDto.GoodsAllotDetailDto detailDto = order.getOrder_goods().get(i);
            if (barcode.equals(detailDto.getBarcode())) {
                has = true;
                int goods_number = Integer.parseInt(detailDto.getGoods_number());
                detailDto.setGoods_number("" + (goods_number + 1));
                break;
            }
        }
        if (!has) {
            RGoodsAllotDetailDto.GoodsAllotDetailDto newGoods = new RGoodsAllotDetailDto.GoodsAllotDetailDto();
            newGoods.setBarcode(barcode);
            // Goods number, name and attributes of a new line come from the first offline goods
            // row with that barcode.
            newGoods.setGoods_sn(goodsList.get(0).getGoods_sn());
            newGoods.setGoods_name(goodsList.get(0).getGoods_name());
            newGoods.setGoods_attr(goodsList.get(0).getGoods_attr());
            newGoods.setGoods_number("1");
            order.getOrder_goods().add(newGoods);
        }

        // The total rises by 1 in both cases, matching the single unit added to a line.
        order.setGoods_count((Integer.parseInt(order.getGoods_count()) + 1) + "");
        modified = true;
        SoundPlayer.getInstance().play(1, 0);
        view.showAllotDetailList(order.getOrder_goods());
        view.showMessage(barcode);
    }

    public void setWarehouse(final RWarehouseDto warehouseDto) {
        this.warehouse = warehouseDto;
    }

    public void setToWarehouse(final RWarehouseDto.WarehouseDto to) {
        // A target equal to the order's current one returns early, so picking the same warehouse
        // again leaves modified unchanged.
        if (to != null && getOrder() != null
                && to.getId().equals(getOrder().getTowarehouse_id())) return;//一样
        modified = true;
        // The new id goes into the order itself, which is what submitInbound sends as
        // towarehouse_id.
        getOrder().setTowarehouse_id(to.getId());
        this.toWarehouse = to;
    }

    public void setOrder(RGoodsAllotDetailDto order) {
        this.order = order;
    }

    @Override
    public void onReceive(String barcode) {
        Logger.log("[GoodsAllotOutPresenter] callback : barcode = %s", barcode);
        // Scans that arrive while the view reports itself paused are dropped.
        if (view.isPaused()) return;
        addGoodsByBarcode(barcode);
    }

    public void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
    }

    public okhttp3.Call loadWarehouses() {
        if (getWarehouse() != null) {
            view.showWarehouse(getWarehouse());
            return null;
        }

        // Unlike the cache hit above, a failed network check returns null before any loading
        // message is shown.
        if (!view.checkNetwork()) return null;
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
                        // Caching through setWarehouse makes the next loadWarehouses call answer
                        // from memory.
                        setWarehouse(result);
                        view.showWarehouse(getWarehouse());
                    }
                });
            }
        });
    }

    public okhttp3.Call submitInbound() {
        view.showLoadingMessage("正在入库，请稍候...");
        JSONObject object = new JSONObject();
        try {
            object.put("userid", UserHolder.currentUser.getUserId());
            object.put("order_id", order.getOrder_id());
            object.put("towarehouse_id", order.getTowarehouse_id());
            JSONArray array = new JSONArray();
            // Every current line is sent with its barcode and its number as the stored string, so
            // lines removed locally are simply absent from the payload.
            for (int i = 0; i < order.getOrder_goods().size(); i++) {
                JSONObject jsonObject = new JSONObject();
                RGoodsAllotDetailDto.GoodsAllotDetailDto detailDto = order.getOrder_goods().get(i);
                jsonObject.put("barcode", detailDto.getBarcode());
                jsonObject.put("number", detailDto.getGoods_number());
                array.put(jsonObject);
            }
            object.put("goods", array);
        } catch (JSONException e) {
        }
        return api.editDborder(object.toString(), new ResponseCallback<BaseResponse>() {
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
                // modified is cleared in the callback itself, before the posted dismissal; a
                // failure leaves it true.
                modified = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                    }
                });
            }
        });
    }

    public okhttp3.Call audit() {
        view.showLoadingMessage("正在审核，请稍候...");
        JSONObject object = new JSONObject();
        try {
            object.put("userid", UserHolder.currentUser.getUserId());
            object.put("order_id", order.getOrder_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api.checkDborder(object.toString(), new ResponseCallback<ROrderDto>() {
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
            public void onSuccess(ROrderDto result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        // After an audit the local lines are emptied and confirm, save and
                        // refreshing are switched off, so the screen shows an empty order.
                        order.getOrder_goods().clear();
                        view.setConfirmEnabled(false);
                        view.setRefreshing(false);
                        view.setSaveEnabled(false);
                        view.showAllotDetailList(order.getOrder_goods());
                    }
                });
            }
        });
    }

    public okhttp3.Call delete() {
        view.showLoadingMessage("正在删除，请稍候...");
        JSONObject object = new JSONObject();
        try {
            object.put("userid", UserHolder.currentUser.getUserId());
            object.put("order_id", order.getOrder_id());
        } catch (JSONException e) {
        }
        return api.deleteDborder(object.toString(), new ResponseCallback<BaseResponse>() {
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
                        // Once the order is deleted, the view gets handleExtras with null rather
                        // than a Bundle.
                        view.handleExtras(null);
                    }
                });
            }
        });
    }

    public RWarehouseDto getWarehouse() {
        return warehouse;
    }

    public RGoodsAllotDetailDto getOrder() {
        return order;
    }

    public String getOrderStatus() {
        // Throws NullPointerException if setOrder has not been called, because order is
        // dereferenced directly.
        return order.getOrder_status();
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isAutoCommit() {
        return autoCommit;
    }
}
