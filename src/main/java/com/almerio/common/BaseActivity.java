/*
 * Gives activities one shared implementation of BaseView. It covers a reusable loading dialog,
 * error toasts, a network check, a screen orientation applied on resume, and a paused flag. The
 * loading dialog is created on the first showLoading call and reused after that. Cancelling it
 * cancels whatever OkHttp Call is held in callback at that moment. paused is set in onPause and
 * cleared in onResume, so isPaused reports the current lifecycle state.
 */
package com.almerio.common;

import okhttp3.Call;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.almerio.common.dialog.CustomDialog;
import com.almerio.common.dialog.LoadingDialog;
import com.almerio.common.log.Logger;
import com.almerio.common.net.NetworkUtils;

public class BaseActivity extends Activity implements BaseView {
    /**
     * Prefix for this class's log lines, for example "[BaseActivity] ".
     */
    private final String logTag = "["+ BaseActivity.class.getSimpleName() +"] ";
    /**
     * 等待框
     */
    public LoadingDialog loadingDialog;
    /**
     * 取消时回调接口
     */
    public Call callback;
    /**
     * 屏幕朝向
     * 默认竖屏
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * 是否已暂停
     */
    private boolean paused = false;

    @Override
    public void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden, so it can be called
        // at any time.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置屏幕朝向
     * 只在Activity resume 时生效
     *
     * @param orientation 0：横屏 1:竖屏
     */
    public void setOrientation(int orientation) {
        // Only stored here; onResume applies it. 0 and 1 match ActivityInfo's landscape and
        // portrait constants.
        this.orientation = orientation;
    }

    /**
     * 错误码及消息提示
     */
    @Override
    public void showError(int errCode, String errMsg) {
        // Puts both the code and the message in one short toast. checkNetwork uses this with code
        // 301001.
        Toast.makeText(this, "BaseActivity showFailedError : code = " + errCode + "\n errMsg = " + errMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 解析上一个页面传递的数据
     */
    @Override
    public void handleExtras(Bundle extras) {
    }

    public void startActivityWithExtras(Bundle extras, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        // extras may be null; the intent then starts cls with no extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * 显示编辑框
     */
    public void showEditDialog(String text, final View.OnClickListener confirmListener, final View.OnClickListener cancelListener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        TextView messageView = new TextView(this);
        messageView.setTextColor(getResources().getColor(R.color.color_black));
        messageView.setText(text);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_20));
        messageView.setGravity(Gravity.CENTER);
        // Each button closes the dialog first and then calls its listener if one was given.
        builder.setTitle("编辑")
                .setContentView(messageView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (confirmListener != null) {
                            // The listener receives a null View, so it must not rely on its
                            // argument.
                            confirmListener.onClick(null);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (cancelListener != null) {
                            cancelListener.onClick(null);
                        }
                    }
                })
                .create().show();
    }

    @Override
    public void showLoading(String message, boolean canCanceled) {
        // Created and made non-cancelable only once; later calls reuse the same dialog and only
        // update its message and close button.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.setCloseVisible(canCanceled);
        // Replaced on every call. It reads callback when cancel happens, not when the dialog is
        // shown, so a Call assigned after showLoading is still the one cancelled.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.log(logTag + "showLoading -> onCancel : call = %s", callback);
                if (callback != null) {
                    callback.cancel();
                }
            }
        });
        loadingDialog.show();
    }

    @Override
    public void showLoadingMessage(String message) {
        // Always shows the close button, so the user can cancel.
        showLoading(message, true);
    }


    @Override
    public boolean checkNetwork() {
        boolean available = NetworkUtils.isNetworkAvailable(this);
        // On failure it toasts code 301001 and returns false, so callers only need to check the
        // result.
        if (!available) {
            showError(301001, "当前网络不可用，请确认网络状态");
        }
        return available;
    }

    @Override
    public Call getCallback() {
        return callback;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        // Requests the stored orientation before super.onResume, and only when it differs from the
        // current request. Calling setOrientation(0) therefore switches to landscape on the next
        // resume.
        if (getRequestedOrientation() != orientation) {
            setRequestedOrientation(orientation);
        }
        super.onResume();
        // Cleared after super.onResume, while onPause sets it after super.onPause.
        paused = false;
    }
}
