/*
 * Audits one allot order for a detail screen. The caller must store the order with setAllotDetail
 * before calling anything else. auditAllot posts the user id and order id to the check endpoint,
 * then posts the result to the main thread through the inherited handler. On success it empties
 * and redraws the local goods list; on error it shows the error. updateGoodsCount edits one line's
 * local count and redraws the whole list.
 */
package com.almerio.warehouse.presenter;

import com.almerio.common.http.ApiCallback;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.DbrkOrderCheckApi;
import com.almerio.warehouse.api.DbrkOrderCheckApiImpl;
import com.almerio.warehouse.dto.RGoodsAllotDetailDto;
import com.almerio.warehouse.dto.ROrderDto;
import com.almerio.warehouse.view.AllotDetailView;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

public class AllotAuditPresenter extends BarcodePresenter {

    private final String logTag = "[" + AllotAuditPresenter.class.getSimpleName() + "] ";

    private AllotDetailView view;
    private DbrkOrderCheckApi model;

    /**
     * Null until setAllotDetail runs; auditAllot, updateGoodsCount and getOrderStatus all
     * dereference it, so it must be set first.
     */
    private RGoodsAllotDetailDto allotDetail;

    public AllotAuditPresenter(AllotDetailView view) {
        this.view = view;
        model = new DbrkOrderCheckApiImpl();
    }

    public Call auditAllot() {

        // Shown before the request; both callbacks dismiss it, so it stays up for the whole
        // network call.
        view.showLoadingMessage("正在审核，请稍候...");
        JSONObject post = new JSONObject();
        try {
            post.put("userid", UserHolder.currentUser.getUserId());
            post.put("order_id", allotDetail.getOrder_id());
        } catch (JSONException e) {
            // A JSON failure is only printed, and the request still goes out with whatever fields
            // were put.
            e.printStackTrace();
        }

        // Returns the okhttp Call so the caller can keep or cancel the request.
        return model.checkDbrkOrder(post.toString(), new ApiCallback<ROrderDto>() {
            @Override
            public void onSuccess(ROrderDto orderDto) {
                // Posting to the main-looper handler makes the view calls run on the UI thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();

                        //clear details
                        allotDetail.getOrder_goods().clear();
                        // The same goods list object is cleared, so getAllotDetail callers also
                        // see it empty after a successful audit.
                        view.showAllotDetails(allotDetail.getOrder_goods());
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

    public void updateGoodsCount(RGoodsAllotDetailDto.GoodsAllotDetailDto goodsAllotDetailDto, String countAll) {

        // The count is stored as the given string, with no parsing or range check.
        goodsAllotDetailDto.setGoods_count_local(countAll);
        // Redraws the whole list rather than the single edited row.
        view.showAllotDetails(allotDetail.getOrder_goods());
    }

    public void setAllotDetail(RGoodsAllotDetailDto allotDetail) {
        this.allotDetail = allotDetail;
    }

    public RGoodsAllotDetailDto getAllotDetail() {
        return allotDetail;
    }

    public String getOrderStatus() {
        return allotDetail.getOrder_status();
    }
}
