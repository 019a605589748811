/*
 * Downloads the full offline goods list into the local database page by page. loadGoods sends the
 * current page number. Each successful page is inserted, and unless the server marks it as the
 * last, loadGoods is called again for the next page, so the chain runs until is_end is 1 or a
 * request fails. The shared page field carries the position between calls and must be 1 when a
 * sync starts.
 */
package com.almerio.warehouse.presenter;

import com.almerio.common.http.HttpCallback;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.RGoodsDto;
import com.almerio.warehouse.api.GoodsPageApi;
import com.almerio.warehouse.api.GoodsPageApiImpl;
import com.almerio.warehouse.view.MessageView;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSyncPresenter extends BarcodePresenter {

    private final String logTag = "[" + GoodsSyncPresenter.class.getSimpleName() + "] ";

    private GoodsPageApi api;
    private MessageView view;

    /**
     * Starts at 1 and goes back to 1 when a download ends or fails, so each sync starts at page 1.
     */
    private int page = 1;

    public GoodsSyncPresenter(MessageView view) {
        this.view = view;
        this.api = new GoodsPageApiImpl();
    }

    public okhttp3.Call loadGoods(final String userid) {
        JSONObject params = new JSONObject();
        try {
            params.put("userid", userid);
            params.put("page", page);
        } catch (JSONException e) {
        }
        // Only the first request of a chain opens the loading message; later pages reuse it until
        // the end or a failure dismisses it.
        if (page == 1) {
            view.showLoadingMessage("清单更新中，请稍后...");
        }
        return api.downloadGoodsPage(params.toString(), new HttpCallback<RGoodsDto>() {
            @Override
            public void onFailure(int code, String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure after page 1 leaves a partial list; it is dropped so that no
                        // login reuses it as complete.
                        if (page > 1) {
                            DBManager.getInstance().getOfflineGoodsDataManager().delAll();
                        }
                        // Reset after the cleanup so that a retry starts again from page 1.
                        page = 1;
                        view.dismissLoading();
                        // Rows can still exist after a failure only if the error came before page 1
                        // replaced the list; otherwise the list is empty.
                        if (DBManager.getInstance().getOfflineGoodsDataManager().queryAll().size() > 0) {
                            view.showError("更新失败，请重试～");
                        } else {
                            view.showError("更新失败并且数据已清空，请务必重新更新清单～");
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final RGoodsDto goodsDto) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Old rows are removed only once a new first page has arrived. For
                        // example, with three pages, page 1 wipes the list and inserts, pages 2
                        // and 3 insert, and page 3 carries is_end 1, which resets page to 1.
                        if (page == 1) {
                            DBManager.getInstance().getOfflineGoodsDataManager().delAll();
                        }
                        DBManager.getInstance().getOfflineGoodsDataManager().insert(goodsDto.getGoods());
                        page++;
                        if (goodsDto.getIs_end() == 1) {
                            page = 1;
                            view.dismissLoading();
                            view.showError("更新成功....");
                            return;
                        }
                        // Requests the next page using the page number already incremented above.
                        loadGoods(userid);
                    }
                });
            }
        });
    }

}
