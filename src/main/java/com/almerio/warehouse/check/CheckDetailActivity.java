/*
 * Screen for one check order: it shows the order's totals and goods lines, takes barcode scans,
 * lets the user edit a line's count, and submits the order through CheckDetailPresenter. The order
 * and an integer mode arrive as intent extras in onCreate and are kept in the presenter, which the
 * handlers here read. Status "1" or "3" makes the order read-only. Only mode 1 sends single-line
 * edits, and mode 0 hides the confirm button and skips the unuploaded-data prompt. The presenter
 * redraws the screen through the CheckDetailView methods, and finish always returns result 10002
 * so the caller can refresh.
 */
package com.almerio.warehouse.check;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almerio.common.BaseActivity;
import com.almerio.common.dialog.CustomDialog;
import com.almerio.common.widget.EditTextBarcode;
import com.almerio.warehouse.R;
import com.almerio.warehouse.adapter.CheckOrderAdapter;
import com.almerio.warehouse.common.GeneralTitle;
import com.almerio.warehouse.db.GoodsCheck;
import com.almerio.warehouse.db.GoodsCheckDao;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.CheckOrderInfoDto;
import com.almerio.warehouse.dto.RCheckOrderDto;
import com.almerio.warehouse.presenter.CheckDetailPresenter;
import com.almerio.warehouse.view.CheckDetailView;

import java.util.List;

public class CheckDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, EditTextBarcode.BarcodeListener, CheckDetailView {
    private final String logTag = "[" + CheckDetailActivity.class.getSimpleName() + "] ";
    /**
     * Created with this activity as its view. It holds the order and mode that the methods here
     * read, so onCreate must fill it before initViews runs.
     */
    private CheckDetailPresenter presenter = new CheckDetailPresenter(this);

    private View barcodeItemView;
    private TextView inputTipView;
    /**
     * Reports scans to onBarcodeScanned once initViews registers this activity as its key code
     * callback.
     */
    private EditTextBarcode barcodeInput;
    private TextView confirmButton;
    private TextView lastBarcodeView;

    private TextView totalCountView;
    private TextView totalLoseView;
    private TextView totalMoneyView;
    private TextView totalLoseMoneyView;

    private ListView goodsListView;
    private CheckOrderAdapter adapter;

    // 商品编辑框
    private void showGoodsEditDialog(final CheckOrderInfoDto orderDto) {
        // Builds an edit dialog for one goods line. The dto is the live element of the order's
        // list, so a count written to it shows in the list and is what updateGoods sends.
        View v = LayoutInflater.from(this).inflate(R.layout.view_dlg_goods_modify, null);

        TextView goodsSnView = (TextView) v.findViewById(R.id.goods_sn);
        goodsSnView.setText("商品编号：" + orderDto.getGoods_sn());

        TextView goodsNameView = (TextView) v.findViewById(R.id.goods_name);
        goodsNameView.setText("商品名称：" + orderDto.getGoods_name());

        TextView goodsBarcodeView = (TextView) v.findViewById(R.id.goods_barcode);
        goodsBarcodeView.setText("商品条码：" + orderDto.getBarcode());

        TextView goodsAttrView = (TextView) v.findViewById(R.id.goods_attr);
        goodsAttrView.setText("商品规格：" + orderDto.getGoods_attr());

        View goodsDelView = v.findViewById(R.id.goods_del);
        // Deleting a line is not offered from this dialog.
        goodsDelView.setVisibility(View.GONE);

        final EditText  countEdit = (EditText) v.findViewById(R.id.goods_edit);
        // A stored count of "0" shows as an empty field, so the user types over nothing.
        countEdit.setText("0".equals(orderDto.getGoods_count()) ? "" :orderDto.getGoods_count());
        countEdit.setSelection(countEdit.getText().toString().length());

        // 减号
        TextView minusView = (TextView) v.findViewById(R.id.goods_minus);
        minusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number;
                String num = countEdit.getText().toString();
                // An empty field counts as 0. Any other text goes to Integer.parseInt, which
                // throws NumberFormatException for non-integer text.
                if (TextUtils.isEmpty(num)) {
                    number = 0;
                } else {
                    number = Integer.parseInt(num);
                }
                // The count never goes below 0. For example, 1 becomes 0, and the next tap only
                // shows the error.
                if (number <= 0) {
                    showError(301001, "数量已是最小");
                } else {
                    number--;
                    countEdit.setText("" + number);
                    countEdit.setSelection(countEdit.getText().toString().length());
                }
            }
        });
        // 加号
        TextView plusView = (TextView) v.findViewById(R.id.goods_plus);
        plusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int number;
                String num = countEdit.getText().toString();
                // Uses the same empty-as-0 rule as the minus button, so a first tap on an empty
                // field gives 1.
                if (TextUtils.isEmpty(num)) {
                    number = 0;
                } else {
                    number = Integer.parseInt(num);
                }
                number++;
                countEdit.setText("" + number);
                countEdit.setSelection(countEdit.getText().toString().length());
            }
        });

        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("编辑")
                .setContentView(v)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        String num = countEdit.getText().toString();
                        // An empty field is saved as "0".
                        if (TextUtils.isEmpty(num)) {
                            num = "0";
                        }

                        // The order total is adjusted by the difference rather than recounted.
                        // Total 50, old count 3 and new count 5 give 50 + (5 - 3) = 52, and
                        // lowering the count to 0 gives 47. Only total_number changes here; the
                        // loss and money totals keep their values.
                        int oldNum = Integer.parseInt(orderDto.getGoods_count());
                        int newNum = Integer.parseInt(num);
                        int total = Integer.parseInt(presenter.getOrder().getTotal_number());
                        // The local count and total are written before the server confirmation
                        // below. They stay changed even if that prompt is declined or the network
                        // check fails.
                        orderDto.setGoods_count(num);
                        presenter.getOrder().setTotal_number("" + (total + (newNum - oldNum)));
                        showOrder(presenter.getOrder());

                        // Only mode 1 sends the edited line to the server, after a second
                        // confirmation and a network check.
                        if (presenter.getMode() == 1) {
                            showEditDialog("确认要修改数据？", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (checkNetwork()) {
                                        presenter.updateGoods(orderDto);
                                    }
                                }
                            }, null);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    // 更新条码商品列表
    private void updateGoodsList(List<CheckOrderInfoDto> goods) {
        // Replaces the adapter's rows. showOrder calls this after every redraw of the order.
        adapter.setItems(goods);
    }

    // 显示合计
    private void showTotals(RCheckOrderDto order) {
        // Each total is formatted into its string resource with String.format, using the order's
        // values unchanged.
        totalCountView.setText(String.format(getResources().getString(R.string.check_total_count), order.getTotal_number()));
        totalLoseView.setText(String.format(getResources().getString(R.string.check_total_lose), order.getTotal_lose()));
        totalMoneyView.setText(String.format(getResources().getString(R.string.check_total_money), order.getTotal_money()));
        totalLoseMoneyView.setText(String.format(getResources().getString(R.string.check_total_lose_money), order.getTotal_lose_money()));
    }

    // 上次操作未上传完的数据由用户决定重新上传或清除
    private void confirmUnuploadedData(String orderId) {
        // Mode 0 never offers to resume local data.
        if (presenter.getMode() == 0) {
            return;
        }

        // These are local rows saved for this order id by an earlier run. An empty result means
        // there is nothing to resume.
        final List<GoodsCheck> goodsChecks = DBManager.getInstance().getGoodsCheckDBManager().queryByProperty(GoodsCheckDao.Properties.Order_id, orderId);
        if (goodsChecks.size() <= 0) {
            return;
        }

        showEditDialog("上次操作有数据未上传完，确认上传则重新上传并更新数据，取消上传则本地数据会被覆盖，请确认操作？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSearchLabel(false);
                        // Replaces the order's lines with copies of the local rows, then submits
                        // the whole order. The request is kept in callback like the other
                        // presenter requests.
                        presenter.getOrder().getOrder_info().clear();
                        for (int i = 0; i < goodsChecks.size(); i++) {
                            CheckOrderInfoDto info = new CheckOrderInfoDto();
                            info.clone(goodsChecks.get(i));
                            presenter.getOrder().getOrder_info().add(info);
                        }

                        callback = presenter.importOrder();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling deletes this order's local rows, so the server data stands;
                        // other orders' unfinished rows stay.
                        DBManager.getInstance().getGoodsCheckDBManager().delete(goodsChecks);
                    }
                });
    }

    private void initViews() {
        GeneralTitle title = (GeneralTitle)findViewById(R.id.title);
        // Orders with status "1" or "3" lose the title's right button. The same statuses block the
        // title click below and let back exit without a prompt.
        if (presenter.getOrder().getOrder_status().equals("1") || presenter.getOrder().getOrder_status().equals("3")) {
            title.setRightButton("");
        }
        title.setBackClick(new GeneralTitle.ClickHandler() {
            @Override
            public void handle(View v) {
                confirmExit();
            }
        }, false);
        title.setClick(new GeneralTitle.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                // A title click submits the whole order with importOrder after a network check and
                // a confirmation, unless the status makes the order read-only.
                if ("1".equals(presenter.getOrder().getOrder_status()) || "3".equals(presenter.getOrder().getOrder_status())) {
                    showError(301001, "该数据不可修改");
                } else {
                    if (checkNetwork()) {
                        showEditDialog("确认要开始提交数据？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback = presenter.importOrder();
                            }
                        }, null);
                    }
                }
            }
        });

        barcodeItemView = findViewById(R.id.barcode_item);
        inputTipView = (TextView)barcodeItemView.findViewById(R.id.input_tip);
        inputTipView.setText("商品条码：");

        barcodeInput = (EditTextBarcode)barcodeItemView.findViewById(R.id.input_content);
        barcodeInput.setKeyCodeCallback(this);

        confirmButton = (TextView)barcodeItemView.findViewById(R.id.input_confirm);
        // The confirm button is visible only when the mode is not 0 and the status is exactly "0".
        confirmButton.setVisibility((presenter.getMode() == 0 || !"0".equals(presenter.getOrder().getOrder_status()))
                ? View.GONE : View.VISIBLE);
        confirmButton.setOnClickListener(this);

        lastBarcodeView = (TextView)findViewById(R.id.goods_lastbarcode);
        totalCountView = (TextView) findViewById(R.id.totalCount);
        totalLoseView = (TextView) findViewById(R.id.totalLose);
        totalMoneyView = (TextView) findViewById(R.id.totalMoney);
        totalLoseMoneyView = (TextView) findViewById(R.id.totalLoseMoney);

        goodsListView = (ListView)findViewById(R.id.goods_list);
        goodsListView.setOnItemClickListener(this);
        // The adapter is built over the order's own order_info list, so a position in onItemClick
        // indexes the same list.
        adapter = new CheckOrderAdapter(this, presenter.getOrder().getOrder_info());
        goodsListView.setAdapter(adapter);

        setSearchLabel(presenter.getMode() == 0 ? true : presenter.isCancelled());
        // Runs last, because showOrder needs all four total views and the adapter set above.
        showOrder(presenter.getOrder());
    }

    private void confirmExit() {
        // Read-only orders close at once. All others ask for confirmation first.
        if ("1".equals(presenter.getOrder().getOrder_status()) || "3".equals(presenter.getOrder().getOrder_status())) {
            finish();
        } else {
            CustomDialog dialog = new CustomDialog.Builder(this)
                    .setMessage("确认要退出？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    }

    @Override
    public void showOrder(RCheckOrderDto order) {
        // This is also the CheckDetailView entry point the presenter calls after changing the
        // order, so totals and list are always redrawn together.
        showTotals(order);
        updateGoodsList(order.getOrder_info());
    }

    // 条码输入事件处理
    @Override
    public void onBarcodeScanned(String barcode) {
        // Scans that arrive while the screen is paused are dropped, not queued.
        if (isPaused()) {
            return;
        }

        presenter.addGoodsByBarcode(barcode);
    }

    // 设置为搜索列表商品
    public void setSearchLabel(boolean isSearch) {
        confirmButton.setText("搜索");
    }

    // 显示最后添加的条码
    @Override
    public void showLastBarcode(String barcode) {
        lastBarcodeView.setText(barcode);
    }

    @Override
    public void playScanFail() {
        // A new player is created for every failed scan and released when it has played.
        MediaPlayer mp = MediaPlayer.create(this, R.raw.scan_fail);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
    }

    // 处理返回
    @Override
    public void finish() {
        // Every close, from either exit path, returns result 10002 with the launching intent.
        // CheckSearchActivity reloads its list when it sees 10002 for request 10001.
        setResult(10002, getIntent());
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Routed to confirmExit instead of closing directly, the same path as the title's back
        // button.
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // The confirm button only shows a notice that it is reserved for search and starts no
            // request.
            showError(301001, "预留为搜索功能使用");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The order comes as a Serializable extra, and the mode defaults to 0 when absent. Both
        // must be set before initViews, which reads them.
        presenter.setOrder((RCheckOrderDto)intent.getSerializableExtra("CHECKDETAILOBJ"));
        presenter.setMode(intent.getIntExtra("CHECKDETAILFROM", 0));

        setContentView(R.layout.activity_checkdetail);
        initViews();

        // Runs after initViews because the prompt's confirm path uses the confirm button and order
        // list set up there.
        confirmUnuploadedData(presenter.getOrder().getOrder_id());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is given a null view once this activity is torn down.
        presenter.register(null);
    }

    // 列表项点击事件处理
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes order_info directly.
        showGoodsEditDialog(presenter.getOrder().getOrder_info().get(position));
    }
}
