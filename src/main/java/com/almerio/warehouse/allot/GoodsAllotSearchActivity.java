/*
 * Searches transfer orders by date range, order keyword and direction, then opens a chosen order's
 * detail screen. GoodsAllotListPresenter keeps the direction ("1" in, "0" out) and reads the
 * filters back through getStartTime, getEndTime and getKeyword when loadOrders runs. Tapping an
 * order asks the presenter for its detail, and the presenter then delivers a bundle to
 * handleExtras. handleExtras starts the in or out detail screen with request code 10001. When that
 * screen returns result 10002, onActivityResult reloads the list through onRefresh(1).
 */
package com.almerio.warehouse.allot;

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
import com.almerio.warehouse.adapter.OrderAllotAdapter;
import com.almerio.warehouse.presenter.GoodsAllotListPresenter;
import com.almerio.warehouse.view.OrderAllotListView;
import com.almerio.warehouse.util.OrderStatusHelper;
import com.almerio.warehouse.dto.ROrderAllotListDto;

import java.util.List;

public class GoodsAllotSearchActivity extends BaseActivity implements View.OnClickListener,
		OrderAllotAdapter.OnOrderAllotClickListener, OrderAllotListView {
  private final String logTag = "[" + GoodsAllotSearchActivity.class.getSimpleName() + "] ";
	private GoodsAllotListPresenter presenter = new GoodsAllotListPresenter(this);

  private Button allotInButton;
  private Button allotOutButton;

  private TextView startTimeText;
  private TextView endTimeText;
	private EditText orderEdit;
	private Button searchButton;
	private ListView orderList;
	private OrderAllotAdapter orderAdapter;

  /**
   * Writes the picked date, without a time, into the given text view, which is where the getters
   * read the search range from.
   */
  private void showDatePicker(final TextView text) {
		final DateTimePickerDialog.Builder builder = new DateTimePickerDialog.Builder(this);
		builder.setTitle("时间选择器").setDateFormat("yyyy-MM-dd")
				.setPositiveText("设置")
				.setNegativeText("取消")
				.setCancelable(true)
				.setShowTime(false)
				.setListener(new DateTimePickerDialog.Builder.OnDateTimeSetListener() {
					@Override
					public void onDateTimeSet(String time) {
						text.setText(time);
					}
				}).create().show();
	}


	private void initViews() {
    allotInButton = (Button)findViewById(R.id.btn_allotin);
    allotOutButton = (Button)findViewById(R.id.btn_allotout);
    updateTypeSelection(presenter.getType());

    startTimeText = (TextView)findViewById(R.id.starttime);
    // Both dates start as today in the same yyyy-MM-dd form the picker writes, so the default
    // range covers a single day.
    startTimeText.setText(OrderStatusHelper.formatNow("yyyy-MM-dd"));

    endTimeText = (TextView)findViewById(R.id.endtime);
    endTimeText.setText(OrderStatusHelper.formatNow("yyyy-MM-dd"));

    orderEdit = (EditText)findViewById(R.id.order);

    searchButton = (Button)findViewById(R.id.search);

    allotInButton.setOnClickListener(this);
    allotOutButton.setOnClickListener(this);
    startTimeText.setOnClickListener(this);
    endTimeText.setOnClickListener(this);
    searchButton.setOnClickListener(this);

		orderList = (ListView)findViewById(R.id.goodsOrders);
	}

	@Override
  public void handleExtras(Bundle extras) {
		Intent intent = new Intent();
		// The detail screen follows the bundle key, which the presenter sets from the type the list
		// was loaded with.
		intent.setClass(this, extras.containsKey("GOODSALLOTIN") ? GoodsAllotInDetailActivity.class : GoodsAllotOutDetailActivity.class);
		intent.putExtras(extras);
		this.startActivityForResult(intent, 10001);
	}

	@Override
	public void onOrderClick(ROrderAllotListDto.OrderAllotListDto order) {
		// Opens the detail only when checkNetwork passes; the presenter's returned value is kept
		// in callback.
		if (checkNetwork()) {
			callback = presenter.loadOrderDetail(order);
		}
	}


	@Override
	public void showOrderAllotList(List<ROrderAllotListDto.OrderAllotListDto> orders) {
		// The adapter is created on the first results and gets this screen as its click listener
		// once; later searches only swap in the new orders.
		if (this.orderAdapter == null) {
			this.orderAdapter = new OrderAllotAdapter(this);
			this.orderList.setAdapter(this.orderAdapter);
			this.orderAdapter.setListener(this);
		}
		this.orderAdapter.setOrders(orders);
		this.orderAdapter.setType(presenter.getType());
	}


	public void updateTypeSelection(String type) {
    // Exactly one button is selected for type "1" or "0"; any other type leaves both unselected.
    allotInButton.setSelected("1".equals(type));
    allotOutButton.setSelected("0".equals(type));
  }



	@Override
	public String getStartTime() {
		return this.startTimeText.getText().toString();
	}

	@Override
	public String getEndTime() {
		return this.endTimeText.getText().toString();
	}

	@Override
	public String getKeyword() {
		return this.orderEdit.getText().toString();
	}

	@Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads only when the detail screen opened from handleExtras comes back with result 10002,
    // which that screen sets whenever it closes through finish().
    if (requestCode == 10001 && resultCode == 10002) {
      presenter.onRefresh(1);
    }
  }

  @Override
  public void onClick(View v) {
    if (v == this.startTimeText) {
      showDatePicker(this.startTimeText);
    }
    else if (v == this.endTimeText) {
      showDatePicker(this.endTimeText);
    }
    else if (v == searchButton) {
      if (!checkNetwork()) {
        return;
      }
			showLoadingMessage("查询中，请稍候...");
			callback = presenter.loadOrders();
    }
    else if (v == this.allotInButton) {
      // Switching direction only changes the selection; the shown list keeps its old results until
      // search is pressed again.
      presenter.setType("1");
      updateTypeSelection(presenter.getType());
    }
    else if (v == this.allotOutButton) {
      presenter.setType("0");
			updateTypeSelection(presenter.getType());
    }
  }

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsallotsearch);
		initViews();
	}

}
