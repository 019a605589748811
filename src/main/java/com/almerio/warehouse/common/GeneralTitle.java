/*
 * A title bar that builds its own children in code: a back button on the left, an optional centred
 * title and an optional right-hand button, with texts taken from the GeneralTitle XML attributes.
 * Each constructor leads to the three-argument one, which calls initAttributes, so after
 * construction the back button exists, while the title and the right button exist only if their
 * texts were non-empty. The back button sends a back key press to the hosting Activity unless
 * setBackClick replaces that handler, and setClick attaches a listener to the right button.
 */
package com.almerio.warehouse.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almerio.warehouse.R;

public class GeneralTitle extends RelativeLayout {
    private TextView backButton;
    private TextView rightButton;
    private TextView contentView;
    /**
     * Cast to Activity in performBack, so the view must be created with an Activity context for
     * back presses to work.
     */
    private Context context;

    public GeneralTitle(Context context) {
        this(context, null);
    }

    public GeneralTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GeneralTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // The TypedArray is recycled once both strings are read, before the right button is built
        // from its text.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.GeneralTitle);
        setBackgroundColor(context.getResources().getColor(R.color.color_1671d9));
        setContentText(typedArray.getString(R.styleable.GeneralTitle_titleContentText));
        String rightText = typedArray.getString(R.styleable.GeneralTitle_titleRightText);
        typedArray.recycle();
        // The right button is only created for a non-empty attribute; otherwise rightButton stays
        // null and setClick cannot be used until setRightButton is called.
        if (rightText != null && !"".equals(rightText)) {
            setRightButton(rightText);
        }
        setBackButton("返回");
    }

    // Simulates a press and release of the hardware back key
    public void performBack() {
        // A down event followed by an up event is dispatched so the Activity's normal back-key
        // handling runs, as for a physical press.
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        ((Activity) context).dispatchKeyEvent(downEvent);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        ((Activity) context).dispatchKeyEvent(upEvent);
    }

    public interface ClickHandler {
        public void handle(View v);
    }

    /**
     * With back set to true the handler is ignored and the press acts as back; otherwise only the
     * handler runs. A later setBackButton call replaces this listener with performBack again.
     */
    public void setBackClick(final ClickHandler handler, final boolean back) {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (back) {
                    performBack();
                } else {
                    handler.handle(v);
                }
            }
        });
    }

    public void setBackButton(String backTip) {
        // On later calls the existing button is reused: an empty label hides it and any other
        // label shows it.
        if (backButton != null) {
            backButton.setVisibility(TextUtils.isEmpty(backTip) ? GONE : VISIBLE);
            backButton.setText(backTip);
        } else {
            backButton = new TextView(context);
            backButton.setGravity(Gravity.CENTER);
            backButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_selector));
            backButton.setText(backTip);
            backButton.setTextColor(context.getResources().getColor(R.color.color_3f8ee9));
            backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_18));
            LayoutParams params = new LayoutParams((int) getResources().getDimension(R.dimen.dimen_100), (int) getResources().getDimension(R.dimen.dimen_50));
            params.addRule(ALIGN_PARENT_LEFT, TRUE);
            params.addRule(CENTER_VERTICAL, TRUE);
            params.setMargins((int) getResources().getDimension(R.dimen.dimen_10), 0, 0, 0);
            backButton.setLayoutParams(params);
            this.addView(backButton);
        }
        // Runs on both paths, so each call resets the click action to performBack.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performBack();
            }
        });

    }

    public interface OnTitleClickListener {
        public void onClick(View v);
    }

    public void setClick(final OnTitleClickListener listener) {
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setContentText(String content) {
        // Empty or null text is ignored, leaving any title already shown.
        if (!TextUtils.isEmpty(content)) {
            if (contentView != null) {
                contentView.setText(content);
            } else {
                contentView = new TextView(context);
                contentView.setText(content);
                contentView.setTextColor(context.getResources().getColor(R.color.color_while));
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_22));
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.addRule(CENTER_IN_PARENT, TRUE);
                contentView.setLayoutParams(params);
                this.addView(contentView);
            }
        }
    }

    public void setRightButton(String rightTip) {
        // Same reuse rule as setBackButton, but no click listener is set here, so setClick is what
        // gives the button an action.
        if (rightButton != null) {
            rightButton.setVisibility(TextUtils.isEmpty(rightTip) ? GONE : VISIBLE);
            rightButton.setText(rightTip);
        } else {
            rightButton = new TextView(context);
            rightButton.setGravity(Gravity.CENTER);
            rightButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_selector));
            rightButton.setText(rightTip);
            rightButton.setTextColor(context.getResources().getColor(R.color.color_3f8ee9));
            rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.dimen_18));
            LayoutParams params = new LayoutParams((int) getResources().getDimension(R.dimen.dimen_100), (int) getResources().getDimension(R.dimen.dimen_50));
            params.addRule(ALIGN_PARENT_RIGHT, TRUE);
            params.addRule(CENTER_VERTICAL, TRUE);
            params.setMargins(0, 0, (int) getResources().getDimension(R.dimen.dimen_10), 0);
            rightButton.setLayoutParams(params);
            this.addView(rightButton);
        }
    }
}
