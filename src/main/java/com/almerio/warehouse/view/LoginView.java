/*
 * Lets a presenter report a login result and update information, and ask the screen to save the
 * account.
 */
package com.almerio.warehouse.view;

import com.almerio.common.BaseView;
import com.almerio.warehouse.dto.RLoginDto;
import com.almerio.warehouse.dto.UpdateDto;

public interface LoginView extends BaseView {
    void showLoginResult(RLoginDto loginResult);
    void showUpdateInfo(UpdateDto data);

    void saveAccount();
}
