/*
 * Lets a presenter show goods detail rows, enable or disable confirm and save, show messages and
 * set the refreshing state.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.dto.RGoodsDetailDto;

import java.util.List;

public interface GoodsDetailView extends BaseView {
    void showGoodsDetails(List<RGoodsDetailDto.GoodsDetailDto> goodsDetails);
    void setConfirmEnabled(boolean enabled);
    void showMessage(String msg);
    void setRefreshing(boolean refreshing);
    void setSaveEnabled(boolean enabled);
}
