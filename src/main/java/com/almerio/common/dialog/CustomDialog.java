/*
 * Builds a title-less dialog whose layout is made entirely in code. The Builder collects texts, a
 * content view and listeners, and create() stacks the title, the body and a button row vertically
 * inside a padded LinearLayout. The Builder keeps the dialog it last created, so dismiss() and the
 * button clicks refer to that instance, and create() must run before dismiss(). Each button
 * reports its click to its stored listener with that dialog and a DialogInterface button constant.
 */
package com.almerio.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog with an optional title, a message or a content view, and up to two buttons. Built with
 * {@link Builder}.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // The window title has to be turned off before any content is set, which is why this runs
        // in the constructor ahead of the setContentView in create().
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * Set by create() and read by dismiss() and by the button click handlers, so all of them
         * act on the most recently created dialog.
         */
        private CustomDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Shown in place of the message.
         */
        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Builds the dialog. Only the parts that were set are shown; a button gets
         * (dialog, BUTTON_POSITIVE / BUTTON_NEGATIVE) on click.
         */
        public CustomDialog create() {
            dialog = new CustomDialog(context);
            // 16 dp converted to pixels, so at density 2.0 this is 32 px; it is used for the outer
            // padding and for the gap under the title.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);

            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(0, 0, 0, padding);
                root.addView(titleView);
            }
            // A content view takes priority over the message, so when both are set the message is
            // not shown.
            if (contentView != null) {
                root.addView(contentView);
            } else if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(16);
                messageView.setGravity(Gravity.CENTER);
                root.addView(messageView);
            }

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (negativeText != null) {
                // Width 0 with weight 1 splits the row equally: two buttons take half each, and a
                // single button takes the whole row. The negative button is added first, so it
                // comes first in the row.
                buttons.addView(createButton(negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            if (positiveText != null) {
                buttons.addView(createButton(positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
            // An empty button row is left out, so no blank strip is added below the body.
            if (buttons.getChildCount() > 0) {
                root.addView(buttons);
            }

            dialog.setContentView(root);
            return dialog;
        }

        /**
         * Closes the dialog made by create().
         */
        public void dismiss() {
            // Acts on the dialog kept from the last create(), so create() must have been called
            // first.
            dialog.dismiss();
        }

        /**
         * The which value is captured per button, so one helper serves both buttons. A null
         * listener makes the button do nothing, and nothing in this handler dismisses the dialog.
         */
        private Button createButton(String text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return button;
        }
    }
}
