/*
 * Shows one existing transfer order, passed in through the GOODSALLOTIN intent extra, and lets the
 * user change line counts and submit the order for audit. onCreate hands the order to
 * AllotAuditPresenter before the layout is built, and every header field and the goods list are
 * then read back from the presenter. Count editing is unlocked only when the order status is "0",
 * and the audit button is enabled for "0". Every way of closing the screen goes through finish,
 * which reports a fixed result code together with the launching intent.
 */
package com.almerio.warehouse.allot;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almerio.common.BaseActivity;
import com.almerio.common.dialog.CustomDialog;
import com.almerio.warehouse.R;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.adapter.GoodsAllotDetailAdapter;
import com.almerio.warehouse.dto.RGoodsAllotDetailDto;
import com.almerio.warehouse.presenter.AllotAuditPresenter;
import com.almerio.warehouse.view.AllotDetailView;

import java.util.List;

/**
 * Each header row reuses one input-row layout, and its confirm control is hidden because nothing
 * on this screen is chosen by the user.
 */
public class GoodsAllotInDetailActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AllotDetailView {
    private View orderItem;
    private TextView orderTip;
    private EditText orderContent;
    private TextView orderConfirm;

    private View warehouseItem;
    private TextView warehouseTip;
    private EditText warehouseContent;
    private TextView warehouseConfirm;

    private View toWarehouseItem;
    private TextView toWarehouseTip;
    private EditText toWarehouseContent;
    private TextView toWarehouseConfirm;

    private TextView makerText;
    private TextView dateText;
    private TextView countText;
    private TextView moneyText;
    private TextView checkButton;
    private ListView goodsList;
    private GoodsAllotDetailAdapter adapter;

    private final String logTag = "[" + GoodsAllotInDetailActivity.class.getSimpleName() + "] ";
    /**
     * Its allot detail stays unset until onCreate supplies it, so nothing that reads the detail
     * may run before then.
     */
    private AllotAuditPresenter presenter = new AllotAuditPresenter(this);

    /**
     * Editor for one order line showing its barcode, code, name and spec. The count starts from
     * the line's local count string.
     */
    private void showGoodsModifyDialog(final RGoodsAllotDetailDto.GoodsAllotDetailDto goods) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_dlg_goods_modify, null);
        ((TextView) view.findViewById(R.id.goods_barcode)).setText("条码：" + goods.getBarcode());
        ((TextView) view.findViewById(R.id.goods_sn)).setText("编码：" + goods.getGoods_sn());
        ((TextView) view.findViewById(R.id.goods_name)).setText("名称：" + goods.getGoods_name());
        ((TextView) view.findViewById(R.id.goods_attr)).setText("规格：" + goods.getGoods_attr());
        final EditText countEdit = (EditText) view.findViewById(R.id.goods_edit);
        countEdit.setText(goods.getGoods_count_local());
        // The count field and both steppers are enabled only when the order status is exactly "0".
        // For any other status they are disabled, yet OK still passes the shown count to the
        // presenter.
        boolean enable = "0".equals(presenter.getAllotDetail().getOrder_status());
        countEdit.setEnabled(enable);
        TextView minus = (TextView) view.findViewById(R.id.goods_minus);
        minus.setEnabled(enable);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cleared field counts as 0, so minus leaves it as it is.
                int count = countEdit.length() == 0 ? 0 : Integer.parseInt(countEdit.getText().toString());
                // Minus stops at 1: a count of 5 becomes 4, and a count of 1 stays 1.
                if (count <= 1) {
                    return;
                }
                count--;
                countEdit.setText("" + count);
                countEdit.setSelection(countEdit.getText().toString().length());
            }
        });
        TextView plus = (TextView) view.findViewById(R.id.goods_plus);
        plus.setEnabled(enable);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper limit and reads an empty field as 0, so a cleared field
                // becomes 1.
                int count = (countEdit.length() == 0 ? 0 : Integer.parseInt(countEdit.getText().toString())) + 1;
                countEdit.setText("" + count);
                countEdit.setSelection(countEdit.getText().toString().length());
            }
        });
        new CustomDialog.Builder(this)
                .setTitle("编辑")
                .setContentView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A cleared field is refused here, as the list parses the local count.
                        if (countEdit.length() == 0) {
                            showError(301001, "数量不能为空！");
                            return;
                        }
                        // Passes the line and the raw text; parsing and storing the count are left
                        // to the presenter.
                        presenter.updateGoodsCount(goods, countEdit.getText().toString());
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
        // Delete is hidden, so lines on an existing order can only have their counts changed.
        // Hiding it after show() works because the view is already inside the dialog.
        Button delete = (Button) view.findViewById(R.id.goods_del);
        delete.setVisibility(View.GONE);
    }

    /**
     * Fills every header field from the presenter's detail, so it must run after setAllotDetail in
     * onCreate.
     */
    private void initViews() {
        // Order
        orderItem = findViewById(R.id.goodsdetail_order_item);
        orderTip = (TextView) orderItem.findViewById(R.id.input_tip);
        orderTip.setText(R.string.in_warehouse_item_ordernum);
        orderContent = (EditText) orderItem.findViewById(R.id.input_content);
        orderContent.setEnabled(false);
        orderConfirm = (TextView) orderItem.findViewById(R.id.input_confirm);
        orderConfirm.setVisibility(View.GONE);
        orderContent.setText(presenter.getAllotDetail().getOrder_code());

        // Warehouse
        warehouseItem = findViewById(R.id.goodsdetail_warehouse_item);
        warehouseTip = (TextView) warehouseItem.findViewById(R.id.input_tip);
        warehouseTip.setText("调出仓库");
        warehouseContent = (EditText) warehouseItem.findViewById(R.id.input_content);
        warehouseContent.setEnabled(false);
        warehouseConfirm = (TextView) warehouseItem.findViewById(R.id.input_confirm);
        warehouseConfirm.setVisibility(View.GONE);
        warehouseContent.setText(presenter.getAllotDetail().getFromwarehouse());


        // To Warehouse
        toWarehouseItem = findViewById(R.id.goodsdetail_towarehouse_item);
        toWarehouseTip = (TextView) toWarehouseItem.findViewById(R.id.input_tip);
        toWarehouseTip.setText("调入仓库");
        toWarehouseContent = (EditText) toWarehouseItem.findViewById(R.id.input_content);
        toWarehouseContent.setEnabled(false);
        toWarehouseConfirm = (TextView) toWarehouseItem.findViewById(R.id.input_confirm);
        toWarehouseConfirm.setVisibility(View.GONE);
        // The destination shows the current user's warehouse rather than a value read from the
        // order.
        toWarehouseContent.setText(UserHolder.currentUser.getWarehouseName());

        // 制单人，日期， totalcount
        makerText = (TextView) findViewById(R.id.goodsdetail_maker);
        makerText.setText("制单人：" + presenter.getAllotDetail().getCreate_user());
        dateText = (TextView) findViewById(R.id.goodsdetail_date);
        dateText.setText("制单日期：" + presenter.getAllotDetail().getOrder_date());
        countText = (TextView) findViewById(R.id.goodsdetail_count);
        countText.setText(presenter.getAllotDetail().getGoods_count());
        moneyText = (TextView) findViewById(R.id.goodsdetail_money);
        moneyText.setText(presenter.getAllotDetail().getOrder_money());
        checkButton = (TextView) findViewById(R.id.goodsdetail_check);
        checkButton.setOnClickListener(this);

        // List
        goodsList = (ListView) findViewById(R.id.goodsdetail_lists);
        // The adapter starts on the order's goods list, which onItemClick also indexes.
        adapter = new GoodsAllotDetailAdapter(this, presenter.getAllotDetail().getOrder_goods());
        goodsList.setAdapter(adapter);
        goodsList.setOnItemClickListener(this);

        // Sets the button state last, after checkButton has been bound.
        updateCheckButton();
    }

    /**
     * Maps the order status onto the audit button: "0" enables it, "1" or "3" disable it, and any
     * other value leaves its current state unchanged.
     */
    private void updateCheckButton() {
        String status = presenter.getOrderStatus();
        if ("0".equals(status)) {
            checkButton.setEnabled(true);
        } else if ("1".equals(status) || "3".equals(status) ) {
            checkButton.setEnabled(false);
        }
    }

    @Override
    public void showAllotDetails(List<RGoodsAllotDetailDto.GoodsAllotDetailDto> details) {
        // Swaps the adapter's items for the new details; the header count and money texts are not
        // refreshed here.
        adapter.setItems(details);
    }

    @Override
    public void finish() {
        // Every close, including back, returns result code 10002 with the launching intent, so the
        // caller receives that code even when nothing changed.
        setResult(10002, getIntent());
        super.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == checkButton) {
            // The audit confirmation appears only when checkNetwork passes; the presenter's return
            // value goes into the callback field inherited from BaseActivity.
            if (checkNetwork()) {
                showEditDialog("确认要提交审核了吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback = presenter.auditAllot();
                    }
                }, null);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order must arrive as a Serializable under GOODSALLOTIN and reach the presenter
        // before setContentView and initViews, which read it throughout.
        Intent intent = getIntent();
        RGoodsAllotDetailDto order = (RGoodsAllotDetailDto) intent
                .getSerializableExtra("GOODSALLOTIN");
        presenter.setAllotDetail(order);

        setContentView(R.layout.activity_goodsallotindetail);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the order's goods list held by the presenter.
        RGoodsAllotDetailDto.GoodsAllotDetailDto goods = presenter.getAllotDetail().getOrder_goods().get(position);
        showGoodsModifyDialog(goods);
    }
}
