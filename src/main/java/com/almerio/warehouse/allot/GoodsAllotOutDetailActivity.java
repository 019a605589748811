/*
 * Shows one transfer-out order and lets the user edit its goods by scanning barcodes or changing
 * quantities in a dialog. GoodsAllotOutPresenter holds the order and carries out every change. It
 * reports back through the AllotEditView methods here, which refresh the list, the count, the
 * last-scan message and the button states. onCreate must give the presenter the order from the
 * "GOODSALLOTOUT" intent extra before initViews runs, because initViews reads every header field
 * and the goods list from presenter.getOrder(). Edit mode follows the presenter's auto-commit
 * flag, and any close through finish() returns result 10002 so the search screen can reload its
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

import com.almerio.common.BaseActivity;
import com.almerio.common.dialog.CustomDialog;
import com.almerio.common.widget.EditTextBarcode;
import com.almerio.warehouse.R;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.adapter.GoodsAllotDetailAdapter2;
import com.almerio.warehouse.adapter.WarehouseAdapter;
import com.almerio.warehouse.presenter.GoodsAllotOutPresenter;
import com.almerio.warehouse.view.AllotEditView;
import com.almerio.warehouse.dto.RGoodsAllotDetailDto;
import com.almerio.warehouse.dto.RWarehouseDto;

import java.util.List;

public class GoodsAllotOutDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, EditTextBarcode.BarcodeListener, AllotEditView {
    private final String logTag = "[" + GoodsAllotOutDetailActivity.class.getSimpleName() + "] ";
	/**
	 * Built with this screen as its view; it owns the order shown here and applies every edit.
	 */
	private GoodsAllotOutPresenter presenter = new GoodsAllotOutPresenter(this);

    private View orderItem;
    private TextView orderTip;
    private EditText orderEdit;
    private TextView orderConfirm;
    
    private View warehouseItem;
    private TextView warehouseTip;
    private EditText warehouseEdit;
    private TextView warehouseConfirm;
    
    private View toWarehouseItem;
    private TextView toWarehouseTip;
    private EditText toWarehouseEdit;
    private TextView toWarehouseSelect;

    private View barcodeItem;
    private TextView barcodeTip;
    private EditTextBarcode barcodeEdit;
    private TextView barcodeConfirm;
	private TextView lastBarcodeText;
    
    private TextView makerText;
    private TextView dateText;
    private TextView countText;
    private TextView moneyText;

    private TextView checkButton;
    private TextView modifyButton;
    private TextView deleteButton;
    private GoodsAllotDetailAdapter2 goodsAdapter;
    private ListView goodsList;


	/**
	 * Builds the quantity dialog for one goods line, pre-filled with its stored number. The dialog
	 * only collects input: saving, deleting and any re-render go through the presenter, which
	 * later calls showAllotDetailList.
	 */
	private void showGoodsModifyDialog(final RGoodsAllotDetailDto.GoodsAllotDetailDto detail) {
		View goodsModifyDlg = LayoutInflater.from(this).inflate(R.layout.view_dlg_goods_modify, null);
		((TextView)goodsModifyDlg.findViewById(R.id.goods_barcode)).setText("条码：" + detail.getBarcode());
		((TextView)goodsModifyDlg.findViewById(R.id.goods_sn)).setText("编码：" + detail.getGoods_sn());
		((TextView)goodsModifyDlg.findViewById(R.id.goods_name)).setText("名称：" + detail.getGoods_name());
		((TextView)goodsModifyDlg.findViewById(R.id.goods_attr)).setText("规格：" + detail.getGoods_attr());

		final EditText editText = (EditText)goodsModifyDlg.findViewById(R.id.goods_edit);
		editText.setText(detail.getGoods_number());
		editText.setSelection(editText.getText().toString().length());
		// The quantity field, the plus and minus buttons and the delete button all copy the scan
		// field's enabled state, so the dialog is read-only outside edit mode.
		editText.setEnabled(barcodeEdit.isEnabled());

		final TextView minusButton = (TextView)goodsModifyDlg.findViewById(R.id.goods_minus);
		minusButton.setEnabled(barcodeEdit.isEnabled());
		minusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A cleared field counts as 0, so minus leaves it as it is.
				int goodsCount = editText.length() == 0 ? 0 : Integer.parseInt(editText.getText().toString());
				// Minus never takes the count below 1: "3" becomes "2", while "1" stays "1".
				if (goodsCount <= 1) {
					return;
				}
				goodsCount--;
				editText.setText(goodsCount + "");
				editText.setSelection(editText.getText().toString().length());
			}
		});

		final TextView plusButton = (TextView)goodsModifyDlg.findViewById(R.id.goods_plus);
		plusButton.setEnabled(barcodeEdit.isEnabled());
		plusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A cleared field counts as 0; there is no upper bound here.
				int goodsCount = editText.length() == 0 ? 0 : Integer.parseInt(editText.getText().toString());
				goodsCount++;
				editText.setText(goodsCount + "");
				editText.setSelection(editText.getText().toString().length());
			}
		});

		final CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("编辑").setContentView(goodsModifyDlg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before validation, so an empty quantity shows an error and
				// discards the edit rather than keeping the dialog open.
				dialog.dismiss();
				if (editText.length() == 0) {
					showError(301001, "数量不能为空！");
					return;
				}
				// The raw text goes to the presenter, which parses it.
				presenter.updateGoodsNumber(detail, editText.getText().toString());
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();

		// The delete button is wired after show() and closes the dialog through the builder before
		// asking the presenter to remove the line.
		Button deleteButton = (Button)goodsModifyDlg.findViewById(R.id.goods_del);
		deleteButton.setEnabled(barcodeEdit.isEnabled());
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				builder.dismiss();
				presenter.removeGoods(detail);
			}
		});
	}

    /**
     * Switches the destination picker and the scan controls on or off together.
     */
    private void setEditable(boolean editable) {
		toWarehouseSelect.setEnabled(editable);
		barcodeEdit.setEnabled(editable);
		barcodeConfirm.setEnabled(editable);

		if (editable) {
			// Focus goes to the scan field so the next scan lands there right away.
			barcodeEdit.requestFocus();
		}

		// In edit mode the modify button becomes the submit action that onClick handles.
		this.modifyButton.setText(editable ? "确认入库" : "修改");
	}


    private void initViews() {
        orderItem = findViewById(R.id.goodsdetail_order_item);
        orderTip = (TextView) orderItem.findViewById(R.id.input_tip);
        orderTip.setText(R.string.in_warehouse_item_ordernum);
        orderEdit = (EditText) orderItem.findViewById(R.id.input_content);
        orderEdit.setEnabled(false);
        orderConfirm = (TextView) orderItem.findViewById(R.id.input_confirm);
        orderConfirm.setVisibility(View.INVISIBLE);
        // The header fields are set once here from the loaded order; after that, only the goods
        // count is refreshed, in showAllotDetailList.
        orderEdit.setText(presenter.getOrder().getOrder_code());
        
        warehouseItem = findViewById(R.id.goodsdetail_warehouse_item);
        warehouseTip = (TextView) warehouseItem.findViewById(R.id.input_tip);
        warehouseTip.setText("调出仓库");
        warehouseEdit = (EditText) warehouseItem.findViewById(R.id.input_content);
        warehouseEdit.setEnabled(false);
        warehouseConfirm = (TextView) warehouseItem.findViewById(R.id.input_confirm);
        warehouseConfirm.setVisibility(View.INVISIBLE);
        warehouseEdit.setText(UserHolder.currentUser.getWarehouseName());
        
        toWarehouseItem = findViewById(R.id.goodsdetail_towarehouse_item);
        toWarehouseTip = (TextView) toWarehouseItem.findViewById(R.id.input_tip);
        toWarehouseTip.setText("调入仓库");
        toWarehouseEdit = (EditText) toWarehouseItem.findViewById(R.id.input_content);
        toWarehouseEdit.setEnabled(false);
        toWarehouseSelect = (TextView) toWarehouseItem.findViewById(R.id.input_confirm);
        toWarehouseSelect.setOnClickListener(this);
		toWarehouseSelect.setText("选择");
        toWarehouseEdit.setText(presenter.getOrder().getTowarehouse());


		barcodeItem = findViewById(R.id.goodsdetail_barcode_item);
		barcodeTip = (TextView) barcodeItem.findViewById(R.id.input_tip);
		barcodeTip.setText("扫码:");
		barcodeEdit = (EditTextBarcode) barcodeItem.findViewById(R.id.input_content);
		// Starts disabled; the setEditable call at the end of initViews enables it if the
		// presenter starts in auto-commit mode.
		barcodeEdit.setEnabled(false);
		barcodeEdit.setKeyCodeCallback(this);
		barcodeConfirm = (TextView) barcodeItem.findViewById(R.id.input_confirm);
		barcodeConfirm.setText(R.string.barcode_item_confirm);
		barcodeConfirm.setOnClickListener(this);


        lastBarcodeText = (TextView)findViewById(R.id.goods_lastbarcode);

		makerText = (TextView) findViewById(R.id.goodsdetail_maker);
		makerText.setText("制单人：" + presenter.getOrder().getCreate_user());

		dateText = (TextView) findViewById(R.id.goodsdetail_date);
		dateText.setText("制单日期：" + presenter.getOrder().getOrder_date());

		countText = (TextView) findViewById(R.id.goodsdetail_count);
		countText.setText(presenter.getOrder().getGoods_count());

		moneyText = (TextView) findViewById(R.id.goodsdetail_money);
		moneyText.setText(presenter.getOrder().getOrder_money());

		checkButton = (TextView) findViewById(R.id.goodsdetail_check);
		checkButton.setOnClickListener(this);

		modifyButton = (TextView) findViewById(R.id.goodsdetail_modify);
		modifyButton.setOnClickListener(this);

		deleteButton = (TextView) findViewById(R.id.goodsdetail_del);
		deleteButton.setOnClickListener(this);

        goodsList = (ListView)findViewById(R.id.goodsdetail_lists);
        // The adapter starts on the order's own goods list, and onItemClick indexes into that same
        // list by position.
        goodsAdapter = new GoodsAllotDetailAdapter2(this, presenter.getOrder().getOrder_goods());
		goodsList.setAdapter(goodsAdapter);
		goodsList.setOnItemClickListener(this);

		updateStatusVisibility();
		setEditable(presenter.isAutoCommit());
    }

	/**
	 * Status "0" enables the three action buttons. "1", "2" and "3" hide them and the scan row, so
	 * the order can only be viewed. Any other status leaves the views as the layout set them.
	 */
	private void updateStatusVisibility() {
		String orderStatus = presenter.getOrderStatus();
		if ("0".equals(orderStatus)) {
			this.checkButton.setEnabled(true);
			this.modifyButton.setEnabled(true);
			this.deleteButton.setEnabled(true);
		} else if ("1".equals(orderStatus) || "2".equals(orderStatus) || "3".equals(orderStatus)) {
			this.checkButton.setVisibility(View.GONE);
			this.modifyButton.setVisibility(View.GONE);
			this.deleteButton.setVisibility(View.GONE);
			this.barcodeItem.setVisibility(View.GONE);
		}
	}

    @Override
	public void handleExtras(Bundle extras) {
		// Whatever bundle the presenter delivers, this screen answers by returning result 10002
		// and closing.
		this.setResult(10002, this.getIntent());
		this.finish();
	}

	@Override
	public void showWarehouse(final RWarehouseDto warehouseDto) {
		ListView warehouseList = new ListView(this);
		warehouseList.setAdapter(new WarehouseAdapter(this, warehouseDto.getWarehouse()));
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		// The chosen position indexes the same list that fed the adapter, so the clicked row and
		// the warehouse passed to the presenter match.
		builder.setTitle("请选择调入仓库").setContentView(warehouseList).create().show();

		warehouseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				builder.dismiss();
				final RWarehouseDto.WarehouseDto warehouse = warehouseDto.getWarehouse().get(position);
				presenter.setToWarehouse(warehouse);
				toWarehouseEdit.setText(warehouse.getWarehouse_name());
			}
		});
	}

	@Override
	public void onBarcodeScanned(String barcode) {
		// Scans that arrive while the screen is paused are dropped, not queued.
		if (isPaused()) {
			return;
		}

		presenter.addGoodsByBarcode(barcode);
	}

	@Override
	public void showAllotDetailList(List<RGoodsAllotDetailDto.GoodsAllotDetailDto> details) {
        this.goodsAdapter.setDetails(details);
        // The goods count is re-read from the order because adding or removing lines changes it.
        this.countText.setText(this.presenter.getOrder().getGoods_count());
	}

	@Override
	public void setConfirmEnabled(boolean enabled) {
		// Writes the check button's enabled state only when it differs from the current one.
		if (enabled == this.checkButton.isEnabled()) {
			return;
		}
		this.checkButton.setEnabled(enabled);
	}

	@Override
	public void showMessage(String message) {
		this.lastBarcodeText.setText(message);
	}

	@Override
	public void setRefreshing(boolean refreshing) {
		// Enables or disables the modify button to match the flag, skipping the write when nothing
		// changes.
		if (refreshing == this.modifyButton.isEnabled()) {
			return;
		}
		this.modifyButton.setEnabled(refreshing);
	}

	@Override
	public void setSaveEnabled(boolean enabled) {
		// Enables or disables the delete button to match the flag, skipping the write when nothing
		// changes.
		if (enabled == this.deleteButton.isEnabled()) {
			return;
		}
		this.deleteButton.setEnabled(enabled);
	}



	@Override
	public void finish() {
		// Setting the result here covers every path that closes through finish(), including the
		// back button's default handling.
		this.setResult(10002, this.getIntent());
	    super.finish();
	}

  @Override
  public void onClick(View v) {
    // The three order actions only fill content and rightHandler; a single showEditDialog call at
    // the end asks for confirmation. Every other branch returns before reaching it.
    String content = "";
    View.OnClickListener rightHandler = null;
    if (v == modifyButton) {
      // Toggle edit mode unless there is an edited order ready to submit
      if (!presenter.isAutoCommit() || !presenter.isModified()) {
        presenter.setAutoCommit(!presenter.isAutoCommit());
		setEditable(presenter.isAutoCommit());
		return;
      }
      
      if (!checkNetwork()) {
        return;
      }
      content = "确认要提交入库了吗？";
      rightHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			// After a confirmed submit, the screen leaves edit mode straight away; it does not
			// wait for the request's result.
			callback = presenter.submitInbound();
			presenter.setAutoCommit(false);
			setEditable(presenter.isAutoCommit());
        }
      };
    }
    else if(v == checkButton) {
		if (!checkNetwork()) {
			return;
		}
		content = "确认要提交审核了吗？";
      rightHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
			callback = presenter.audit();
        }
      };
    }
    else if(v == deleteButton) {
		if (!checkNetwork()) {
			return;
		}
		content = "确认要删除该单据？";
      rightHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Unlike the submit and audit actions, the delete call's return value is not stored in
          // callback.
          presenter.delete();
        }
      };
    }
    else if (v == toWarehouseSelect) {
    	presenter.loadWarehouses();
		return;
	}
	else if (v == barcodeConfirm) {
		// Manual entry is trimmed and then goes down the same path as a hardware scan, so it is
		// also dropped while paused. The field is cleared even then.
		final String barcode = this.barcodeEdit.getText().toString().trim();
		if (TextUtils.isEmpty(barcode)) {
			this.showError(301001, "条码不能为空！");
			return;
		}
		this.onBarcodeScanned(barcode);
		this.barcodeEdit.clearText();
		return;
	}
	else {
		return;
	}

    
    showEditDialog(content, rightHandler, null);
  }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		// Has to run before initViews, which reads every header value and the goods list from the
		// presenter's order.
		presenter.setOrder((RGoodsAllotDetailDto) intent.getSerializableExtra("GOODSALLOTOUT"));
		setContentView(R.layout.activity_goodsallotoutdetail);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		presenter.register(null);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		RGoodsAllotDetailDto.GoodsAllotDetailDto detail = presenter.getOrder().getOrder_goods().get(position);
		this.showGoodsModifyDialog(detail);
	}

}
