/*
 * Takes input from a scanner or keyboard that ends each code with Enter. On Enter, the text is
 * reported to a BarcodeListener, the soft keyboard is hidden and a clear flag is raised. The next
 * text change then removes the previous code, so only the new input remains. beforeTextChanged
 * records the old text that afterTextChanged later strips.
 */
package com.almerio.common.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 用于处理扫码仪返回的barcode
 */
public class EditTextBarcode extends EditText {
	private final String tag = "[" + EditTextBarcode.class.getSimpleName() + "] ";

	/**
	 * Set after a code is submitted and consumed by the next afterTextChanged call.
	 */
	private boolean needClear = false;
	private String lastText;
	private boolean ready = false;
	
	private BarcodeListener keyCodeCallback;
	private Context context;
	
	public EditTextBarcode(Context context) {
		this(context, null);
	}

	public EditTextBarcode(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public EditTextBarcode(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context=context;
		
		// All constructors chain to this one, so the listeners are registered exactly once per
		// instance.
		addListeners();
	}

	private void addListeners() 
	{
		this.setOnKeyListener(keyListener);
		this.addTextChangedListener(textWatcher);
		
		setSelection(EditTextBarcode.this.getText().toString().length());
	}
	
	public void clearText()
	{
		this.setText("");
	}

	// 设置barcode扫描录入回调
	public void setKeyCodeCallback(BarcodeListener keyCodeCallback) 
	{
		this.keyCodeCallback = keyCodeCallback;
	}

	// 设置是否需要清空的标志
	public void setNeedClear(boolean needClear) 
	{
		// false clears the text now; true leaves it shown until the next input replaces it.
		if (!needClear) 
		{
			clearText();
			return;
		}

		this.needClear = needClear;
	}

	// 监听文本变化，控制EditText清空逻辑
	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
			lastText = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			String text = s.toString();

			if (EditTextBarcode.this.needClear)
			{
				// Reset before the setText below, because that call re-enters this watcher and
				// would otherwise strip again.
				EditTextBarcode.this.needClear = false;

				// Keeps only what follows the old text's length: old ABC123 plus a typed X gives
				// ABC123X, and substring(6) leaves X. If the new text is shorter, only the flag is
				// dropped.
				if (!text.equals(lastText) && text.length() >= lastText.length())
				{
					text = text.substring(lastText.length());
					EditTextBarcode.this.setText(text);
					
					// Puts the cursor back at the end of the replaced text.
					EditTextBarcode.this.setSelection(EditTextBarcode.this.getText().length());
				}

			}
		}
	};

	// 监听按键事件
	private OnKeyListener keyListener = new OnKeyListener() 
	{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) 
		{
			int action = event.getAction();

			// 监听回车键
			if (keyCode == KeyEvent.KEYCODE_ENTER)
			{
				if (action == KeyEvent.ACTION_DOWN) 
				{
					// 关闭键盘
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) 
					{
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
					}

					// 调用回车键回调
					String result = EditTextBarcode.this.getText().toString();
					// Empty text submits nothing and leaves the clear flag down.
					if (keyCodeCallback != null && !TextUtils.isEmpty(result))
					{
						keyCodeCallback.onBarcodeScanned(EditTextBarcode.this.getText().toString());
					}
					
					// 设置需要清空标志
					if (!TextUtils.isEmpty(result)) 
					{
						setNeedClear(true);
					}

				}

				// Both the down and up events of Enter are consumed, so the EditText never handles
				// Enter itself.
				return true;
			}

			return false;
		}
	};

	public interface BarcodeListener 
    {
        // 当 EditText 内容被提交（回车或扫码仪发送回车）时触发
		void onBarcodeScanned(String barcode);
    }
}
