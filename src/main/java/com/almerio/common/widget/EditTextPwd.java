/*
 * A password EditText with a lock icon on the left and a right icon that switches the text between
 * hidden and shown. init loads and scales the icons and starts with the hidden-state icon. A tap
 * released on the right icon flips the input type and swaps the icon to match. init itself sets no
 * input type.
 */
package com.almerio.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.almerio.common.R;

public class EditTextPwd extends EditText 
{

	private Drawable lockIcon;
	private Drawable hideIcon;
	private Drawable showIcon;


	public EditTextPwd(Context context) {
		super(context);
		init();
	}

	public EditTextPwd(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.editTextStyle);
		init();
	}

	public EditTextPwd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	@SuppressWarnings("deprecation")
	private void init() 
	{
		// 获取EditText的DrawableLeft,DrawableRight
		this.lockIcon = getCompoundDrawables()[0];
		this.lockIcon = getResources().getDrawable(R.mipmap.icon_login_pwd);
		// Icons are scaled to 65% of their intrinsic size; bounds must be set for
		// setCompoundDrawables to draw them.
		this.lockIcon.setBounds(0,0,(int)(lockIcon.getIntrinsicWidth()*0.65),(int)(lockIcon.getIntrinsicHeight()*0.65)); 
		
		this.hideIcon = getCompoundDrawables()[2];
		this.hideIcon = getResources().getDrawable(R.mipmap.icon_login_pwd_close);
		this.hideIcon.setBounds(0,0,(int)(hideIcon.getIntrinsicWidth()*0.65),(int)(hideIcon.getIntrinsicHeight()*0.65)); 
		
		this.showIcon = getCompoundDrawables()[2];
		this.showIcon = getResources().getDrawable(R.mipmap.icon_login_pwd_open);
		this.showIcon.setBounds(0,0,(int)(hideIcon.getIntrinsicWidth()*0.65),(int)(hideIcon.getIntrinsicHeight()*0.65)); 

		// Starts with the hidden-state icon, whatever the input type is.
		setPwdDrawable(false);
		
		applyLeftIcon();
		
		setSelection(getText().toString().length());
	}
	
	private void applyLeftIcon() {
		//new Drawable[]{left, top, right, bottom}，
		this.setCompoundDrawables(lockIcon, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
	}
	
	
	private void setPwdDrawable(boolean visible) {
		Drawable drawable;
		if (visible) {
			drawable = showIcon;
		} else {
			drawable = hideIcon;
		}
		//设置DrawableRight
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
	}

	@SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouchEvent(MotionEvent event) {
		// new Drawable[]{left, top, right, bottom}，取得就是right，
		if(event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			
			// 触摸范围的起始点X坐标
			final int touchable = this.getWidth() - this.getTotalPaddingRight();
			// 触摸范围的结束点X坐标
			final int xEnableWidth = this.getWidth() - this.getPaddingRight();
			
			// Same hit zone as in EditTextAccount: between the width minus the total right padding
			// and the width minus the plain right padding.
			boolean touchable_x = (event.getX() > touchable && event.getX() < xEnableWidth)? true: false;
			if (touchable_x) {
				//切换状态
				if (this.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {

					setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
					Editable text = getText();
					// Moves the cursor back to the end of the text after the input type change.
					Selection.setSelection(text, text.length());
					setPwdDrawable(false);
					
				} else {

					setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable text = getText();
					Selection.setSelection(text, text.length());
					setPwdDrawable(true);
					
					invalidate();
				}
			} 
			
		}

		// The event always reaches super, so normal cursor handling still runs after a toggle.
		return super.onTouchEvent(event);
	}
}
