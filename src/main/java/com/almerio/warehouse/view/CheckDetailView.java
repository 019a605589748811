/*
 * Contract CheckDetailActivity implements so its presenter can redraw the order, show the last
 * barcode and play the scan-failure sound.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.dto.RCheckOrderDto;

public interface CheckDetailView extends BaseView {
    void showOrder(RCheckOrderDto order);
    void showLastBarcode(String barcode);
    void playScanFail();
}
