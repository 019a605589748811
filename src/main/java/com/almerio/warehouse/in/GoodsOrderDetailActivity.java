/*
 * Shows one existing goods order and lets it be edited, approved or deleted. onCreate reads the
 * order from the "GOODSDTO" serializable extra into the presenter before building the views,
 * because initViews fills the header, totals and goods list from presenter.getOrderDetail().
 * Editing is gated by the presenter's locked flag. While it is true, the barcode field, the add
 * button and the row dialog controls are enabled, and the modify button switches between entering
 * edit mode and confirming a save. Which action buttons appear depends on the order status string,
 * and any finish returns result code 10002 with the launching intent.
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
import com.almerio.warehouse.adapter.GoodsDetailAdapter;
import com.almerio.warehouse.dto.RGoodsDetailDto;
import com.almerio.warehouse.presenter.OrderDetailPresenter;
import com.almerio.warehouse.view.GoodsDetailView;

import java.util.List;

public class GoodsOrderDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, EditTextBarcode.BarcodeListener, GoodsDetailView {

    private View orderItemView;
    private TextView orderTipView;
    private EditText orderEdit;
    private TextView orderConfirmView;

    private View unitItemView;
    private TextView unitTipView;
    private EditText unitEdit;
    private TextView unitConfirmView;

    private View barcodeItemView;
    private TextView barcodeTipView;
    private EditTextBarcode barcodeEdit;
    private TextView addButton;
    private TextView lastBarcodeView;

    private TextView makerView;
    private TextView dateView;
    private TextView countView;
    private TextView moneyView;
    private TextView checkButton;
    private TextView modifyButton;
    private TextView deleteButton;
    private ListView goodsList;
    private GoodsDetailAdapter goodsAdapter;

    private final String TAG = "[" + GoodsOrderDetailActivity.class.getSimpleName() + "] ";

    /**
     * Built with this activity as its view; its order detail is set in onCreate before any view
     * reads it.
     */
    private OrderDetailPresenter presenter = new OrderDetailPresenter(this);

    /**
     * Opens the editor for one line of the order, showing barcode, code, name and spec. The count
     * field, minus, plus and delete are enabled only while the barcode field is, and setEditable
     * ties that field to the locked flag. The confirm button is never disabled, so outside edit
     * mode it resubmits the unchanged count.
     */
    private void showGoodsDialog(final RGoodsDetailDto.GoodsDetailDto goodsDetail) {

        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.view_dlg_goods_modify, null);
        ((TextView) dialogContentView.findViewById(R.id.goods_barcode)).setText("条码：" + goodsDetail.getBarcode());
        ((TextView) dialogContentView.findViewById(R.id.goods_sn)).setText("编码：" + goodsDetail.getGoods_sn());
        ((TextView) dialogContentView.findViewById(R.id.goods_name)).setText("名称：" + goodsDetail.getGoods_name());
        ((TextView) dialogContentView.findViewById(R.id.goods_attr)).setText("规格：" + goodsDetail.getGoods_attr());

        final EditText countEdit = (EditText) dialogContentView.findViewById(R.id.goods_edit);
        // The line count arrives as a string and is shown as it is.
        countEdit.setText(goodsDetail.getGoods_number());
        // 光标始终在结尾
        countEdit.setSelection(countEdit.getText().toString().length());
        // 扫码输入框可用时才可编辑数量
        countEdit.setEnabled(barcodeEdit.isEnabled());

        TextView minusView = (TextView) dialogContentView.findViewById(R.id.goods_minus);
        minusView.setEnabled(barcodeEdit.isEnabled());
        minusView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cleared field counts as 0, so minus leaves it as it is.
                int count = countEdit.length() == 0 ? 0 : Integer.parseInt(countEdit.getText().toString());
                // Same floor as in the scan screen: "1" stays 1, "7" becomes "6".
                if (count <= 1) {
                    return;
                }
                count--;
                countEdit.setText(count + "");
                // 光标始终在结尾
                countEdit.setSelection(countEdit.getText().toString().length());
            }
        });

        TextView plusView = (TextView) dialogContentView.findViewById(R.id.goods_plus);
        plusView.setEnabled(barcodeEdit.isEnabled());
        plusView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No ceiling; an empty field becomes "1".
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
                // Closing first means an empty count only shows the error, and the edit is
                // dropped.
                dialog.dismiss();
                if (countEdit.length() == 0) {
                    showError(301001, "数量不能为空！");
                    return;
                }
                // The count is passed on as raw text; the presenter parses it.
                presenter.updateGoodsNumber(goodsDetail, countEdit.getText().toString());
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();

        Button delButton = (Button) dialogContentView.findViewById(R.id.goods_del);
        delButton.setEnabled(barcodeEdit.isEnabled());
        // Delete works locally on the order the presenter holds. It parses the order total and
        // this line's count, removes the line, stores the difference as the new total and redraws;
        // for example, total "12" minus line "3" gives "9". Integer.parseInt throws if either
        // string is not a whole number.
        delButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int totalCount = Integer.parseInt(presenter.getOrderDetail().getGoods_count());
                int itemCount = Integer.parseInt(goodsDetail.getGoods_number());
                presenter.getOrderDetail().getOrder_goods().remove(goodsDetail);
                presenter.getOrderDetail().setGoods_count((totalCount - itemCount) + "");
                showGoodsDetails(presenter.getOrderDetail().getOrder_goods());
            }
        });

    }

    /**
     * Applies edit mode: the barcode field and add button follow the flag, and focus moves to the
     * barcode field when enabling. The modify button's label becomes the submit prompt in edit
     * mode and "修改" otherwise.
     */
    private void setEditable(boolean editable) {
        barcodeEdit.setEnabled(editable);
        addButton.setEnabled(editable);
        if (editable) {
            barcodeEdit.requestFocus();
        }
        modifyButton.setText(editable ? "确认入库" : "修改");
    }

    private void initViews() {

        orderItemView = findViewById(R.id.goodsdetail_order_item);
        orderTipView = (TextView) orderItemView.findViewById(R.id.input_tip);
        orderTipView.setText(R.string.in_warehouse_item_ordernum);
        orderEdit = (EditText) orderItemView.findViewById(R.id.input_content);
        orderEdit.setEnabled(false);
        // 订单号
        orderEdit.setText(presenter.getOrderDetail().getOrder_code());
        orderConfirmView = (TextView) orderItemView.findViewById(R.id.input_confirm);
        orderConfirmView.setVisibility(View.INVISIBLE);

        unitItemView = findViewById(R.id.goodsdetail_currentunit_item);
        unitTipView = (TextView) unitItemView.findViewById(R.id.input_tip);
        unitTipView.setText("供应商");
        unitEdit = (EditText) unitItemView.findViewById(R.id.input_content);
        unitEdit.setEnabled(false);
        // 供应商
        unitEdit.setText(presenter.getOrderDetail().getCurrentunit());
        unitConfirmView = (TextView) unitItemView.findViewById(R.id.input_confirm);
        unitConfirmView.setVisibility(View.INVISIBLE);

        barcodeItemView = findViewById(R.id.goodsdetail_barcode_item);
        barcodeTipView = (TextView) barcodeItemView.findViewById(R.id.input_tip);
        barcodeTipView.setText("扫码：");
        barcodeEdit = (EditTextBarcode) barcodeItemView.findViewById(R.id.input_content);
        barcodeEdit.setKeyCodeCallback(this);
        addButton = (TextView) barcodeItemView.findViewById(R.id.input_confirm);
        addButton.setText("添加");
        addButton.setOnClickListener(this);

        lastBarcodeView = (TextView) findViewById(R.id.goods_lastbarcode);

        makerView = (TextView) findViewById(R.id.goodsdetail_maker);
        makerView.setText("制单人：" + presenter.getOrderDetail().getCreate_user());
        dateView = (TextView) findViewById(R.id.goodsdetail_date);
        dateView.setText("制单日期：" + presenter.getOrderDetail().getOrder_date());
        countView = (TextView) findViewById(R.id.goodsdetail_count);
        countView.setText(presenter.getOrderDetail().getGoods_count());
        moneyView = (TextView) findViewById(R.id.goodsdetail_money);
        moneyView.setText(presenter.getOrderDetail().getOrder_money());

        checkButton = (TextView) findViewById(R.id.goodsdetail_check);
        checkButton.setOnClickListener(this);
        modifyButton = (TextView) findViewById(R.id.goodsdetail_modify);
        modifyButton.setOnClickListener(this);
        deleteButton = (TextView) findViewById(R.id.goodsdetail_del);
        deleteButton.setOnClickListener(this);

        goodsList = (ListView) findViewById(R.id.goods_list);
        goodsAdapter = new GoodsDetailAdapter(this, presenter.getOrderDetail().getOrder_goods());
        goodsList.setAdapter(goodsAdapter);
        goodsList.setOnItemClickListener(this);

        updateActionVisibility();
        // Visibility is set first, then edit mode starts from the presenter's current locked
        // value.
        setEditable(presenter.isLocked());
    }

    /**
     * 根据单据状态更新操作按钮
     */
    private void updateActionVisibility() {
        // Only "0", "1" and "3" change anything. "0" shows check, modify and delete. "1" hides all
        // three and the barcode row. "3" keeps only delete and also hides the barcode row. Any
        // other status leaves the layout's own visibility.
        String status = presenter.getOrderStatus();
        if ("0".equals(status)) {
            checkButton.setVisibility(View.VISIBLE);
            modifyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else if ("1".equals(status)) {
            checkButton.setVisibility(View.GONE);
            modifyButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            barcodeItemView.setVisibility(View.GONE);
        } else if ("3".equals(status)) {
            checkButton.setVisibility(View.GONE);
            modifyButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            barcodeItemView.setVisibility(View.GONE);
        }
    }


    @Override
    public void handleExtras(Bundle intentExtras) {
        // Extras handling only closes the screen, going through the overridden finish below.
        finish();
    }

    @Override
    public void onBarcodeScanned(String barcodeNum) {
        // Scans that arrive while the activity is paused are dropped.
        if (isPaused()) {
            return;
        }
        presenter.onReceive(barcodeNum);
    }

    @Override
    public void showGoodsDetails(List<RGoodsDetailDto.GoodsDetailDto> details) {
        // The count comes from the presenter's order detail, not from the list passed in, so
        // goods_count must be updated there first, as the delete handler does.
        goodsAdapter.setDetails(details);
        countView.setText(presenter.getOrderDetail().getGoods_count());
    }


    @Override
    public void setConfirmEnabled(boolean enabled) {
        // Under this view method, it is the check button that gets toggled.
        if (enabled == checkButton.isEnabled()) {
            return;
        }
        checkButton.setEnabled(enabled);
    }

    @Override
    public void showMessage(String message) {
        lastBarcodeView.setText(message);
    }

    @Override
    public void setRefreshing(boolean enabled) {
        // Here setRefreshing toggles the modify button.
        if (enabled == modifyButton.isEnabled()) {
            return;
        }
        modifyButton.setEnabled(enabled);
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // setSaveEnabled toggles the delete button.
        if (enabled == deleteButton.isEnabled()) {
            return;
        }
        deleteButton.setEnabled(enabled);
    }


    @Override
    public void finish() {
        // Because the result is set inside finish, any path that finishes the activity, including
        // handleExtras and the default back handling, reports 10002 with the original intent.
        setResult(10002, getIntent());
        super.finish();
    }


    @Override
    public void onClick(View v) {
        if (v == modifyButton) {
            // Trace: if locked is false, it becomes true and edit mode opens. If locked is true
            // with no changes, it becomes false and edit mode closes. Only locked true with
            // changes reaches the network check and the save dialog.
            if (!presenter.isLocked() || !presenter.isModified()) {
                presenter.setLocked(!presenter.isLocked());
                setEditable(presenter.isLocked());
                return;
            }
            if (!checkNetwork()) {
                return;
            }
            String message = "确认要提交入库了吗？";
            View.OnClickListener onConfirmClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit mode closes as soon as saveOrder returns, without waiting for any later
                    // result.
                    callback = presenter.saveOrder();
                    presenter.setLocked(false);
                    setEditable(presenter.isLocked());
                }
            };
            showEditDialog(message, onConfirmClick, null);
        } else if (v == checkButton) {
            if (!checkNetwork()) {
                return;
            }
            String message = "确认要提交审核了吗？";
            View.OnClickListener onConfirmClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value returned by approveOrder goes to the inherited callback field.
                    callback = presenter.approveOrder();
                }
            };
            showEditDialog(message, onConfirmClick, null);
        } else if (v == deleteButton) {
            if (!checkNetwork()) {
                return;
            }
            String message = "确认要删除该单据？";
            View.OnClickListener onConfirmClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike save and approve, the result of deleteOrder is not stored.
                    presenter.deleteOrder();
                }
            };
            showEditDialog(message, onConfirmClick, null);
        } else if (v == addButton) {
            // Typed codes follow the scan path, including the pause check, and the field is
            // cleared only after a non-empty code.
            String barcodeNum = barcodeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(barcodeNum)) {
                showError(301001, "条码不能为空！");
            } else {
                onBarcodeScanned(barcodeNum);
                barcodeEdit.clearText();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // getSerializableExtra returns null when the extra is absent. The order must reach the
        // presenter before setContentView and initViews, which read it.
        RGoodsDetailDto goodsDetailDto = (RGoodsDetailDto) intent.getSerializableExtra("GOODSDTO");
        presenter.setOrderDetail(goodsDetailDto);
        setContentView(R.layout.activity_goodsorderdetail);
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
        // The row position indexes the order's goods list, the same list the adapter was created
        // with.
        showGoodsDialog(presenter.getOrderDetail().getOrder_goods().get(position));
    }
}
