/*
 * Lists inbound or outbound orders filtered by a start date, an end date and a keyword, and opens
 * a tapped order's detail screen. onCreate hands the "TYPE" extra to the presenter before
 * initViews, because the title is chosen from that type. The presenter is built with this activity
 * as its OrderListView, so the date and keyword getters come from the screen's fields, and results
 * return through showOrderList. When the detail screen reports result 10002, the list is
 * refreshed.
 */
package com.almerio.warehouse.in;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almerio.common.BaseActivity;
import com.almerio.common.dialog.DateTimePickerDialog;
import com.almerio.warehouse.R;
import com.almerio.warehouse.adapter.OrderAdapter;
import com.almerio.warehouse.common.GeneralTitle;
import com.almerio.warehouse.util.OrderStatusHelper;
import com.almerio.warehouse.dto.ROrderListDto;
import com.almerio.warehouse.presenter.OrderListPresenter;
import com.almerio.warehouse.view.OrderListView;

import java.util.List;

public class GoodsOrderSearchActivity extends BaseActivity implements View.OnClickListener,OrderAdapter.OnOrderClickListener, OrderListView {

    private final String logTag = "[" + GoodsOrderSearchActivity.class.getSimpleName() + "] ";

    private TextView startTimeView;
    private TextView endTimeView;
    private EditText orderInput;
    private Button searchButton;
    private ListView goodsListView;
    private OrderAdapter orderAdapter;

    private OrderListPresenter presenter = new OrderListPresenter(this);

    private void initViews() {
        GeneralTitle generalTitle = ((GeneralTitle)findViewById(R.id.title));
        String type = presenter.getOrderType();
        // Only the exact string "0" gives the inbound title; any other value, including a missing
        // extra (null), gives the outbound title.
        String title = "0".equals(type) ? "入库明细查询" : "出库明细查询";
        generalTitle.setContentText(title);

        startTimeView = (TextView) findViewById(R.id.starttime);
        // Both dates start as today in the same yyyy-MM-dd format the picker writes, so an
        // untouched range covers a single day.
        startTimeView.setText(OrderStatusHelper.formatNow("yyyy-MM-dd"));
        startTimeView.setOnClickListener(this);

        endTimeView = (TextView) findViewById(R.id.endtime);
        endTimeView.setText(OrderStatusHelper.formatNow("yyyy-MM-dd"));
        endTimeView.setOnClickListener(this);
        orderInput = (EditText) findViewById(R.id.order);
        orderInput.requestFocus();

        searchButton = (Button) findViewById(R.id.search);
        searchButton.setOnClickListener(this);
        goodsListView = (ListView) findViewById(R.id.goods_list);
    }

    @Override
    public void handleExtras(Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, GoodsOrderDetailActivity.class);
        intent.putExtras(bundle);
        // Request code 10001 is checked again in onActivityResult to recognise the return from
        // this detail screen.
        startActivityForResult(intent, 10001);
    }

    @Override
    public void onOrderClick(ROrderListDto.OrderListDto order) {
        if (checkNetwork()) {
            // A detail request is only started when checkNetwork passes; otherwise the tap does
            // nothing.
            callback = presenter.loadOrderDetail(order);
        }
    }


    @Override
    public void showOrderList(List<ROrderListDto.OrderListDto> list) {
        // update data sets
        if (orderAdapter == null) {
            // The adapter is created on the first result and reused afterwards, so later searches
            // only swap its data through setOrders.
            orderAdapter = new OrderAdapter(this);
            goodsListView.setAdapter(orderAdapter);

            // Registering this activity makes row taps arrive at onOrderClick.
            orderAdapter.setListener(this);
        }
        orderAdapter.setOrders(list);
    }

    /**
     * The chosen date is written straight into the tapped TextView, where getStartTime or
     * getEndTime reads it back as plain text.
     */
    private void showDatePicker(final TextView view) {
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
                        view.setText(date);
                    }
                }).create().show();
    }

    @Override
    public String getStartTime() {
        return startTimeView.getText().toString();
    }

    @Override
    public String getEndTime() {
        return endTimeView.getText().toString();
    }

    @Override
    public String getKeyword() {
        return orderInput.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so cancelling or leaving the detail screen with any other result
        // does not call presenter.refresh(1).
        if(requestCode == 10001 && resultCode == 10002) {
            presenter.refresh(1);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == startTimeView) {
            showDatePicker(startTimeView);
        } else if (view == endTimeView) {
            showDatePicker(endTimeView);
        } else if (view == searchButton) {
            if (checkNetwork()) {
                // The loading message is shown before the presenter call that starts the query.
                showLoadingMessage("查询中，请稍候...");
                callback = presenter.loadOrders();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goodsordersearch);
        String type = getIntent().getStringExtra("TYPE");

        // This must run before initViews, which reads the order type to pick the title.
        presenter.setOrderType(type);
        initViews();
    }

}
