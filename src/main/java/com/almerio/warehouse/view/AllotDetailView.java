/*
 * Lets a presenter hand an allot-detail screen its list of detail rows.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.dto.RGoodsAllotDetailDto;

import java.util.List;

public interface AllotDetailView extends BaseView {
    void showAllotDetails(List<RGoodsAllotDetailDto.GoodsAllotDetailDto> allotDetails);
}
