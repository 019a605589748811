/*
 * Lets the check search presenter push found orders and read the date range, which
 * CheckSearchActivity returns as yyyy-MM-dd text.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.dto.RCheckSerachOrderDto;

import java.util.List;

public interface CheckSearchView extends BaseView {
    void showOrders(List<RCheckSerachOrderDto.CheckSearchOrderDto> orders);

    String getStartTime();
    String getEndTime();
}
