/*
 * Searches the goods stored offline by name and lets the user pick one. initViews loads all
 * offline goods records once. It then wires the confirm button and the keyboard's search action to
 * doSearch, which refills the result list with goods whose names contain the typed text and
 * refreshes the list. Tapping a row either returns its barcode to the calling activity or opens
 * NewGoodsDetailActivity for it, depending on the type extra.
 */
package com.almerio.warehouse.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.almerio.common.BaseActivity;
import com.almerio.warehouse.R;
import com.almerio.warehouse.adapter.GoodsListAdapter;
import com.almerio.warehouse.common.GeneralTitle;
import com.almerio.warehouse.db.Goods;
import com.almerio.warehouse.db.manager.DBManager;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsSearchActivity extends BaseActivity {

    /**
     * 列表页头部
     */
    private GeneralTitle generalTitle;
    /**
     * 内容输入框
     */
    private EditText contentInput;
    /**
     * 确定按钮
     */
    private TextView confirmButton;
    /**
     * 空白显示
     */
    private TextView emptyView;
    /**
     * 列表
     */
    private ListView listView;

    /**
     * 搜索类型: 0-一般搜索  1-内部调用，页面跳转取条码切换的搜索
     */
    private int searchType = 0;


    /**
     * Snapshot of all offline goods taken in initViews; every search runs against it, so records
     * added later are not seen until the activity is created again.
     */
    private List<Goods> allGoods;
    /**
     * 搜索结果
     */
    private List<Goods> matchedGoods;

    /**
     * 商品列表适配器
     */
    private GoodsListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newgoodssearch);
        initViews();
    }

    private void initViews() {
        // A type of 1 makes a row tap return a result; any other value, including the default 0,
        // opens the detail page instead.
        searchType = getIntent().getIntExtra("type", 0);
        allGoods = DBManager.getInstance().getOfflineGoodsDataManager().queryAll();
        matchedGoods = new ArrayList<>();
        //GeneralTitle初始化
        generalTitle = (GeneralTitle) findViewById(R.id.title);
        //内容输入框
        contentInput = (EditText) findViewById(R.id.et_content);
        //确定按钮
        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        //空白显示
        emptyView = (TextView) findViewById(R.id.tv_empty);
        //列表
        listView = (ListView) findViewById(R.id.list);
        // The adapter is built from matchedGoods, which doSearch only clears and refills and never
        // reassigns.
        adapter = new GoodsListAdapter(matchedGoods);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (searchType == 1) {
                    Intent intent = new Intent();
                    // The barcode goes back under BAR_CODE_KEY with RESULT_OK, and then this
                    // activity finishes.
                    intent.putExtra("BAR_CODE_KEY", matchedGoods.get(position).getBarcode());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(NewGoodsSearchActivity.this, NewGoodsDetailActivity.class);
                    // Uses the same BAR_CODE_KEY that NewGoodsDetailActivity reads to run its
                    // search.
                    intent.putExtra("BAR_CODE_KEY", matchedGoods.get(position).getBarcode());
                    startActivity(intent);
                }
            }
        });
        //输入框事件
        contentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs; actions other than search are ignored.
                return false;
            }
        });
        //确定按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });
    }

    private void doSearch() {
        // The text is not trimmed, so a lone space is a valid query and matches names that contain
        // a space.
        String content = contentInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        matchedGoods.clear();
        for (Goods goods : allGoods) {
            // Matching is a case-sensitive substring test: the query "ab" matches "cab" but not
            // "AB".
            if (goods.getGoods_name().contains(content)) {
                matchedGoods.add(goods);
            }
        }
        // The adapter is notified whether or not anything matched, so no stale row stays drawn.
        adapter.notifyDataSetChanged();
        // With no match a toast appears and the empty view is shown; a later search with matches
        // hides it again.
        if (matchedGoods.size() == 0) {
            Toast.makeText(this, "此条件查无数据", Toast.LENGTH_SHORT).show();
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
}
