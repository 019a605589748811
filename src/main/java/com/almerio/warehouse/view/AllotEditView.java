/*
 * Lets a presenter show an allot edit screen's warehouse and detail rows, enable or disable
 * confirm and save, show messages, and set the refreshing state.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.dto.RGoodsAllotDetailDto;
import com.almerio.warehouse.dto.RWarehouseDto;

import java.util.List;

public interface AllotEditView extends BaseView {
    void showWarehouse(RWarehouseDto warehouse);
    void showAllotDetailList(List<RGoodsAllotDetailDto.GoodsAllotDetailDto> allotDetailList);
    void setConfirmEnabled(boolean enabled);
    void showMessage(String msg);
    void setRefreshing(boolean refreshing);
    void setSaveEnabled(boolean enabled);
}
