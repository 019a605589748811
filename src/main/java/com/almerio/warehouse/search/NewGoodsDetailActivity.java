/*
 * Shows the search result table for one barcode passed in by the caller, with no input of its own.
 * onCreate inflates the layout and then reads the BAR_CODE_KEY extra and gives it to a
 * GoodsSearchPresenter. showSearchResult fills the scrolling table from the presenter's summary,
 * rows, headers and cells.
 */
package com.almerio.warehouse.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.almerio.common.BaseActivity;
import com.almerio.common.widget.scrolltable.ScrollTableView;
import com.almerio.warehouse.R;
import com.almerio.warehouse.presenter.GoodsSearchPresenter;
import com.almerio.warehouse.view.BarcodeView;

public class NewGoodsDetailActivity extends BaseActivity implements BarcodeView {

    private GoodsSearchPresenter presenter = new GoodsSearchPresenter(this);

    private ScrollTableView scrollTable;

    private void loadBarcode() {
        Intent intent = getIntent();
        // A missing extra yields null, which is still passed to search.
        String barcode = intent.getStringExtra("BAR_CODE_KEY");
        presenter.search(barcode);
    }

    /**
     * There is no input field on this screen, so messages are ignored.
     */
    @Override
    public void showMessage(String code) {

    }

    @Override
    public void showSearchResult() {
        if (scrollTable == null) {
            scrollTable = (ScrollTableView) findViewById(R.id.scroll_table_view);
        }
        scrollTable.setMaxContent(presenter.getSummary());
        scrollTable.setData(presenter.getRows(), presenter.getHeaders(), presenter.getCells());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsdetail);
        loadBarcode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.register(null);
    }
}
