package com.almerio.warehouse.view;

import com.almerio.common.BaseView;

/**
 * View for barcode screens that only need a text message and the search result.
 */
public interface BarcodeView extends BaseView {
    void showMessage(String message);
    void showSearchResult();
}
