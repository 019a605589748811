/*
 * An EditText with an account icon on the left and a clear icon on the right that appears only
 * while the field has text. The widget listens to its own text changes to show or hide the clear
 * icon, and a tap released on that icon empties the field. Each icon helper rewrites one compound
 * drawable slot while reading back the other three, so their calls do not erase each other.
 */
package com.almerio.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.almerio.common.R;

public class EditTextAccount extends EditText implements TextWatcher 
{
	private Drawable accountIcon;
	private Drawable clearIcon;

	public EditTextAccount(Context context) 
	{
		super(context);
		init();
	}

	public EditTextAccount(Context context, AttributeSet attrs) 
	{
		super(context, attrs, android.R.attr.editTextStyle);
		init();
	}

	public EditTextAccount(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init() 
	{

		this.accountIcon = getResources().getDrawable(R.mipmap.icon_login_account);
		// Bounds are needed because setCompoundDrawables draws with each drawable's own bounds. At
		// 65%, a 48 px icon becomes 31 px, since 31.2 is truncated.
		this.accountIcon.setBounds(0,0,(int)(accountIcon.getIntrinsicWidth()*0.65),(int)(accountIcon.getIntrinsicHeight()*0.65));  

		this.clearIcon = getResources().getDrawable(R.mipmap.icon_clear);
		this.clearIcon.setBounds(0,0,(int)(clearIcon.getIntrinsicWidth()*0.65),(int)(clearIcon.getIntrinsicHeight()*0.65));  

		updateClearIcon();
		
		applyLeftIcon();

		// The widget is its own TextWatcher, so every edit refreshes the clear icon.
		addTextChangedListener(this);
		
		// Puts the cursor after any text that was set before init.
		setSelection(getText().toString().length());
	}
	
	private void applyLeftIcon() 
	{
		//new Drawable[]{left, top, right, bottom}，
		this.setCompoundDrawables(accountIcon, getCompoundDrawables()[1], getCompoundDrawables()[2], getCompoundDrawables()[3]);
	}

	private void updateClearIcon() 
	{
		if (length() < 1)
		{
			setClearIconVisible(false);
		}
		else 
		{
			setClearIconVisible(true);
		}
	}

	private void setClearIconVisible(boolean visible) 
	{
		//new Drawable[]{left, top, right, bottom}
		//设取自定义的Drawable中：compoundDrawables[2] 设为null，取消删除按钮
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? clearIcon : null, getCompoundDrawables()[3]);
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		updateClearIcon();
	}

	/**
	 * @param s : 输入框中改变前的字符串信息 
	 * @param start : 输入框中改变前的字符串的起始位置 
	 * @param count :输入框中改变前后的字符串改变数量一般为0 
	 * @param after : 输入框中改变后的字符串与起始位置的偏移量 
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
		
	}

	/**
	 * @param s : 输入框中改变后的字符串信息 
	 * @param start : 输入框中改变后的字符串的起始位置 
	 * @param before : 输入框中改变前的字符串的位置 默认为0 
	 * @param count : 输入框中改变后的一共输入字符串的数量
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		super.onTextChanged(s, start, before, count);
		// This method also serves as TextView's own hook, so it calls super before refreshing the
		// clear icon.
		updateClearIcon();
	}

	@SuppressLint("ClickableViewAccessibility") 
	@Override
	public boolean onTouchEvent(MotionEvent event) 
	{
		if(event.getAction() == MotionEvent.ACTION_UP) 
		{
	
			//new Drawable[]{left, top, right, bottom}，编号2取得就是right，
			//也就是清除文本的那个按钮图标
			
			if (getCompoundDrawables()[2] != null)  
			{
				// 触摸范围的起始点X坐标
				final int touchable = this.getWidth() - this.getTotalPaddingRight();
				// 触摸范围的结束点X坐标
				final int xEnableWidth = this.getWidth() - this.getPaddingRight();
	
				// The hit zone runs from the start of the right padding area to just inside the
				// plain padding. With width 400, total right padding 60 and padding 10, a release
				// between x 340 and x 390 clears the field.
				boolean touchableX = ( event.getX() > touchable && event.getX() < xEnableWidth) ? true : false;
				
				//清空输入框
				if(touchableX)
				{
					
					// Emptying the text fires the watcher, which hides the clear icon.
					this.setText("");
				}
				
			}
			
			// Every touch release makes the field focusable and asks for focus, whether or not the
			// icon was hit.
			this.setFocusable(true);
			this.setFocusableInTouchMode(true);
			this.requestFocus();
			
		}
		
		return super.onTouchEvent(event);
	}
}
