/*
 * Lets a warehouse user look up goods by a barcode, either entered into the barcode input or typed
 * and confirmed with the button. Both paths end in onBarcodeScanned, which drops input while the
 * activity is paused and otherwise hands the code to a GoodsSearchPresenter built with this
 * activity as its BarcodeView. In that role the activity offers two methods: showMessage writes a
 * code into the input, and showSearchResult pulls the summary, rows, headers and cells from the
 * presenter into a scrolling table.
 */
package com.almerio.warehouse.search;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.almerio.common.BaseActivity;
import com.almerio.common.widget.EditTextBarcode;
import com.almerio.common.widget.scrolltable.ScrollTableView;
import com.almerio.warehouse.R;
import com.almerio.warehouse.presenter.GoodsSearchPresenter;
import com.almerio.warehouse.view.BarcodeView;

public class GoodsSearchActivity extends BaseActivity implements View.OnClickListener, EditTextBarcode.BarcodeListener, BarcodeView {

    /**
     * Created at field initialization with this as its view, so the presenter exists before
     * onCreate runs; onDestroy later passes null to its register.
     */
    private GoodsSearchPresenter presenter = new GoodsSearchPresenter(this);

    /**
     * 条形码控件布局
     */
    private View barcodeLayout;
    /**
     * 扫码操作提示
     */
    private TextView tipView;
    /**
     * 条码输入框
     */
    private EditTextBarcode barcodeInput;
    /**
     * 确定按钮
     */
    private TextView confirmButton;

    private ScrollTableView scrollTable;

    private void initViews() {
        barcodeLayout = findViewById(R.id.barcode_item);
        tipView = (TextView) barcodeLayout.findViewById(R.id.input_tip);
        // The tip line is hidden, leaving only the input and the confirm button visible.
        tipView.setVisibility(View.GONE);
        barcodeInput = (EditTextBarcode) barcodeLayout.findViewById(R.id.input_content);
        // Focus goes to the input at once, so input lands there without a tap first.
        barcodeInput.requestFocus();
        barcodeInput.setHint(R.string.in_warehouse_item_barcode_hint);
        barcodeInput.setKeyCodeCallback(this);
        confirmButton = (TextView) barcodeLayout.findViewById(R.id.input_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setText("查找");
    }

    @Override
    public void onBarcodeScanned(String code) {
        // Codes arriving while paused are dropped, not queued; typed codes pass the same check
        // because onClick routes through here.
        if (isPaused()) {
            return;
        }
        presenter.search(code);
    }

    @Override
    public void showMessage(String code) {
        barcodeInput.setText(code);
        // Puts the cursor after the last character, for example at position 6 for a six-character
        // code.
        barcodeInput.setSelection(code.length());
    }

    @Override
    public void showSearchResult() {
        // The table view is looked up on the first result and reused after that.
        if (scrollTable == null) {
            scrollTable = (ScrollTableView) findViewById(R.id.scroll_table_view);
        }
        scrollTable.setMaxContent(presenter.getSummary());
        scrollTable.setData(presenter.getRows(), presenter.getHeaders(), presenter.getCells());
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            String barcode = barcodeInput.getText().toString().trim();
            // The text is trimmed first, so a field holding only spaces counts as empty and gets
            // error 301001 instead of a search.
            if (TextUtils.isEmpty(barcode)) {
                showError(301001, "条码不能为空！");
                return;
            }
            onBarcodeScanned(barcode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is set before super.onCreate so it is in place before the base setup and the
        // layout inflation run.
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodssearch);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.register(null);
    }
}
