/*
 * Lets a presenter show order rows and read the start time, end time and keyword filters.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.dto.ROrderListDto;

import java.util.List;

public interface OrderListView extends BaseView {
    void showOrderList(List<ROrderListDto.OrderListDto> orders);

    String getStartTime();
    String getEndTime();
    String getKeyword();
}
