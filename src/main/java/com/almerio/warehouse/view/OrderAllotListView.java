/*
 * Lets a presenter show allot order rows and read the start time, end time and keyword the user
 * entered.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.dto.ROrderAllotListDto;

import java.util.List;

public interface OrderAllotListView extends BaseView {
    void showOrderAllotList(List<ROrderAllotListDto.OrderAllotListDto> orders);

    String getStartTime();
    String getEndTime();
    String getKeyword();
}
