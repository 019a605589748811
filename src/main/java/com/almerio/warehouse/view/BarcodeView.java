package com.almerio.warehouse.view;

import com.almerio.common.BaseView;

/**
 * View for barcode screens that only need a text message and a failure sound.
 */
public interface BarcodeView extends BaseView {
    void showMessage(String message);
    void playScanFail();
}
