/*
 * Lets a presenter show GoodsIn rows, toggle confirm, show messages and set the refreshing state.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.db.GoodsIn;

import java.util.List;

public interface GoodsInView extends BaseView {
    void showGoodsIn(List<GoodsIn> goodsIns);
    void setConfirmEnabled(boolean enabled);
    void showMessage(String msg);
    void setRefreshing(boolean refreshing);
}
