/*
 * Lets a presenter show GoodsOut rows, toggle confirm, show messages and set the refreshing state.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.db.GoodsOut;

import java.util.List;

public interface GoodsOutView extends BaseView {
    void showGoodsOut(List<GoodsOut> goodsOuts);
    void setConfirmEnabled(boolean enabled);
    void showMessage(String msg);
    void setRefreshing(boolean refreshing);
}
