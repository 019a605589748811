/*
 * Acts as a home menu of twelve tiles: six operations and six matching detail views. Each tile is
 * labeled through setMenuItem, and every tap goes to the single onClick switch, which opens a
 * target screen or shows a notice. onCreate must set the layout before initViews, because every
 * view lookup depends on it. Tapping the title bar loads goods through the presenter for a stored
 * user id; the presenter is built with this activity, which implements MessageView's showError as
 * a toast. Both the title back button and the hardware back key ask for confirmation before
 * leaving.
 */
package com.almerio.warehouse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almerio.common.BaseActivity;
import com.almerio.common.data.PreferenceUtils;
import com.almerio.common.dialog.CustomDialog;
import com.almerio.common.manager.AppManager;
import com.almerio.warehouse.allot.GoodsAllotActivity;
import com.almerio.warehouse.allot.GoodsAllotSearchActivity;
import com.almerio.warehouse.presenter.GoodsSyncPresenter;
import com.almerio.warehouse.view.MessageView;
import com.almerio.warehouse.check.CheckSearchActivity;
import com.almerio.warehouse.check.CreateCheckActivity;
import com.almerio.warehouse.common.GeneralTitle;
import com.almerio.warehouse.in.GoodsInActivity;
import com.almerio.warehouse.in.GoodsOrderSearchActivity;
import com.almerio.warehouse.in.GoodsOutActivity;
import com.almerio.warehouse.search.NewGoodsSearchActivity;
import com.braverix.uart.UartManager;

public class MainActivity extends BaseActivity implements
        View.OnClickListener, MessageView {

    /**
     * Held after initViews looks them up; onClick identifies a tap by the clicked view's id, not
     * by these references.
     */
    private View inWarehouseView;

    private View outWarehouseView;

    private View adjustWarehouseView;

    private View checkWarehouseView;

    private View searchWarehouseView;

    private View salesWarehouseView;

    /**
     * Detail tiles, found, wired and labeled the same way as the operation tiles above.
     */
    private View inDetailWarehouseView;

    private View outDetailWarehouseView;

    private View adjustDetailWarehouseView;

    private View checkDetailWarehouseView;

    private View searchDetailWarehouseView;

    private View salesDetailWarehouseView;

    /**
     * Created in the constructor, so it already exists before onCreate and before any title tap
     * calls loadGoods.
     */
    private GoodsSyncPresenter presenter;

    public MainActivity() {
        presenter = new GoodsSyncPresenter(this);
    }

    /**
     * Fills one menu tile. The tile's layout must contain menu_icon and menu_name children,
     * otherwise findViewById returns null and the following setter call fails.
     */
    private void setMenuItem(View view, int icon, String title) {
        ImageView iconView = (ImageView) view
                .findViewById(R.id.menu_icon);
        iconView.setImageResource(icon);
        TextView titleView = (TextView) view
                .findViewById(R.id.menu_name);
        titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化 串口
        UartManager.getInstance().initUart();
        AppManager.getInstance().addActivity(this);
        // The layout must be set before initViews runs, since initViews finds the title and every
        // tile by id and would get null otherwise.
        setContentView(R.layout.activity_main);
        initViews();
    }

    private void initViews() {
        // Declared final so the anonymous listeners below can capture it and call performBack.
        final GeneralTitle generalTitle = (GeneralTitle) findViewById(R.id.title);
        generalTitle.setBackClick(new GeneralTitle.ClickHandler() {
            @Override
            public void handle(View v) {
                // The exit dialog calls performBack only when the user confirms; either button
                // dismisses the dialog.
                new CustomDialog.Builder(MainActivity.this)
                        .setMessage("确认要退出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                generalTitle.performBack();
                                dialog.dismiss();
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
            }
        }, false);
        generalTitle.setClick(new GeneralTitle.OnTitleClickListener() {
            @Override
            public void onClick(View view) {
                // The id to sync with depends on the stored account type. A company login reads
                // RUSER_ID_KEY; anything else reads USER_ID_KEY, including a missing
                // IS_COMPANY_KEY, which defaults to false.
                String uid = null;
                boolean isCompany = PreferenceUtils.getBoolean(MainActivity.this,"IS_COMPANY_KEY",false);
                if(isCompany){
                    uid =PreferenceUtils.getString(MainActivity.this,"RUSER_ID_KEY");
                }else{
                    uid = PreferenceUtils.getString(MainActivity.this,"USER_ID_KEY");
                }
                // TextUtils.isEmpty treats both null and an empty string as missing. An absent id
                // therefore takes the else branch, which shows a toast and leaves through
                // performBack instead of loading.
                if(!TextUtils.isEmpty(uid)){
                    presenter.loadGoods(uid);
                }else{
                    Toast.makeText(MainActivity.this,"账号异常，请重新登录",Toast.LENGTH_SHORT).show();
                    generalTitle.performBack();
                }
            }
        });
        // Each tile gets this activity as its click listener, so every tap lands in onClick below.
        inWarehouseView = findViewById(R.id.in_warehouse);
        inWarehouseView.setOnClickListener(this);

        outWarehouseView = findViewById(R.id.out_warehouse);
        outWarehouseView.setOnClickListener(this);

        adjustWarehouseView = findViewById(R.id.adjust_warehouse);
        adjustWarehouseView.setOnClickListener(this);

        checkWarehouseView = findViewById(R.id.check_warehouse);
        checkWarehouseView.setOnClickListener(this);

        searchWarehouseView = findViewById(R.id.search_warehouse);
        searchWarehouseView.setOnClickListener(this);

        salesWarehouseView = findViewById(R.id.sales_warehouse);
        salesWarehouseView.setOnClickListener(this);

        setMenuItem(inWarehouseView, R.drawable.icon_menu_in_selector, "入库");
        setMenuItem(outWarehouseView, R.drawable.icon_menu_out_selector, "出库");
        setMenuItem(adjustWarehouseView, R.drawable.icon_menu_adjust_selector, "调拨");
        setMenuItem(checkWarehouseView, R.drawable.icon_menu_check_selector, "盘点");
        setMenuItem(searchWarehouseView, R.drawable.icon_menu_search_selector, "查货");
        setMenuItem(salesWarehouseView, R.drawable.icon_menu_sales_selector, "销售");

        inDetailWarehouseView = findViewById(R.id.in_detail_warehouse);
        inDetailWarehouseView.setOnClickListener(this);

        outDetailWarehouseView = findViewById(R.id.out_detail_warehouse);
        outDetailWarehouseView.setOnClickListener(this);

        adjustDetailWarehouseView = findViewById(R.id.adjust_detail_warehouse);
        adjustDetailWarehouseView.setOnClickListener(this);

        checkDetailWarehouseView = findViewById(R.id.check_detail_warehouse);
        checkDetailWarehouseView.setOnClickListener(this);

        searchDetailWarehouseView = findViewById(R.id.search_detail_warehouse);
        searchDetailWarehouseView.setOnClickListener(this);

        salesDetailWarehouseView = findViewById(R.id.sales_detail_warehouse);
        salesDetailWarehouseView.setOnClickListener(this);

        setMenuItem(inDetailWarehouseView, R.drawable.icon_menu_in_detail_selector, "入库明细");
        setMenuItem(outDetailWarehouseView, R.drawable.icon_menu_out_detail_selector, "出库明细");
        setMenuItem(adjustDetailWarehouseView, R.drawable.icon_menu_adjust_detail_selector, "调拨明细");
        setMenuItem(checkDetailWarehouseView, R.drawable.icon_menu_check_detail_selector, "盘点明细");
        setMenuItem(searchDetailWarehouseView, R.drawable.icon_menu_search_detail_selector, "查货明细");
        setMenuItem(salesDetailWarehouseView, R.drawable.icon_menu_sales_detail_selector, "销售明细");

    }

    /**
     * MessageView callback; shows the given message as a short toast on this screen.
     */
    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replaces the default back behavior. super is not called, so the activity stays open unless
     * the user confirms, and confirming finishes only this activity.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("确认退出吗？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();//返回键的功能
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * In-detail and out-detail share one search screen and differ only by the TYPE extra, "0" for
     * in and "1" for out; both return right after starting it. Cases that break instead set activityClass
     * and are opened through startActivityWithExtras with no extras.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        Bundle bundle = null;
        // Left without an initializer. Every case that reaches the final start call assigns it and
        // all other cases return, which satisfies Java's definite-assignment rule.
        Class<?> activityClass;
        switch (v.getId()) {
            case R.id.in_detail_warehouse:
                intent = new Intent();
                intent.setClass(this, GoodsOrderSearchActivity.class);
                bundle = new Bundle();
                bundle.putString("TYPE", "0");
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            case R.id.out_detail_warehouse:
                intent = new Intent();
                intent.setClass(this, GoodsOrderSearchActivity.class);
                bundle = new Bundle();
                bundle.putString("TYPE", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            case R.id.in_warehouse:
                activityClass = GoodsInActivity.class;
                break;
            case R.id.out_warehouse:
                activityClass = GoodsOutActivity.class;
                break;
            case R.id.adjust_warehouse:
                activityClass = GoodsAllotActivity.class;
                break;
            case R.id.check_warehouse:
                activityClass = CreateCheckActivity.class;
                break;
            case R.id.search_warehouse:
                activityClass = NewGoodsSearchActivity.class;
                break;
            case R.id.adjust_detail_warehouse:
                activityClass = GoodsAllotSearchActivity.class;
                break;
            case R.id.check_detail_warehouse:
                activityClass = CheckSearchActivity.class;
                break;
            // Shows a notice through the two-argument showError instead of opening a screen, then
            // returns.
            case R.id.search_detail_warehouse:
                showError(301001,"功能开发中，敬请期待");
                return;
            // sales_detail falls through into sales, so both sales tiles take this same notice
            // path.
            case R.id.sales_detail_warehouse:
            case R.id.sales_warehouse:
                showError(301001,"功能开发中，敬请期待");
                return;
            // Reached only for a view that has this listener but whose id is not listed; shows a
            // short error toast and opens nothing.
            default:
                Toast.makeText(this, "调整出现异常了", Toast.LENGTH_SHORT).show();
                return;
        }
        startActivityWithExtras(null,activityClass);
    }

}
