/*
 * Builds a transfer of goods between two warehouses. The source warehouse is fixed to the
 * logged-in user's warehouse, and the destination is picked from a list the presenter loads. Goods
 * are added by scanning a barcode, typing one, or choosing a product on a search screen. Every
 * add, edit, delete, save and audit request is handed to GoodsAllotInPresenter, and the
 * GoodsAllotView methods implemented here redraw the list, the total and the button states. The
 * list on screen starts as the presenter's own allot list, and row taps index straight into that
 * list.
 */
package com.almerio.warehouse.allot;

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
import android.widget.Toast;

import com.almerio.common.BaseActivity;
import com.almerio.common.dialog.CustomDialog;
import com.almerio.common.widget.EditTextBarcode;
import com.almerio.warehouse.R;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.adapter.GoodsInAdapter;
import com.almerio.warehouse.adapter.WarehouseAdapter;
import com.almerio.warehouse.common.GeneralTitle;
import com.almerio.warehouse.util.OrderStatusHelper;
import com.almerio.warehouse.db.GoodsAllot;
import com.almerio.warehouse.dto.RWarehouseDto;
import com.almerio.warehouse.presenter.GoodsAllotInPresenter;
import com.almerio.warehouse.search.NewGoodsSearchActivity;
import com.almerio.warehouse.view.GoodsAllotView;

import java.util.List;

/**
 * Implements the click and item-click listener interfaces itself, so onClick below works out which
 * control was tapped by comparing view identity.
 */
public class GoodsAllotActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, EditTextBarcode.BarcodeListener, GoodsAllotView, GeneralTitle.OnTitleClickListener {
    GeneralTitle title;
    private View warehouseItem;
    private TextView warehouseTip;
    private EditText warehouseContent;
    private TextView warehouseConfirm;

    private View toWarehouseItem;
    private TextView toWarehouseTip;
    private EditText toWarehouseContent;
    private TextView toWarehouseConfirm;

    private View barcodeItem;
    private TextView barcodeTip;
    private EditTextBarcode barcodeInput;
    private TextView barcodeConfirm;

    private TextView lastBarcode;
    private View saveButton;
    private View checkButton;
    private View printButton;
    private TextView totalCount;
    private ListView goodsList;
    private GoodsInAdapter adapter;
    private Button addButton;

    private final String logTag = "[" + GoodsAllotActivity.class.getSimpleName() + "] ";
    /**
     * Built during field initialisation with the activity as its view, so it already exists when
     * initViews reads its allot list.
     */
    private GoodsAllotInPresenter presenter = new GoodsAllotInPresenter(this);

    /**
     * Opens an editor for one allot line showing its barcode, its time formatted down to the hour,
     * its warehouse and its operator. Plus and minus change only the text field; nothing reaches
     * the presenter until OK or delete is pressed.
     */
    private void showGoodsModifyDialog(final GoodsAllot goods) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_dlg_goods_modify, null);
        ((TextView) view.findViewById(R.id.goods_barcode)).setText("条码：" + goods.getBarcode());
        ((TextView) view.findViewById(R.id.goods_sn)).setText("时间：" + OrderStatusHelper.formatDate(goods.getTime(), "yyyy-MM-dd-HH"));
        ((TextView) view.findViewById(R.id.goods_name)).setText("仓库：" + goods.getWarehouse_name());
        ((TextView) view.findViewById(R.id.goods_attr)).setText("操作者：" + goods.getUser_name());
        final Button delete = (Button) view.findViewById(R.id.goods_del);
        final EditText countEdit = (EditText) view.findViewById(R.id.goods_edit);
        // Moves the cursor to the end so typed digits append; the same step follows every plus and
        // minus.
        countEdit.setText("" + goods.getCount());
        countEdit.setSelection(countEdit.getText().toString().length());
        view.findViewById(R.id.goods_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cleared field counts as 0, so minus leaves it as it is.
                int count = countEdit.length() == 0 ? 0 : Integer.parseInt(countEdit.getText().toString());
                // Minus stops at 1: a count of 3 becomes 2, and a count of 1 stays 1.
                if (count <= 1) {
                    return;
                }
                count--;
                countEdit.setText("" + count);
                countEdit.setSelection(countEdit.getText().toString().length());
            }
        });
        view.findViewById(R.id.goods_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper limit and reads an empty field as 0, so a cleared field
                // becomes 1.
                int count = (countEdit.length() == 0 ? 0 : Integer.parseInt(countEdit.getText().toString())) + 1;
                countEdit.setText("" + count);
                countEdit.setSelection(countEdit.getText().toString().length());
            }
        });

        // Kept in a final local so the delete listener, attached after show(), can reach this same
        // dialog.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("编辑")
                .setContentView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes before the check, so an empty count ends the edit with
                        // an error instead of leaving the editor open.
                        dialog.dismiss();
                        if (countEdit.length() == 0) {
                            showError(301001, "数量不能为空！");
                            return;
                        }
                        // Writes the count into the GoodsAllot object itself, which onItemClick
                        // took from the presenter's list, and only then asks the presenter to
                        // update it.
                        goods.setCount(Integer.parseInt(countEdit.getText().toString()));
                        presenter.updateAllot(goods);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
        // Delete ignores any count typed into the field and removes the whole line through the
        // presenter.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                presenter.deleteAllot(goods);
            }
        });
    }

    /**
     * Each input row reuses the same input_tip, input_content and input_confirm ids, so every
     * lookup goes through its row view rather than the activity.
     */
    private void initViews() {

        title = (GeneralTitle) findViewById(R.id.title);
        title.setClick(new GeneralTitle.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithExtras(null, GoodsAllotSearchActivity.class);
            }
        });
        title.setContentText("商品调拨：" + UserHolder.currentUser.getUserName());

        // Warehouse
        warehouseItem = findViewById(R.id.warehouse_item);
        warehouseTip = (TextView) warehouseItem.findViewById(R.id.input_tip);
        warehouseTip.setText("调出仓库");
        warehouseContent = (EditText) warehouseItem.findViewById(R.id.input_content);
        // The source warehouse is read-only and always the current user's. Its confirm control is
        // INVISIBLE, which keeps its layout space, unlike GONE.
        warehouseContent.setEnabled(false);
        warehouseContent.setText(UserHolder.currentUser.getWarehouseName());
        warehouseConfirm = (TextView) warehouseItem.findViewById(R.id.input_confirm);
        warehouseConfirm.setOnClickListener(this);
        warehouseConfirm.setVisibility(View.INVISIBLE);

        addButton = (Button) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);

        // To Warehouse
        toWarehouseItem = findViewById(R.id.to_warehouse_item);
        toWarehouseTip = (TextView) toWarehouseItem.findViewById(R.id.input_tip);
        toWarehouseTip.setText("调入仓库");
        toWarehouseContent = (EditText) toWarehouseItem.findViewById(R.id.input_content);
        // The destination can't be typed; it is filled only by a pick in showWarehouse.
        toWarehouseContent.setEnabled(false);
        toWarehouseConfirm = (TextView) toWarehouseItem.findViewById(R.id.input_confirm);
        toWarehouseConfirm.setOnClickListener(this);
        toWarehouseConfirm.setText("选择");
        // Last barcode
        lastBarcode = (TextView) findViewById(R.id.goods_lastbarcode);
        // Barcode
        barcodeItem = findViewById(R.id.barcode_item);
        barcodeTip = (TextView) barcodeItem.findViewById(R.id.input_tip);
        barcodeTip.setText(R.string.in_warehouse_item_barcode);
        barcodeInput = (EditTextBarcode) barcodeItem.findViewById(R.id.input_content);
        barcodeInput.setHint(R.string.in_warehouse_item_barcode_hint);
        barcodeInput.setKeyCodeCallback(this);
        barcodeConfirm = (TextView) barcodeItem.findViewById(R.id.input_confirm);
        barcodeConfirm.setOnClickListener(this);
        barcodeConfirm.setText(R.string.barcode_item_confirm);

        // Focus starts in the barcode field so scanner input lands there at once.
        barcodeInput.requestFocus();

        // Save, check & print
        saveButton = findViewById(R.id.btn_save_confirm);
        // Save starts disabled when the list is empty; later changes go through setConfirmEnabled.
        saveButton.setEnabled(presenter.getAllotList().size() > 0);
        saveButton.setOnClickListener(this);

        checkButton = findViewById(R.id.btn_check_confirm);
        checkButton.setOnClickListener(this);

        printButton = findViewById(R.id.btn_print_confirm);
        printButton.setOnClickListener(this);

        // Total count
        totalCount = (TextView) findViewById(R.id.goods_totalcount);
        totalCount.setText("" + OrderStatusHelper.getTotalCount(presenter.getAllotList()));

        // List
        goodsList = (ListView) findViewById(R.id.goods_lists);
        goodsList.setOnItemClickListener(this);
        // The adapter starts on the presenter's list, the same list that onItemClick indexes.
        adapter = new GoodsInAdapter(this, presenter.getAllotList());
        goodsList.setAdapter(adapter);
    }

    /**
     * Shows the loaded warehouses in a list dialog. A tapped row position indexes the same list
     * the adapter was given, so tapping row 2 records warehouse.getWarehouse().get(2).
     */
    @Override
    public void showWarehouse(final RWarehouseDto warehouse) {

        ListView listView = new ListView(this);
        listView.setAdapter(new WarehouseAdapter(this, warehouse.getWarehouse()));
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("请选择调入仓库").setContentView(listView).create().show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                builder.dismiss();
                RWarehouseDto.WarehouseDto selected = warehouse.getWarehouse().get(position);
                // The presenter keeps the chosen destination; the text field only displays its
                // name.
                presenter.setToWarehouse(selected);
                toWarehouseContent.setText(selected.getWarehouse_name());
            }
        });
    }

    /**
     * Receives both hardware scans and barcodes typed and confirmed in onClick. Input that arrives
     * while the activity is paused is dropped, not queued.
     */
    @Override
    public void onBarcodeScanned(String barcode) {
        if (isPaused()) {
            return;
        }
        presenter.addByBarcode(barcode);
    }

    @Override
    public void showGoodsAllots(List<GoodsAllot> lists) {
        // Redraws from the list passed in: save is enabled only for at least one line, and the
        // total is recomputed with the same helper used at startup.
        setConfirmEnabled(lists.size() > 0);
        totalCount.setText("" + OrderStatusHelper.getTotalCount(lists));
        adapter.setItems(lists);
    }

    @Override
    public void setConfirmEnabled(boolean enable) {
        // Skips setEnabled when the button already has the requested state.
        if (enable == saveButton.isEnabled()) {
            return;
        }
        saveButton.setEnabled(enable);
    }


    @Override
    public void showMessage(String message) {
        // Messages appear on the last-barcode line rather than as a toast.
        lastBarcode.setText(message);

    }

    @Override
    public void setRefreshing(boolean enable) {
        // Toggles the audit button, again skipping the call when the state already matches.
        if (enable == checkButton.isEnabled()) {
            return;
        }
        checkButton.setEnabled(enable);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 888 is the request code that the add button uses for the product search. Results from
        // other requests and cancelled searches are ignored.
        if (requestCode == 888 && resultCode == RESULT_OK) { //商品搜索
            String barcode = data.getStringExtra("BAR_CODE_KEY");
            // A product picked without a barcode can't be added, because every add goes through
            // addByBarcode.
            if (TextUtils.isEmpty(barcode)) {
                Toast.makeText(GoodsAllotActivity.this, "此商品无条码，无法调拨", Toast.LENGTH_SHORT).show();
            } else {
                presenter.addByBarcode(barcode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == barcodeConfirm) {
            // Typed input is trimmed, so a field holding only spaces counts as empty.
            String barcode = barcodeInput.getText().toString().trim();
            if (TextUtils.isEmpty(barcode)) {
                showError(301001, "条码不能为空！");
                return;
            }
            // Goes through onBarcodeScanned so typed entries get the same pause check. The field
            // is cleared only after a non-empty entry.
            onBarcodeScanned(barcode);
            barcodeInput.clearText();
        } else if (v == toWarehouseConfirm) {
            // To warehouse
            if (checkNetwork()) {
                // Loads warehouses only when checkNetwork passes; showWarehouse is the view method
                // that displays them.
                presenter.loadWarehouses();
            }
        } else if (v == this.saveButton) {
            if (!checkNetwork()) {
                return;
            }
            String text = "确认要提交入库了吗？";

            showEditDialog(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only after the user confirms; the presenter's return value is stored in
                    // the callback field inherited from BaseActivity.
                    callback = presenter.submitAllot();
                }
            }, null);
        } else if (v == this.checkButton) {
            if (!checkNetwork()) {
                return;
            }
            String text = "确认要提交审核了吗？";

            showEditDialog(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback = presenter.audit();
                }
            }, null);


        } else if (v == this.printButton) {

        } else if (v == addButton) {
            // Opens the product search with type 1 under request code 888, whose result is handled
            // in onActivityResult.
            Intent intent = new Intent(this, NewGoodsSearchActivity.class);
            intent.putExtra("type", 1);
            startActivityForResult(intent, 888);

        }


            }

    @Override
            protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            // The layout must be set before initViews, which looks up every view in it.
            setContentView(R.layout.activity_goodsallot);
            initViews();
            }

    @Override
            protected void onDestroy () {
            super.onDestroy();
            presenter.register(null);
            }

    @Override
            public void onItemClick (AdapterView < ? > parent, View view,int position, long id){
            // The position indexes the presenter's allot list directly, the list the adapter was
            // built on.
            showGoodsModifyDialog(presenter.getAllotList().get(position));
            }

}
