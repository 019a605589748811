/*
 * Drives the goods-in scanning screen. Barcodes arrive either from the scanner callback or from
 * the typed field and its confirm button, and each one is handed to the presenter, which holds the
 * list of scanned entries. The view methods below are how that list, its total, the last message
 * and the button states get onto the screen. Tapping a row opens a dialog to change that entry's
 * count or delete it, again through the presenter. Save and check each need a network check and a
 * confirmation before the presenter submits or approves.
 */
package com.almerio.warehouse.in;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almerio.common.BaseActivity;
import com.almerio.common.dialog.CustomDialog;
import com.almerio.common.widget.EditTextBarcode;
import com.almerio.warehouse.R;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.adapter.GoodsInAdapter2;
import com.almerio.warehouse.common.GeneralTitle;
import com.almerio.warehouse.db.GoodsIn;
import com.almerio.warehouse.presenter.GoodsInPresenter;
import com.almerio.warehouse.view.GoodsInView;
import com.almerio.warehouse.util.OrderStatusHelper;

import java.util.List;

/**
 * 商品入库扫描
 */
public class GoodsInActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, EditTextBarcode.BarcodeListener, GoodsInView {

    private GeneralTitle titleView;

    private View warehouseItemView;
    private TextView warehouseTipView;
    private EditText warehouseEdit;
    private TextView warehouseConfirmView;

    private View barcodeItemView;
    private TextView barcodeTipView;
    private EditTextBarcode barcodeEdit;
    private TextView barcodeConfirmView;
    private TextView lastBarcodeView;

    private View saveButton;
    private View checkButton;
    private View printButton;
    private TextView totalCountView;
    private ListView goodsList;
    /**
     * Starts with the presenter's list as its items; showGoodsIn later replaces them.
     */
    private GoodsInAdapter2 goodsAdapter;

    private final String TAG = "[" + GoodsInActivity.class.getSimpleName() + "] ";

    /**
     * Built at field initialisation with this activity as its view, so it exists before onCreate
     * runs initViews, which already reads its list.
     */
    private GoodsInPresenter presenter = new GoodsInPresenter(this);

    /**
     * Builds the editor for one scanned entry from the shared modify layout: barcode, time
     * formatted down to the hour, warehouse and operator, with the count field starting at the
     * entry's count. Confirm writes the parsed count into this same GoodsIn object before passing
     * it to presenter.updateGoodsIn, so the object the list holds is changed in place.
     */
    private void showEditDialog(final GoodsIn goods) {

        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.view_dlg_goods_modify, null);
        ((TextView) dialogContentView.findViewById(R.id.goods_barcode)).setText("条码：" + goods.getBarcode());
        ((TextView) dialogContentView.findViewById(R.id.goods_sn)).setText("时间：" + OrderStatusHelper.formatDate(goods.getTime(), "yyyy-MM-dd-HH"));
        ((TextView) dialogContentView.findViewById(R.id.goods_name)).setText("仓库：" + goods.getWarehouse_name());
        ((TextView) dialogContentView.findViewById(R.id.goods_attr)).setText("操作者：" + goods.getUser_name());

        final Button delButton = dialogContentView.findViewById(R.id.goods_del);

        final EditText countEdit = dialogContentView.findViewById(R.id.goods_edit);
        countEdit.setText(goods.getCount() + "");
        // 光标始终在结尾
        countEdit.setSelection(countEdit.getText().toString().length());

        dialogContentView.findViewById(R.id.goods_minus).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A cleared field counts as 0, so minus leaves it as it is.
                int count = countEdit.length() == 0 ? 0 : Integer.parseInt(countEdit.getText().toString());
                // Minus never goes below 1: with "1" the click returns, with "5" the field becomes
                // "4".
                if (count <= 1) {
                    return;
                }
                count--;
                countEdit.setText(count + "");
                // 光标始终在结尾
                countEdit.setSelection(countEdit.getText().toString().length());
            }
        });

        dialogContentView.findViewById(R.id.goods_plus).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound; an empty field becomes "1" because it is read as 0
                // first.
                int count = countEdit.length() == 0 ? 0 : Integer.parseInt(countEdit.getText().toString());
                count++;
                countEdit.setText(count + "");
                // 光标始终在结尾
                countEdit.setSelection(countEdit.getText().toString().length());
            }
        });

        final CustomDialog.Builder dialog = new CustomDialog.Builder(this);
        dialog.setTitle("编辑").setContentView(dialogContentView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes before validation, so an empty count only shows the error and
                // the row must be opened again to retry.
                dialog.dismiss();
                // A cleared field changes nothing.
                if (countEdit.length() == 0) {
                    showError(301001, "数量不能为空！");
                    return;
                }
                goods.setCount(Integer.parseInt(countEdit.getText().toString()));
                presenter.updateGoodsIn(goods);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();

        // The delete button sits inside the content view, so its listener can still be attached
        // after the dialog is shown. It closes the dialog through the builder and deletes through
        // the presenter with no confirmation step.
        delButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.deleteGoodsIn(goods);
            }
        });

    }

    /**
     * Binds every view once, from onCreate after the layout is set. The warehouse row is read-only
     * and filled from UserHolder.currentUser, which must already be set when this runs.
     */
    private void initViews() {

        titleView = findViewById(R.id.title);
        titleView.setClick(new GeneralTitle.OnTitleClickListener() {
            @Override
            public void onClick(View v) {
                // The title click opens the order search screen with TYPE set to "0", going
                // through handleExtras.
                Bundle intentExtras = new Bundle();
                intentExtras.putString("TYPE", "0");
                handleExtras(intentExtras);
            }
        });
        titleView.setContentText(getResources().getString(R.string.in_warehouse_title_content));

        warehouseItemView = findViewById(R.id.warehouse_item);
        warehouseTipView = (TextView) warehouseItemView.findViewById(R.id.input_tip);
        warehouseTipView.setText(R.string.in_warehouse_item_warehouse);
        warehouseEdit = (EditText) warehouseItemView.findViewById(R.id.input_content);
        warehouseEdit.setEnabled(false);
        // 仓库名称
        warehouseEdit.setText(UserHolder.currentUser.getWarehouseName());
        warehouseConfirmView = (TextView) warehouseItemView.findViewById(R.id.input_confirm);
        warehouseConfirmView.setVisibility(View.INVISIBLE);

        barcodeItemView = findViewById(R.id.barcode_item);
        barcodeTipView = (TextView) barcodeItemView.findViewById(R.id.input_tip);
        barcodeTipView.setText(R.string.in_warehouse_item_barcode);
        barcodeEdit = (EditTextBarcode) barcodeItemView.findViewById(R.id.input_content);
        // The barcode field takes focus, and this activity registers as its callback, so scans
        // reach onBarcodeScanned.
        barcodeEdit.requestFocus();
        barcodeEdit.setHint(R.string.in_warehouse_item_barcode_hint);
        barcodeEdit.setKeyCodeCallback(this);
        barcodeConfirmView = (TextView) barcodeItemView.findViewById(R.id.input_confirm);
        barcodeConfirmView.setOnClickListener(this);
        barcodeConfirmView.setText(R.string.barcode_item_confirm);

        lastBarcodeView = (TextView) findViewById(R.id.goods_lastbarcode);

        saveButton = findViewById(R.id.btn_save_confirm);
        // Save starts enabled only if the presenter already holds entries; check starts disabled
        // through setRefreshing(false).
        setConfirmEnabled(presenter.getGoodsInList().size() > 0);
        saveButton.setOnClickListener(this);

        checkButton = findViewById(R.id.btn_check_confirm);
        setRefreshing(false);
        checkButton.setOnClickListener(this);

        printButton = findViewById(R.id.btn_print_confirm);
        printButton.setOnClickListener(this);

        totalCountView = (TextView) findViewById(R.id.goods_totalcount);
        totalCountView.setText(OrderStatusHelper.getTotalCount(presenter.getGoodsInList()) + "");

        goodsList = (ListView) findViewById(R.id.goods_list);
        goodsList.setOnItemClickListener(this);
        goodsAdapter = new GoodsInAdapter2(this, presenter.getGoodsInList());
        goodsList.setAdapter(goodsAdapter);

    }

    /**
     * Opens the order search screen with the given extras; the title click is what calls it here.
     */
    @Override
    public void handleExtras(Bundle intentExtras) {
        startActivityWithExtras(intentExtras, GoodsOrderSearchActivity.class);
    }


    @Override
    public void onBarcodeScanned(String barcodeNum) {
        // Scans that arrive while the activity is paused are dropped, not queued.
        if (isPaused()) {
            return;
        }
        presenter.onReceive(barcodeNum);
    }

    @Override
    public void showGoodsIn(List<GoodsIn> goods) {
        // Refreshes everything that depends on the list in one call: save is enabled when the list
        // is non-empty, then the total and the adapter items are updated.
        setConfirmEnabled(goods.size() > 0);
        totalCountView.setText(OrderStatusHelper.getTotalCount(goods) + "");
        goodsAdapter.setItems(goods);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // Calls setEnabled only when the state actually changes.
        if (enabled == saveButton.isEnabled()) {
            return;
        }
        saveButton.setEnabled(enabled);
    }

    @Override
    public void showMessage(String message) {
        lastBarcodeView.setText(message);
    }

    @Override
    public void setRefreshing(boolean enabled) {
        // Despite its name, this only enables or disables the check button.
        if (enabled == checkButton.isEnabled()) {
            return;
        }
        checkButton.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        if (v == warehouseConfirmView) {
            Toast.makeText(GoodsInActivity.this, "点击事件 选择 ", Toast.LENGTH_SHORT).show();
        } else if (v == barcodeConfirmView) {
            // Typed barcodes are trimmed and take the same path as scanned ones, including the
            // pause check. The field is cleared only after a non-empty code has been sent.
            String barcodeNum = barcodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(barcodeNum)) {
                showError(301001, "条码不能为空！");
            } else {
                onBarcodeScanned(barcodeNum);
                barcodeEdit.clearText();
            }
        } else if (v == saveButton) {
            // When checkNetwork returns false, the click ends before any dialog is shown.
            if (!checkNetwork()) {
                return;
            }
            String message = "确认要提交入库了吗？";
            View.OnClickListener onConfirmClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value returned by submitGoodsIn is kept in the inherited callback field.
                    callback = presenter.submitGoodsIn();
                }
            };
            // This is the inherited three-argument showEditDialog with no second listener, not the
            // goods editor defined above.
            showEditDialog(message, onConfirmClick, null);
        } else if (v == checkButton) {
            if (!checkNetwork()) {
                return;
            }
            String message = "确认要提交审核了吗？";
            View.OnClickListener onConfirmClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback = presenter.approveOrders();
                }
            };
            showEditDialog(message, onConfirmClick, null);
        } else if (v == printButton) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsin);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes null to the presenter's register once the activity is destroyed.
        presenter.register(null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Assumes the adapter rows are in the same order as presenter.getGoodsInList(), because
        // the position indexes that list directly.
        showEditDialog(presenter.getGoodsInList().get(position));
    }
}
