/*
 * Search screen for check orders. The user picks a status with two toggle buttons and a date
 * range, then searches. Results come back through showOrders into CheckSearchAdapter, whose row
 * actions call back onDetail, onCheck and onJunk. The status lives in CheckSearchPresenter, and
 * the dates are read from the two text views through getStartTime and getEndTime. handleExtras
 * starts CheckDetailActivity with request 10001, and its result 10002 triggers a refresh.
 */
package com.almerio.warehouse.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.almerio.common.BaseActivity;
import com.almerio.common.dialog.DateTimePickerDialog;
import com.almerio.warehouse.R;
import com.almerio.warehouse.adapter.CheckSearchAdapter;
import com.almerio.warehouse.dto.RCheckSerachOrderDto;
import com.almerio.warehouse.presenter.CheckSearchPresenter;
import com.almerio.warehouse.view.CheckSearchView;
import com.almerio.warehouse.util.OrderStatusHelper;

import java.util.List;

public class CheckSearchActivity extends BaseActivity implements View.OnClickListener, CheckSearchAdapter.OrderActionListener, CheckSearchView {
    private final String logTag = "[" + CheckSearchActivity.class.getSimpleName() + "] ";
    private CheckSearchPresenter presenter = new CheckSearchPresenter(this);

    private Button btnCheck;
    private Button btnUncheck;
    private TextView startTimeView; // 开始时间
    private TextView endTimeView; // 结束时间
    private Button searchButton;
    private CheckSearchAdapter adapter;
    // 数据列表
    private ListView orderListView;

    /**
     * Date-only picker. The chosen text replaces the given view's text, which getStartTime or
     * getEndTime later return.
     */
    private void showDatePicker(final TextView v) {
        new DateTimePickerDialog.Builder(this)
                .setTitle("时间选择器")
                .setDateFormat("yyyy-MM-dd")
                .setPositiveText("设置")
                .setNegativeText("取消")
                .setCancelable(true)
                .setShowTime(false)
                .setListener(new DateTimePickerDialog.Builder.OnDateTimeSetListener() {
                    @Override
                    public void onDateTimeSet(String date) {
                        v.setText(date);
                    }
                }).create().show();
    }

    private void initViews() {
        btnCheck = (Button) findViewById(R.id.btn_check);
        btnUncheck = (Button) findViewById(R.id.btn_uncheck);
        // Button selection mirrors the presenter's status from the start.
        updateButtonState(presenter.getStatus());

        startTimeView = (TextView) findViewById(R.id.starttime);
        // Both dates start as today in yyyy-MM-dd form.
        startTimeView.setText(OrderStatusHelper.formatNow("yyyy-MM-dd"));
        endTimeView = (TextView) findViewById(R.id.endtime);
        endTimeView.setText(OrderStatusHelper.formatNow("yyyy-MM-dd"));
        searchButton = (Button) findViewById(R.id.search);

        btnCheck.setOnClickListener(this);
        btnUncheck.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        orderListView = (ListView) findViewById(R.id.goodsOrders);
    }

    @Override
    public void handleExtras(Bundle extra) {
        // The bundle is passed through unchanged. CheckDetailActivity reads the order from
        // "CHECKDETAILOBJ" and the mode from "CHECKDETAILFROM", defaulting to 0.
        Intent intent = new Intent();
        intent.setClass(CheckSearchActivity.this,CheckDetailActivity.class);
        intent.putExtras(extra);

        startActivityForResult(intent, 10001);
    }

    @Override
    public void onDetail(RCheckSerachOrderDto.CheckSearchOrderDto dto) {
        if (checkNetwork()) {
            // The detail request starts only with a network connection and is kept in callback.
            callback = presenter.loadOrderDetail(dto);
        }
    }

    @Override
    public void showOrders(List<RCheckSerachOrderDto.CheckSearchOrderDto> orders) {
        // The adapter is made on the first result and then reused. Each call replaces its rows and
        // hands it the presenter's status as of this call.
        if (adapter == null) {
            adapter = new CheckSearchAdapter(this);
            orderListView.setAdapter(adapter);
            adapter.setListener(this);
        }
        adapter.setItems(orders);
        adapter.setStatus(presenter.getStatus());
    }

    @Override
    public void onCheck(final RCheckSerachOrderDto.CheckSearchOrderDto dto) {
        if (checkNetwork()) {
            // Audit is sent only after both a network check and a confirmation.
            showEditDialog("确认要提交审核？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback = presenter.auditOrder(dto);
                }
            }, null);
        }
    }

    public void updateButtonState(String status) {
        // One button is selected for status "1" and the other for "0". Any other status selects
        // neither.
        btnCheck.setSelected("1".equals(status));
        btnUncheck.setSelected("0".equals(status));
    }

    @Override
    public void onJunk(final RCheckSerachOrderDto.CheckSearchOrderDto dto) {
        if (checkNetwork()) {
            // Discarding needs the same network check and confirmation as auditing.
            showEditDialog("确认要提交作废？", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback = presenter.discardOrder(dto);
                }
            }, null);
        }
    }

    @Override
    public String getStartTime() {
        return startTimeView.getText().toString();
    }
    @Override
    public String getEndTime() {
        return endTimeView.getText().toString();
    }

    // 返回处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from CheckDetailActivity, whose finish always sets 10002, reloads the list
        // through onRefresh(1). Other results are ignored.
        if (requestCode == 10001 && resultCode == 10002) {
            presenter.onRefresh(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == startTimeView) {
            showDatePicker(startTimeView);
        } else if (v == endTimeView) {
            showDatePicker(endTimeView);
        } else if (v == searchButton) {
            if (checkNetwork()) {
                // The loading message is shown before the request starts.
                showLoadingMessage("查询中，请稍候...");
                callback = presenter.loadOrders();
            }
        } else if (v == btnCheck) {
            // Changing the status only updates the buttons. The list is not reloaded until the
            // next search.
            presenter.setStatus("1");
            updateButtonState(presenter.getStatus());
        } else if (v == btnUncheck) {
            presenter.setStatus("0");
            updateButtonState(presenter.getStatus());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_checksearch);
        initViews();
    }
}
