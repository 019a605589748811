/*
 * Lets a presenter hand a screen an error message to show.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;

public interface MessageView extends BaseView {
    void showError(String msg);
}
