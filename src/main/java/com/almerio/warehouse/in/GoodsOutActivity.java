/*
 * Runs the outbound scanning screen: barcodes from the scanner callback or the manual confirm
 * button go through onBarcodeScanned to presenter.addBarcode. The presenter, built with this
 * activity as its GoodsOutView, pushes the updated list back through showGoodsOut, which refreshes
 * the total count, the save button's enabled state and the list adapter. Tapping a row opens an
 * edit dialog that changes the item's count or deletes it through the presenter. The save and
 * check buttons ask for confirmation before calling presenter.submit or presenter.audit, and the
 * title bar opens the order search screen in outbound mode.
 */
package com.almerio.warehouse.in;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almerio.common.BaseActivity;
import com.almerio.common.dialog.CustomDialog;
import com.almerio.common.widget.EditTextBarcode;
import com.almerio.warehouse.R;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.adapter.GoodsOutAdapter;
import com.almerio.warehouse.common.GeneralTitle;
import com.almerio.warehouse.util.OrderStatusHelper;
import com.almerio.warehouse.db.GoodsOut;
import com.almerio.warehouse.presenter.GoodsOutPresenter;
import com.almerio.warehouse.view.GoodsOutView;

import java.util.List;

public class GoodsOutActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
        , EditTextBarcode.BarcodeListener , GoodsOutView , GeneralTitle.OnTitleClickListener {

    private final String logTag = "[" + GoodsOutActivity.class.getSimpleName() + "] ";

    private View warehouseItemView;
    private TextView warehouseTipView;
    private EditText warehouseInput;
    private TextView warehouseConfirmView;

    private View barcodeItemView;
    private TextView barcodeTipView;
    private EditTextBarcode barcodeInput;
    private TextView barcodeConfirmView;
    private TextView lastBarcodeView;
    private View saveButton;
    private View checkButton;
    private View printButton;
    private TextView totalCountView;
    private ListView goodsListView;

    GoodsOutAdapter goodsAdapter;

    private GoodsOutPresenter presenter = new GoodsOutPresenter(this);

    GeneralTitle titleBar;

    /**
     * Builds a dialog showing the item's barcode, time, warehouse and operator, with minus and
     * plus buttons that adjust the count text before anything is sent to the presenter.
     */
    private void showEditDialog(final GoodsOut goods) {
        final CustomDialog.Builder dlgBuilder = new CustomDialog.Builder(this);

        View contentView = LayoutInflater.from(this).inflate(R.layout.view_dlg_goods_modify,null);
        ((TextView)contentView.findViewById(R.id.goods_barcode)).setText("条码：" + goods.getBarcode());
        ((TextView)contentView.findViewById(R.id.goods_sn)).setText("时间：" +OrderStatusHelper.formatDate(goods.getTime(), "yyyy-MM-dd-HH"));
        ((TextView)contentView.findViewById(R.id.goods_name)).setText("仓库：" + goods.getWarehouse_name());
        ((TextView)contentView.findViewById(R.id.goods_attr)).setText("操作者：" + goods.getUser_name());

        Button delButton = (Button)contentView.findViewById(R.id.goods_del);
        // The count field holds an int parsed with Integer.parseInt; an empty field counts as 0 for
        // minus and plus and is refused on confirm.
        final EditText countEdit = (EditText)contentView.findViewById(R.id.goods_edit);
        countEdit.setText(""+goods.getCount());
        countEdit.setSelection(countEdit.getText().toString().length());
        contentView.findViewById(R.id.goods_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = countEdit.length() == 0 ? 0 : Integer.parseInt(countEdit.getText().toString());
                // Minus never goes below 1: from "3" it gives 2, then 1, and after that further
                // taps do nothing; an empty or "0" field also stays as it is.
                if (count <= 1) {
                    return;
                }
                count--;
                countEdit.setText(""+count);
                countEdit.setSelection(countEdit.getText().toString().length());
            }
        });

        contentView.findViewById(R.id.goods_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound; from an empty field it gives 1, since empty is read as
                // 0.
                int count = countEdit.length() == 0 ? 0 : Integer.parseInt(countEdit.getText().toString());
                count++;
                countEdit.setText(""+count);
                countEdit.setSelection(countEdit.getText().toString().length());
            }
        });
        dlgBuilder.setTitle("编辑").setContentView(contentView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before validation, so an empty count closes the
                        // dialog, shows the error and leaves the item unchanged.
                        if (countEdit.length() == 0) {
                            showError(301001, "数量不能为空！");
                            return;
                        }
                        // The new count is written into the same GoodsOut object before the
                        // presenter is asked to update it.
                        goods.setCount(Integer.parseInt(countEdit.getText().toString()));
                        presenter.updateItem(goods);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final CustomDialog dlg = dlgBuilder.create();
                dlg.show();

        // The delete handler is attached after the dialog is shown; it dismisses through the
        // builder and then asks the presenter to delete the item.
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlgBuilder.dismiss();
                presenter.deleteItem(goods);
            }
        });
    }

    private void initViews() {
        titleBar = (GeneralTitle)findViewById(R.id.title);
        titleBar.setClick(new GeneralTitle.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // "1" is not "0", so the search screen opens with the outbound title.
                bundle.putString("TYPE","1");
                handleExtras(bundle);
            }
        });
        titleBar.setContentText("出库扫描");
        warehouseItemView = findViewById(R.id.warehouse_item);
        warehouseTipView = (TextView) warehouseItemView.findViewById(R.id.input_tip);
        warehouseTipView.setText(R.string.in_warehouse_item_warehouse);
        warehouseInput = (EditText) warehouseItemView.findViewById(R.id.input_content);
        // The warehouse field is read-only and filled from the current user's warehouse, and its
        // confirm control is hidden, so only the barcode row takes input.
        warehouseInput.setEnabled(false);
        warehouseInput.setText(UserHolder.currentUser.getWarehouseName());
        warehouseConfirmView = (TextView) warehouseItemView.findViewById(R.id.input_confirm);
        warehouseConfirmView.setVisibility(View.INVISIBLE);

        barcodeItemView = findViewById(R.id.barcode_item);
        barcodeTipView = (TextView) barcodeItemView.findViewById(R.id.input_tip);
        barcodeTipView.setText(R.string.in_warehouse_item_barcode);
        barcodeInput = (EditTextBarcode) barcodeItemView.findViewById(R.id.input_content);
        barcodeInput.setHint(R.string.in_warehouse_item_barcode_hint);
        barcodeInput.requestFocus();
        // Scanner callbacks arrive at onBarcodeScanned on this activity.
        barcodeInput.setKeyCodeCallback(this);
        barcodeConfirmView = (TextView) barcodeItemView.findViewById(R.id.input_confirm);
        barcodeConfirmView.setOnClickListener(this);
        barcodeConfirmView.setText(R.string.barcode_item_confirm);

        lastBarcodeView = (TextView) findViewById(R.id.goods_lastbarcode);

        saveButton = findViewById(R.id.btn_save_confirm);
        // Save starts enabled only if the presenter already holds scanned items.
        setConfirmEnabled(presenter.getGoodsOuts().size() > 0);
        saveButton.setOnClickListener(this);

        checkButton = findViewById(R.id.btn_check_confirm);
        // setRefreshing drives the enabled state of the check button, so false here starts that
        // button disabled.
        setRefreshing(false);
        checkButton.setOnClickListener(this);

        printButton = findViewById(R.id.btn_print_confirm);
        printButton.setOnClickListener(this);
        totalCountView = (TextView) findViewById(R.id.goods_totalcount);
        totalCountView.setText("" + OrderStatusHelper.getTotalCount(presenter.getGoodsOuts()));

        goodsListView = (ListView) findViewById(R.id.goods_list);
        goodsListView.setOnItemClickListener(this);

        // goods list adapter
        goodsAdapter = new GoodsOutAdapter(this, presenter.getGoodsOuts());
        // The adapter starts from the presenter's current list; later changes reach it through
        // setItems in showGoodsOut.
        goodsListView.setAdapter(goodsAdapter);
    }

    @Override
    public void handleExtras(Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, GoodsOrderSearchActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goodsout);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the presenter's UART receive callback when the activity is destroyed.
        presenter.register(null);
    }

    @Override
    public void onBarcodeScanned(String barcode) {
        // Scans that arrive while the activity is paused are dropped and never reach the
        // presenter.
        if (isPaused()) {
            return;
        }
        presenter.addBarcode(barcode);
    }

    @Override
    public void showGoodsOut(List<GoodsOut> goodsOuts) {
        // update confirm button enabling status
        setConfirmEnabled(goodsOuts.size() > 0);

        // The total is recomputed from the full pushed list on every update, not adjusted step by
        // step.
        totalCountView.setText("" + OrderStatusHelper.getTotalCount(goodsOuts));
        goodsAdapter.setItems(goodsOuts);
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        // setEnabled is only called when the requested state differs from the current one.
        if (enabled == saveButton.isEnabled()) {
            return;
        }
        saveButton.setEnabled(enabled);
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages are shown in the last-barcode line rather than in a dialog.
        lastBarcodeView.setText(message);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // true enables the check button and false disables it; when the state already matches,
        // nothing is changed.
        if (refreshing == checkButton.isEnabled()) {
            return;
        }
        checkButton.setEnabled(refreshing);
    }

    @Override
    public void onClick(View view) {
        if (view == barcodeConfirmView) {
            // Manual entry is trimmed and refused when blank; otherwise it follows the same path
            // as a scan, including the pause check, and the field is then cleared.
            String barcode = barcodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(barcode)) {
                showError(301001, "条码不能为空！");
                return;
            }
            onBarcodeScanned(barcode);
            barcodeInput.clearText();
            return;
        }
        // Save and check share one confirmation flow that differs only in message and presenter
        // call; print and any other view return without action.
        String message;
        View.OnClickListener listener;
        if (view == saveButton) {
            if (!checkNetwork()) {
                return;
            }
            message = "确认要提交入库了吗？";
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter call runs only when the user confirms, and its result is kept
                    // in the inherited callback field.
                    callback = presenter.submit();
                }
            };
        } else if (view == checkButton) {
            if (!checkNetwork()) {
                return;
            }
            message = "确认要提交审核了吗？";
            listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback = presenter.audit();
                }
            };
        } else if (view == printButton) {
            return;
        } else {
            return;
        }
        // This calls the inherited three-argument showEditDialog, not the single-item edit dialog
        // above; it receives the message and the listener that holds the presenter call.
        showEditDialog(message, listener, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is used as an index into the presenter's list, so the tapped row must
        // line up with that list's order.
        showEditDialog(presenter.getGoodsOuts().get(position));
    }
}
