package com.almerio.warehouse.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.almerio.ScannerGunActivity;
import com.almerio.common.tree.TreeDialog;
import com.almerio.common.tree.TreeViewActivity;
import com.almerio.warehouse.AppTestBase;
import com.almerio.warehouse.R;
import com.braverix.uart.ResourceIds;
import com.braverix.uart.UartManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 13-14: goods look-up by name and by barcode with its stock table, the scanner and tree screens. */
public class GoodsLookupTest extends AppTestBase {

    /** Job 13: 查货 tile -> name search over the synced goods -> detail table of stock per warehouse and size. */
    @Test
    @Config(qualifiers = "w200dp-h320dp") // narrower than the table's columns, so they scroll
    public void searchTileListsGoodsByNameAndDetailShowsStockTable() throws Exception {
        Activity main = login("admin");
        main.findViewById(R.id.search_warehouse).performClick();
        NewGoodsSearchActivity search = (NewGoodsSearchActivity) follow(main);
        ListView list = nameSearch(search, "T恤");
        assertEquals(4, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("短袖T恤", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        list.performItemClick(row, 0, 0);
        Activity detail = follow(search);
        View table = detail.findViewById(R.id.scroll_table_view);
        View header = table.findViewById(R.id.header_view);
        waitFor(() -> !drawn(header).isEmpty());

        assertEquals(Arrays.asList("M", "L"), drawn(header));
        View left = table.findViewById(R.id.left_view_vertical);
        assertEquals(Arrays.asList("1\u3000总仓\u3000红色", "2\u3000总仓\u3000蓝色", "3\u3000东区仓\u3000红色",
                "4\u3000东区仓\u3000蓝色", "5\u3000西区仓\u3000红色", "6\u3000西区仓\u3000蓝色"), drawn(left));
        List<String> cells = new ArrayList<>();
        for (String wh : new String[]{"1", "2", "3"}) {
            for (String barcode : new String[]{"1", "2", "3", "4"}) { // red M, red L, blue M, blue L
                cells.add(String.valueOf(server.stockOf(wh, "690000000000" + barcode)));
            }
        }
        View content = table.findViewById(R.id.content_view);
        assertEquals(cells, drawn(content));
        assertEquals(header.getMeasuredWidth(), content.getMeasuredWidth());
        assertEquals(6 * header.getMeasuredHeight(), content.getMeasuredHeight());
        assertEquals(left.getMeasuredHeight(), content.getMeasuredHeight());

        // Header and content columns scroll together, whichever is dragged.
        HorizontalScrollView headerScroll = (HorizontalScrollView) table.findViewById(R.id.header_view_scroll_horizontal);
        HorizontalScrollView contentScroll = (HorizontalScrollView) table.findViewById(R.id.content_view_scroll_horizontal);
        contentScroll.scrollTo(30, 0);
        assertEquals(30, headerScroll.getScrollX());
        headerScroll.scrollTo(10, 0);
        assertEquals(10, contentScroll.getScrollX());
    }

    /** Name search: no match empties the list and shows the empty view; an empty field is refused. */
    @Test
    public void nameSearchWithoutMatchShowsEmptyViewAndEmptyFieldIsRefused() throws Exception {
        login("admin");
        NewGoodsSearchActivity search = open(NewGoodsSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewGoodsSearchActivity.class));
        assertEquals(2, nameSearch(search, "牛仔").getCount());

        ListView list = nameSearch(search, "无此货品");
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_empty).getVisibility());

        nameSearch(search, "");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    /** GoodsSearchActivity: a barcode typed and confirmed with Enter gives the same table; a blank field is refused. */
    @Test
    public void goodsSearchByTypedBarcodeShowsTable() throws Exception {
        login("admin");
        GoodsSearchActivity search = open(GoodsSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsSearchActivity.class));
        View row = search.findViewById(R.id.barcode_item);
        ((EditText) row.findViewById(R.id.input_content)).setText("  ");
        row.findViewById(R.id.input_confirm).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("条码不能为空"));

        ((EditText) row.findViewById(R.id.input_content)).setText("");
        scan(row, "6900000000005");
        View header = search.findViewById(R.id.header_view);
        waitFor(() -> !drawn(header).isEmpty());
        assertEquals(Arrays.asList("30", "32"), drawn(header));
        assertEquals(Arrays.asList("1\u3000总仓\u3000蓝色", "2\u3000东区仓\u3000蓝色", "3\u3000西区仓\u3000蓝色"),
                drawn(search.findViewById(R.id.left_view_vertical)));
        assertEquals("商品条码:6900000000005", ((TextView) search.findViewById(R.id.header_left_tip)).getText().toString());
    }

    /** Job 14: the scanner screen finds its views by the fixed ids, start registers it for barcodes, init and shutdown need no open port; the tree button opens the tree dialog. */
    @Test
    public void scannerScreenRegistersOnStartAndTreeButtonOpensDialog() throws Exception {
        ActivityController<ScannerGunActivity> screen = Robolectric.buildActivity(ScannerGunActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScannerGunActivity.class)).setup();
        ScannerGunActivity scanner = screen.get();
        scanner.findViewById(ResourceIds.ViewIds.scanner_usart).performClick();
        assertEquals("请先启动", ShadowToast.getTextOfLatestToast());
        scanner.findViewById(ResourceIds.ViewIds.scanner_startup).performClick();
        Field callback = UartManager.class.getDeclaredField("callback");
        callback.setAccessible(true);
        assertEquals(scanner, callback.get(UartManager.getInstance()));
        // The port is only opened on SDK 19: init and shutdown leave it alone here, and a scan still shows.
        scanner.findViewById(ResourceIds.ViewIds.scanner_usart).performClick();
        scanner.onReceive("6900000000005");
        assertTrue(((TextView) scanner.findViewById(ResourceIds.ViewIds.show_msg)).getText().toString().contains("6900000000005"));
        scanner.findViewById(ResourceIds.ViewIds.scanner_showdown).performClick();
        screen.destroy();

        TreeViewActivity tree = open(TreeViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TreeViewActivity.class));
        tree.findViewById(R.id.dialogBtn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof TreeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static ListView nameSearch(NewGoodsSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_content)).setText(text);
        search.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> true);
        return (ListView) search.findViewById(R.id.list);
    }

    /** The texts a table view draws, in drawing order. */
    private static List<String> drawn(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) Shadow.extract(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
