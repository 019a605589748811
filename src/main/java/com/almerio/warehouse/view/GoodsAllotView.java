/*
 * Lets a presenter show goods allot rows and a warehouse, toggle the confirm action, show a
 * message and set the refreshing state.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.db.GoodsAllot;
import com.almerio.warehouse.dto.RWarehouseDto;

import java.util.List;

public interface GoodsAllotView extends BaseView {
    void showGoodsAllots(List<GoodsAllot> goodsAllots);
    void showWarehouse(RWarehouseDto warehouse);
    void setConfirmEnabled(boolean enabled);
    void showMessage(String msg);
    void setRefreshing(boolean refreshing);
}
