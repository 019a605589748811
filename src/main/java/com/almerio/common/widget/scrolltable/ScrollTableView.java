/*
 * Builds a scrollable table from an inflated layout: a left title column, a header row and a
 * content grid, each filled from string lists. The header and content horizontal scrollers are
 * registered as each other's scroll sync listeners so their horizontal positions are kept
 * together. Callers pass sample texts with setMaxContent before setData; setData copies the three
 * lists, and refreshTable measures the samples to size the left column and the data columns. Cell
 * taps arrive in onPositionChanged, which toggles the cell in a selection list when selection is
 * on and hands the list back to the content grid.
 */
package com.almerio.common.widget.scrolltable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almerio.common.R;

import java.util.ArrayList;

/**
 * @Description: Table Main View
 *
 */
public class ScrollTableView extends LinearLayout implements CustomTableView.OnPositionChangeListener {

    /**
     * Starts false, so cell taps change nothing until setSelectable(true) is called.
     */
    private boolean selectable = false; //是否可选

    private HeaderView headerView;
    private TextView headerLeftTip;
    private CustomTableView contentView;
    private LeftTitleView leftTitleView;

    private IHorizontalScrollView headerScrollView;
    private IHorizontalScrollView contentScrollView;

    /**
     * Entries 0 to 3 are all read by refreshTable, so the array needs at least four elements.
     */
    private String[] sampleTexts;

    private ArrayList<String> leftDatas;
    private ArrayList<String> headerDatas;
    private ArrayList<ArrayList<String>> contentDatas;

    /**
     * Matched through CellPosition.equals, so a new position object for an already selected cell
     * is found and removed.
     */
    private ArrayList<CellPosition> selectedItems; //被选中的位置

    private boolean enabledByDefault = true;


    public ScrollTableView(Context context) {
        this(context, null);
    }

    public ScrollTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors all end here; views are inflated and data lists created before any
     * attributes are applied.
     */
    public ScrollTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Must run after initViews, because contentView is only looked up there and the listener is
     * registered on it.
     */
    private void initData() {
        leftDatas = new ArrayList<String>();
        headerDatas = new ArrayList<String>();
        contentDatas = new ArrayList<ArrayList<String>>();
        selectedItems = new ArrayList<CellPosition>();
        contentView.setOnPositionChangeListener(this);
    }

    /**
     * @param context
     * @Description: 关联所有的UI
     */
    private void initViews(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_container, this);
        headerScrollView = (IHorizontalScrollView) findViewById(R.id.header_view_scroll_horizontal);
        contentScrollView = (IHorizontalScrollView) findViewById(R.id.content_view_scroll_horizontal);
        leftTitleView = (LeftTitleView) findViewById(R.id.left_view_vertical);
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerLeftTip = (TextView) findViewById(R.id.header_left_tip);
        contentView = (CustomTableView) findViewById(R.id.content_view);
        // Cross-registration: a scroll on either horizontal scroller is reported to the other.
        contentScrollView.setScrollSyncListener(headerScrollView);
        headerScrollView.setScrollSyncListener(contentScrollView);
    }

    /**
     * Initializes views and data, then applies the attribute set to the child views
     */
    private void initAttributes(Context context, AttributeSet attrs,
                                int defStyle) {
        initViews(context);
        initData();
        // Views built in code have no attribute set, so the child views keep their own defaults.
        if (attrs == null) return;
        final TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.ScrollTableView, defStyle, 0);
        if (arr == null) {
            return;
        }
        try {
            leftTitleView.initAttrs(context, attrs, defStyle);
            headerView.initAttrs(context, attrs, defStyle);
            contentView.initAttrs(context, attrs, defStyle);
        } finally {
            // Recycled in finally so the TypedArray is released even if a child's initAttrs
            // throws.
            arr.recycle();
        }
    }

    /**
     * @Description: Table 自适应
     */
    private void refreshTable() {

        // A null or empty tip sample becomes "", which then measures as zero width.
        String leftTip = TextUtils.isEmpty(sampleTexts[3]) ? "" : sampleTexts[3];
        headerLeftTip.setText(leftTip);

        int defaultTextSizeByLevel = getResources().getDimensionPixelSize(R.dimen.table_default_left_size);
        int leftPadding = 50;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(defaultTextSizeByLevel);
        // Left column width is the wider of sample[0] and the tip, plus 50 px; e.g. 80 px and 120
        // px give 170 px.
        int minCellWidth = Math.max((int) textPaint.measureText(sampleTexts[0]) + leftPadding,
                (int) textPaint.measureText(leftTip) + leftPadding);
        LinearLayout.LayoutParams lp1 = (LayoutParams) leftTitleView.getLayoutParams();
        lp1.width = minCellWidth;
        leftTitleView.setLayoutParams(lp1);

        // The header tip gets the same width as the left column so the tip sits directly above it.
        LinearLayout.LayoutParams lp2 = (LayoutParams) headerLeftTip.getLayoutParams();
        lp2.width = minCellWidth;
        headerLeftTip.setLayoutParams(lp2);
        // These params are set back unchanged, which requests a new layout pass for the header and
        // content views.
        FrameLayout.LayoutParams lpOther = (FrameLayout.LayoutParams) headerView.getLayoutParams();
        headerView.setLayoutParams(lpOther);
        lpOther = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentView.setLayoutParams(lpOther);

        defaultTextSizeByLevel = getResources().getDimensionPixelSize(R.dimen.table_default_header_size);
        int columnPadding = 100;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(defaultTextSizeByLevel);
        // Header and content samples are each measured at their own text size, and the wider one
        // plus 100 px is the width of every data column; e.g. 90 px and 140 px give 240 px.
        int columnWidth = (int) textPaint.measureText(sampleTexts[1]) + columnPadding;

        defaultTextSizeByLevel = getResources().getDimensionPixelSize(R.dimen.table_default_content_size);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(defaultTextSizeByLevel);
        columnWidth = Math.max(columnWidth,
                (int) textPaint.measureText(sampleTexts[2]) + columnPadding);
        headerView.setItemWidth(columnWidth);
        headerView.setDatas(headerDatas);

        leftTitleView.setItemWidth(minCellWidth);
        leftTitleView.setDatas(leftDatas);

        // Rows come from the left list's size and columns from the header list's size;
        // contentDatas is passed to the grid as given.
        contentView.setRowColumnCount(leftDatas.size(), headerDatas.size());
        contentView.setItemWidth(columnWidth);
        contentView.setDatas(contentDatas);
    }

    @Override
    public void onPositionChanged(CellPosition position) {
        if (!selectable)
            return;
        // Tapping an already selected cell removes it, so two taps on one cell leave it
        // unselected.
        if (selectedItems.contains(position)) {
            selectedItems.remove(position);
        } else {
            selectedItems.add(position);
        }
        contentView.setSelectPositions(selectedItems);
    }


    /**
     * Each list is cleared and refilled, so a repeated call replaces the previous data and later
     * edits to the caller's lists don't reach the table.
     */
    public void setData(ArrayList<String> leftList, ArrayList<String> headerList, ArrayList<ArrayList<String>> contentList) {
        headerDatas.clear();
        leftDatas.clear();
        contentDatas.clear();
        headerDatas.addAll(headerList);
        leftDatas.addAll(leftList);
        contentDatas.addAll(contentList);
        refreshTable();

    }

    /**
     * Sample texts used to measure cell widths:
     * [0] left column, [1] header, [2] content, [3] header left tip
     */
    public void setMaxContent(String[] sampleTexts) {

        // Only stored here; the texts are measured when setData next calls refreshTable.
        this.sampleTexts = sampleTexts;
    }


    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
