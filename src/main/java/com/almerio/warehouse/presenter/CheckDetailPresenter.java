/*
 * Manages an open check order on the detail screen. It counts scanned barcodes, keeps running
 * totals and uploads counted lines in batches. The constructor registers this presenter as the
 * scanner callback, so each scan arrives in onReceive. Unless the view is paused or mode is 1, a
 * scan adds one unit to the matching line. Counts are kept both in the in-memory order and in the
 * local GoodsCheck table. importOrder sends up to 50 lines per request and calls itself from its
 * success handler until no lines remain, deleting each uploaded batch locally. setMode should run
 * before setOrder, since setOrder reads the mode.
 */
package com.almerio.warehouse.presenter;

import android.text.TextUtils;

import com.almerio.common.sound.SoundPlayer;
import com.almerio.common.http.ApiCallback;
import com.almerio.common.log.Logger;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.PdInputApi;
import com.almerio.warehouse.api.PdInputApiImpl;
import com.almerio.warehouse.db.GoodsCheck;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.CheckOrderInfoDto;
import com.almerio.warehouse.dto.RCheckOrderDto;
import com.almerio.warehouse.view.CheckDetailView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class CheckDetailPresenter extends BarcodePresenter {

    private final String logTag = "[" + CheckDetailPresenter.class.getSimpleName() + "] ";

    private CheckDetailView view;
    private PdInputApi model;
    private RCheckOrderDto checkOrder;
    /**
     * Lines per upload request: for example, 120 lines go as 50, 50 and 20, with is_end "0", "0",
     * "1".
     */
    private final int batchSize = 50;
    /**
     * Set false when an import or modify starts, and set true only in their success paths.
     */
    private boolean idle = true;
    /**
     * Written by setMode (true for mode 0) and setCancelled; read only through isCancelled.
     */
    private boolean cancelled = false;
    //checkOrder handle mode : 0,create;1,select from list
    private int mode = 0;

    public CheckDetailPresenter(CheckDetailView view) {
        this.view = view;
        model = new PdInputApiImpl();
        // Makes this presenter the UartManager callback, so scanned barcodes arrive in onReceive.
        register(this);
    }

    /**
     * Sums over all lines: count and difference, each also multiplied by unit price. Example:
     * price 2.5, count 4, difference 1, plus price 10, count 1, difference 0, gives "5", "1",
     * "20.0", "2.5". Non-numeric strings throw NumberFormatException.
     */
    private void computeTotals(RCheckOrderDto checkOrderDto) {

        int tmpTotalNumber = 0;
        int tmpTotalLose = 0;
        float tmpTotalMoney = 0.0f;
        float tmpTotalLoseMoney = 0.0f;

        for (int i = 0; i < checkOrderDto.getOrder_info().size(); i++) {

            CheckOrderInfoDto infoDto = checkOrderDto.getOrder_info().get(i);

            float tmpPrice = Float.parseFloat(infoDto.getGoods_price());
            int tmpCount = Integer.parseInt(infoDto.getGoods_count());
            int tmpLose = Integer.parseInt(infoDto.getDifference());
            tmpTotalNumber += tmpCount;
            tmpTotalLose += tmpLose;

            tmpTotalMoney += tmpCount * tmpPrice;
            tmpTotalLoseMoney += tmpLose * tmpPrice;
        }

        checkOrderDto.setTotal_number(tmpTotalNumber + "");
        checkOrderDto.setTotal_lose(tmpTotalLose + "");
        checkOrderDto.setTotal_money(tmpTotalMoney + "");
        checkOrderDto.setTotal_lose_money(tmpTotalLoseMoney + "");
    }

    public Call importOrder() {

        // An empty list sends nothing. The success handler never calls importOrder with an empty
        // list, so this guard is reached only on a first call.
        if (checkOrder.getOrder_info().size() <= 0) {
            view.showError(301001, "本地无导入数据，请确认");
            return null;
        }

        // Holds the exact line objects sent in this batch, so the success handler can remove those
        // entries.
        final List<CheckOrderInfoDto> importTmp = new ArrayList<>();

        JSONObject post = new JSONObject();
        try {
            post.put("userid", UserHolder.currentUser.getUserId());
            post.put("order_id", checkOrder.getOrder_id());
            // "1" only when the remaining lines fit in this batch: 50 lines give "1", 51 give "0".
            post.put("is_end", checkOrder.getOrder_info().size() <= batchSize ? "1" : "0");
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < checkOrder.getOrder_info().size() && i < batchSize; i++) {
                CheckOrderInfoDto infoDto = checkOrder.getOrder_info().get(i);
                JSONObject obj = new JSONObject();
                obj.put("barcode", infoDto.getBarcode());
                obj.put("number", infoDto.getGoods_count());
                jsonArray.put(obj);
                importTmp.add(infoDto);
            }
            post.put("goods", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown once for the whole chain. It is dismissed only after the last batch succeeds or on
        // an error; middle batches keep it up.
        view.showLoading("数据导入中，请稍候！", false);
        idle = false;
        return model.pdInput(post.toString(), new ApiCallback<RCheckOrderDto>() {
            @Override
            public void onSuccess(final RCheckOrderDto rCheckOrderDto) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sent lines are removed on the UI thread before the next call, so the
                        // next batch starts with the first unsent line.
                        checkOrder.getOrder_info().removeAll(importTmp);

                        List<GoodsCheck> checks = new ArrayList<>();
                        for (int i = 0; i < importTmp.size(); i++) {
                            GoodsCheck goodsCheck = new GoodsCheck();
                            goodsCheck.clone(importTmp.get(i));
                            checks.add(goodsCheck);
                        }
                        // Local rows are deleted only after the server accepted the batch. A
                        // failed batch stays both in memory and in the table.
                        DBManager.getInstance().getGoodsCheckDBManager().delete(checks);

                        if (checkOrder.getOrder_info().size() > 0) {
                            //show remaining data
                            view.showOrder(checkOrder);
                            //upload the next batch
                            importOrder();
                        } else {
                            idle = true;
                            view.dismissLoading();

                            // After the last batch, the in-memory order is replaced by the
                            // server's response, which supplies the lines and totals shown.
                            checkOrder = rCheckOrderDto;
                            view.showOrder(checkOrder);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();

                        // Totals are zeroed on error. Unsent lines remain, so calling importOrder
                        // again resends from the first remaining line.
                        checkOrder.setTotal_number("0");
                        checkOrder.setTotal_lose("0");
                        checkOrder.setTotal_lose_money("0");
                        checkOrder.setTotal_money("0");

                        view.showOrder(checkOrder);
                        view.showError(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * Sends one line's barcode and count. On success, only the four totals are copied from the
     * response; the lines themselves are not replaced.
     */
    public Call updateGoods(final CheckOrderInfoDto orderInfo) {

        JSONObject post = new JSONObject();
        try {
            post.put("userid", UserHolder.currentUser.getUserId());
            post.put("order_id", checkOrder.getOrder_id());
            post.put("barcode", orderInfo.getBarcode());
            post.put("number", orderInfo.getGoods_count());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        view.showLoading("数据修改中，请稍候！", false);
        idle = false;
        return model.pdModify(post.toString(), new ApiCallback<RCheckOrderDto>() {
            @Override
            public void onSuccess(final RCheckOrderDto rCheckOrderDto) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        view.dismissLoading();

                        idle = true;

                        checkOrder.setTotal_number(rCheckOrderDto.getTotal_number());
                        checkOrder.setTotal_lose(rCheckOrderDto.getTotal_lose());
                        checkOrder.setTotal_lose_money(rCheckOrderDto.getTotal_lose_money());
                        checkOrder.setTotal_money(rCheckOrderDto.getTotal_money());

                        view.showOrder(checkOrder);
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

    public void setMode(int mode) {
        this.mode = mode;
        // Mode 0 sets cancelled to true; mode 1 sets it to false.
        setCancelled(mode == 0);
    }

    public void setOrder(RCheckOrderDto checkOrderDto) {
        this.checkOrder = checkOrderDto;
        // In mode 1 the totals supplied with the order are kept; in any other mode they are
        // recomputed from the lines.
        if (1 == getMode()) {
            return;
        }
        computeTotals(checkOrder);
    }

    @Override
    public void onReceive(String barcode) {
        Logger.info("[CheckDetailPresenter] callback : barcode = %s", barcode);

        // Scans arriving while the view is paused are dropped, not queued.
        if (view.isPaused()) {
            return;
        }

        // In mode 1 a scan only shows a fixed message and changes nothing.
        if (mode == 1) {//search
            view.showError(301001, "预留为搜索功能使用");
        } else {//default
            addGoodsByBarcode(barcode);
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public RCheckOrderDto getOrder() {
        return checkOrder;
    }

    /**
     * Finds the first line whose barcode equals the scan; a null or empty barcode matches nothing.
     * It adds one to that line's count, to total_number and to total_lose, and one unit price to
     * both money totals. Example: total_money "20.0" with price "2.5" becomes "22.5".
     */
    public void addGoodsByBarcode(String barcode) {

        boolean handled = false;
        for (int i = 0; i < getOrder().getOrder_info().size(); i++) {

            CheckOrderInfoDto infoDto = getOrder().getOrder_info().get(i);

            if (TextUtils.isEmpty(barcode) || !barcode.equals(infoDto.getBarcode())) {
                continue;
            }

            int tempNumber = Integer.parseInt(infoDto.getGoods_count());
            infoDto.setGoods_count(++tempNumber + "");

            // The totals must already hold numeric strings, set by computeTotals or the server;
            // otherwise parsing throws.
            int tmpTotalNumber = Integer.parseInt(getOrder().getTotal_number());
            int tmpTotalLose = Integer.parseInt(getOrder().getTotal_lose());
            float tmpTotalMoney = Float.parseFloat(getOrder().getTotal_money());
            float tmpTotalLoseMoney = Float.parseFloat(getOrder().getTotal_lose_money());

            tmpTotalNumber++;
            tmpTotalLose++;
            tmpTotalMoney += Float.parseFloat(infoDto.getGoods_price());
            tmpTotalLoseMoney += Float.parseFloat(infoDto.getGoods_price());

            getOrder().setTotal_number(tmpTotalNumber + "");
            getOrder().setTotal_lose(tmpTotalLose + "");
            getOrder().setTotal_money(tmpTotalMoney + "");
            getOrder().setTotal_lose_money(tmpTotalLoseMoney + "");

            GoodsCheck goodsCheck = new GoodsCheck();
            goodsCheck.clone(infoDto);
            // The table row is updated on every scan, so the count survives without an upload.
            DBManager.getInstance().getGoodsCheckDBManager().update(goodsCheck);

            SoundPlayer.getInstance().play(1, 0);

            //move the scanned goods to the top of the list
            getOrder().getOrder_info().remove(i);
            getOrder().getOrder_info().add(0, infoDto);

            view.showOrder(getOrder());

            handled = true;
            break;
        }

        // Reached when no line matched, including an empty barcode.
        if (!handled) {
            view.playScanFail();
            view.showError(301001, "该条码不再盘点单里，请确认商品！");
        }

        //show last barcode
        view.showLastBarcode(barcode);
    }

    public int getMode() {
        return mode;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
