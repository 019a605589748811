/*
 * Shows a title-less dialog, built in code, with a spinner, a message and a tappable close text
 * laid out in one row. Tapping the close text calls cancel(), so the owner learns of it through an
 * OnCancelListener. setMessage and setCloseVisible change the two text views after construction.
 */
package com.almerio.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner, a message and an optional close control. The close control cancels
 * the dialog, which fires its OnCancelListener.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageView;
    private final TextView closeView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used as the outer padding and as the gap on both sides of the message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        root.addView(new ProgressBar(context));

        messageView = new TextView(context);
        messageView.setPadding(padding, 0, padding, 0);
        root.addView(messageView);

        closeView = new TextView(context);
        closeView.setText("取消");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss(), so an OnCancelListener runs as well as
                // the dismissal.
                cancel();
            }
        });
        root.addView(closeView);

        setContentView(root);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Shows or hides the close control.
     */
    public void setCloseVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden control leaves no empty space at the end of
        // the row.
        closeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
