package com.almerio.common;

import okhttp3.Call;

import android.os.Bundle;

/**
 * Contract a screen offers to its logic: loading dialog, error display, extras, network check,
 * cancel callback and paused state.
 */
public interface BaseView {
    /**
     * 隐藏进度框
     */
    void dismissLoading();

    /**
     * 错误码及消息提示
     */
    void showError(int errCode, String errMsg);


    /**
     * 解析上一个页面传递的数据
     */
    void handleExtras(Bundle extras);

    /**
     * 显示进度框
     *
     * @param message    消息
     * @param closeVisible 是否可取消
     */
    void showLoading(String message, boolean closeVisible);

    /**
     * Shows the loading dialog with the close button visible.
     */
    void showLoadingMessage(String message);

    /**
     * 检查网络
     *
     * @return 网络是否可用
     */
    boolean checkNetwork();

    Call getCallback();

    /**
     * In BaseActivity, this is true from onPause until the next onResume.
     */
    boolean isPaused();
}
