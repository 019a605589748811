/*
 * Shows an update prompt as a full-width, non-cancellable dialog whose OK button turns into a
 * progress bar once tapped. getInstance caches one dialog per Context, and dismiss clears that
 * cache. Callers chain setters for title, notes and listeners, feed setProgress during the
 * download, then call showInstall or showRedownload to bring the button back with a new label.
 */
package com.almerio.warehouse.update2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almerio.common.widget.numberprogressbar.NumberProgressBar;
import com.almerio.warehouse.R;

public class UpdateDialog extends Dialog {

    /**
     * Cached dialog handed out by getInstance; dismiss resets it to null.
     */
    private static UpdateDialog instance;
    /**
     * Context the cached dialog was built for, compared in getInstance to decide whether to reuse
     * it.
     */
    private static Context context;

    private View contentView;
    private RelativeLayout layoutAll;
    private LinearLayout closeLayout;
    private TextView titleView;
    private TextView updateInfoView;
    private NumberProgressBar progressBar;
    private Button okButton;

    private boolean closeHidden = false;

    /**
     * Optional hooks that run before the dialog's own handling of OK and close taps; either one
     * may stay null.
     */
    private View.OnClickListener okListener;
    private View.OnClickListener closeListener;

    /**
     * Builds the views right away, so the setters work before show is called.
     */
    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * Double-checked lookup: it reuses the cache when it was built for an equal Context and
     * otherwise builds a new dialog. Example: getInstance(a) twice returns one dialog;
     * getInstance(b) then replaces it.
     */
    public static UpdateDialog getInstance(Context context) {
        if (null == instance || !UpdateDialog.context.equals(context)) {
            synchronized (UpdateDialog.class) {
                if (null == instance || !UpdateDialog.context.equals(context)) {
                    instance = new UpdateDialog(context, R.style.dialog_untran);
                }
            }
        }
        UpdateDialog.context = context;

        return instance;
    }

    /**
     * The handlers read the view fields that are looked up at the end, but only when clicked,
     * which is after this method has returned.
     */
    private void initView(Context context) {
        contentView = View.inflate(context, R.layout.dialog_app_update, null);

        layoutAll = (RelativeLayout) contentView.findViewById(R.id.layout_all);

        setContentView(contentView);

        // Swallow clicks on the dialog body
        layoutAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Also consumes taps on the inner panel with a no-op handler.
        contentView.findViewById(R.id.layout_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // OK runs the caller's hook and then swaps the button for the progress bar; the dialog
        // stays open so progress can be reported.
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != okListener)
                    okListener.onClick(v);
                okButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // Close runs the caller's hook and then dismiss, which also clears the cached instance.
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != closeListener) {
                    closeListener.onClick(v);
                }
                dismiss();
            }
        });
        okButton = (Button) findViewById(R.id.btn_ok);
        closeLayout = (LinearLayout) contentView.findViewById(R.id.ll_close);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        updateInfoView = (TextView) contentView.findViewById(R.id.tv_update_info);
        progressBar = (NumberProgressBar) contentView.findViewById(R.id.npb);
    }

    /**
     * Reverses an OK tap: the relabelled button comes back and the progress bar is hidden.
     */
    public UpdateDialog showRedownload(){
        okButton.setText("重新下载");
        okButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        return this;
    }

    /**
     * Passes the value straight to the bar; no clamping is done here.
     */
    public UpdateDialog setProgress(int progress) {
        progressBar.setProgress(progress);
        return this;
    }


    public UpdateDialog setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
        return this;
    }

    public UpdateDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Shows or hides the whole close row.
     */
    public UpdateDialog setCloseHidden(boolean closeHidden) {
        this.closeHidden = closeHidden;
        closeLayout.setVisibility(closeHidden ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Same button reset as showRedownload, but with the install label.
     */
    public UpdateDialog showInstall() {
        okButton.setText("安装");
        okButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        return this;
    }

    public UpdateDialog setUpdateInfo(String msg) {
        updateInfoView.setText(msg);
        return this;
    }

    /**
     * Clears both statics, so the next getInstance builds a fresh dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        instance = null;
        context = null;
    }

    /**
     * Runs once, on the first show, after the constructor has built the views; it also blocks
     * cancelling by the back key or by an outside touch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Stretches the dialog to the full window width.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
    }

}
