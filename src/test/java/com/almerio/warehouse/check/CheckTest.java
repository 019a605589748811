/*
 * Drives the stock-check screens through Robolectric against the stub inventory server. Each test
 * checks both what the app shows and the requests the server received. Tests start from login,
 * open the create screen from the main screen's tile, and reach the detail and search screens by
 * following the activity each click starts. The helpers below find dialog rows and buttons by
 * their shown text and read list rows straight from the adapters. The third test changes server
 * stock, so it copies warehouse "1" stock first and puts the copy back in its finally block.
 */
package com.almerio.warehouse.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almerio.common.tree.TreeElement;
import com.almerio.stubs.InventoryStubServer;
import com.almerio.warehouse.AppTestBase;
import com.almerio.warehouse.R;
import com.almerio.warehouse.db.GoodsCheckDao;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.CheckOrderInfoDto;
import com.almerio.warehouse.dto.RCheckSerachOrderDto.CheckSearchOrderDto;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** Jobs 10-12: create a stock check, count and upload it, find, edit, audit and discard check orders. */
public class CheckTest extends AppTestBase {

    @Test
    public void partialCheckForOneCategoryAndBrandListsOnlyMatchingGoods() throws Exception {
        // The created check is scoped by three tree picks, a goods code and a remark, and all of
        // them must show up in the createpdorder request below.
        Activity create = openCreate(login("admin"));
        choose(create, R.id.type, "部分盘点");
        choose(create, R.id.category, "服装");
        choose(create, R.id.brand, "阿尔梅里奥");
        ((EditText) create.findViewById(R.id.goods_sn)).setText("00");
        ((EditText) create.findViewById(R.id.remark)).setText("月盘");
        CheckDetailActivity detail = submit(create);

        // The request carries type "2" for the partial check, the category as a comma-terminated
        // list, the picked ids as strings, and an empty supplier since none was chosen.
        assertEquals("{\"userid\":\"1\",\"warehouse_id\":\"1\",\"type\":\"2\",\"category\":\"1,\",\"brand\":\"1\","
                + "\"supplier\":\"\",\"goods_sn\":\"00\",\"remark\":\"月盘\"}", server.lastRequests.get("createpdorder").toString());
        // Only the 13th character of each barcode is kept, so "1234" means exactly four lines
        // whose barcodes end in 1, 2, 3 and 4, in that order.
        String barcodes = "";
        for (CheckOrderInfoDto line : lines(detail)) {
            barcodes += line.getBarcode().substring(12);
            // Each line's system count must equal the stub's stock of that barcode in warehouse
            // "1".
            assertEquals(String.valueOf(server.stockOf("1", line.getBarcode())), line.getSystem_count());
        }
        assertEquals("1234", barcodes);
    }

    @Test
    public void scannedCountsAreUploadedWithTotalsAndLosses() throws Exception {
        ArrayList<MediaPlayer> players = new ArrayList<>();
        // Every player reports a 200 ms clip with no preparation delay, and each created player is
        // collected so the refusal sound can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        CheckDetailActivity detail = createCheck(login("admin"), "C300");
        InventoryStubServer.Order order = server.pdOrders.get(lines(detail).get(0).getOrder_id());
        View row = detail.findViewById(R.id.barcode_item);
        // Two scans of 007 and one of 008 count 3 in all. The 005 barcode is not on the C300
        // order, so it is refused with a toast and a sound.
        scan(row, "6900000000007");
        scan(row, "6900000000008");
        scan(row, "6900000000007");
        scan(row, "6900000000005");
        // Exactly one player was created across the four scans, and it is still playing after the
        // refused one.
        assertTrue(players.size() == 1 && players.get(0).isPlaying());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("该条码不再盘点单里"));
        // Idling 300 ms runs past the 200 ms clip, after which the player must be in its END
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState()); // released once played
        // The loss is the counted total minus both lines' system counts; for example, system
        // counts of 1 and 2 give 3 - 1 - 2 = 0.
        int lose = 3 - order.line("6900000000007").systemCount - order.line("6900000000008").systemCount;
        assertEquals("总数量：3 盈亏数量：" + lose, text(detail, R.id.totalCount) + " " + text(detail, R.id.totalLose));

        // 提交 is found inside the title view and then confirmed with 确定 in the dialog it opens.
        click(detail.findViewById(R.id.title), "提交");
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The wait ends when 总金额 reads 45.00, that is 3 counted units at 15.00 each, the same unit
        // amount the loss check below multiplies by.
        waitFor(() -> text(detail, R.id.totalMoney).equals("总金额：45.00"));
        // The server got 2 for 007 and 1 for 008, and has no line at all for the refused 005.
        assertEquals("2 1 null", order.line("6900000000007").number + " " + order.line("6900000000008").number
                + " " + order.line("6900000000005"));
        assertEquals("盈亏金额：" + lose * 15 + ".00", text(detail, R.id.totalLoseMoney));
        // Once uploaded, the order's counted rows are gone from the local GoodsCheck table.
        assertTrue(DBManager.getInstance().getGoodsCheckDBManager()
                .queryByProperty(GoodsCheckDao.Properties.Order_id, order.id).isEmpty());
    }

    @Test
    public void ordersFoundByStatusAndDatesAreReuploadedEditedAuditedAndDiscarded() throws Exception {
        // A copy of warehouse "1" stock, put back in the finally block however the test ends.
        HashMap<String, Integer> stock = new HashMap<>(server.stock.get("1"));
        try {
            Activity main = login("admin");
            // Two checks are left with counts only on the device: J200 with one 005, and C300 with
            // one 007, whose order id is kept in b.
            CheckDetailActivity created = createCheck(main, "J200");
            InventoryStubServer.Order order = server.pdOrders.get(lines(created).get(0).getOrder_id());
            scan(created.findViewById(R.id.barcode_item), "6900000000005"); // counted, not uploaded
            CheckDetailActivity other = createCheck(main, "C300");
            String b = lines(other).get(0).getOrder_id();
            scan(other.findViewById(R.id.barcode_item), "6900000000007"); // counted, not uploaded
            // Opens the check-order search from the main screen. Its first search sends checked
            // "0" with today as both begin and end.
            main.findViewById(R.id.check_detail_warehouse).performClick();
            CheckSearchActivity search = (CheckSearchActivity) follow(main);
            ListView list = search(search);
            String today = LocalDate.now().toString();
            assertEquals(searched("0", today, today), server.lastRequests.get("searchpdorder").toString());

            // Declining the re-upload of one order drops only that order's counted rows.
            row(list, b).findViewById(R.id.btn_detail).performClick();
            // The detail screen for b can only be followed once the search screen has started it.
            waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
            follow(search);
            press("取消");
            assertTrue(DBManager.getInstance().getGoodsCheckDBManager().queryByProperty(GoodsCheckDao.Properties.Order_id, b).isEmpty());

            // Accepting the re-upload for the J200 order sends its single 005 count, so the server
            // line reads 1 once the loading dialog closes.
            row(list, order.id).findViewById(R.id.btn_detail).performClick();
            waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
            CheckDetailActivity detail = (CheckDetailActivity) follow(search);
            press("确定"); // upload the counts left on this device
            waitFor(() -> order.line("6900000000005").number == 1 && !detail.loadingDialog.isShowing());
            ((ListView) detail.findViewById(R.id.goods_list)).performItemClick(null, 0, 0);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.goods_edit)).setText("4");
            press("确定");
            press("确定");
            waitFor(() -> text(detail, R.id.totalMoney).equals("总金额：274.00"));
            assertEquals(4, order.line("6900000000005").number);
            // The J200 order holds 005 and 006, with 4 counted for 005 and none for 006, so the
            // loss is 4 less both system counts.
            int lose = 4 - order.line("6900000000005").systemCount - order.line("6900000000006").systemCount;
            assertEquals("盈亏数量：" + lose, text(detail, R.id.totalLose));

            // Auditing the J200 order from its row sets its server status to "1". Discarding b
            // sets "3", and a freshly drawn row for b hides its discard button.
            row(list, order.id).findViewById(R.id.btn_check).performClick();
            press("确定");
            waitFor(() -> order.status.equals("1") && !search.loadingDialog.isShowing());
            row(list, b).findViewById(R.id.btn_junk).performClick();
            press("确定");
            waitFor(() -> server.pdOrders.get(b).status.equals("3")
                    && row(list, b).findViewById(R.id.btn_junk).getVisibility() == View.GONE);

            // This toggle switches the search to audited orders, sent as checked "1".
            search.findViewById(R.id.btn_check).performClick();
            search.findViewById(R.id.starttime).performClick();
            LocalDate yesterday = LocalDate.now().minusDays(1);
            // The DatePicker is the first child of the start-date dialog's custom view. updateDate
            // takes a zero-based month, hence getMonthValue() - 1.
            DatePicker date = (DatePicker) ((ViewGroup) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).getChildAt(0);
            date.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
            press("设置");
            search(search);
            // Only the audited J200 order is listed; the discarded b is not.
            assertEquals(searched("1", yesterday.toString(), today), server.lastRequests.get("searchpdorder").toString());
            assertNotNull(row(list, order.id));
            assertNull(row(list, b));
        } finally {
            // The put is made while holding the server object's lock.
            synchronized (server) {
                server.stock.put("1", stock);
            }
        }
    }

    @Test
    public void checkWithoutScopeOrPartialWithoutFilterIsRefused() throws Exception {
        Activity create = openCreate(login("admin"));
        // The createpdorder count taken before the taps; neither refused tap may add to it.
        int sent = Collections.frequency(server.calls, "createpdorder");
        create.findViewById(R.id.create_check).performClick();
        // With no scope chosen, the toast asks for a check scope. A partial check with no filter
        // filled in asks for at least one.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("请选择盘点范围"));
        choose(create, R.id.type, "部分盘点");
        create.findViewById(R.id.create_check).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("至少选一个"));
        assertEquals(sent, Collections.frequency(server.calls, "createpdorder"));
    }

    /**
     * Taps the check tile on the main screen and returns the create screen it starts.
     */
    private static Activity openCreate(Activity main) throws ClassNotFoundException {
        main.findViewById(R.id.check_warehouse).performClick();
        return follow(main);
    }

    /** Creates a partial check of one goods code on the 盘点 screen. */
    private static CheckDetailActivity createCheck(Activity main, String goodsSn) throws ClassNotFoundException {
        Activity create = openCreate(main);
        choose(create, R.id.type, "部分盘点");
        ((EditText) create.findViewById(R.id.goods_sn)).setText(goodsSn);
        return submit(create);
    }

    /**
     * Submits and waits until the create screen has started its next activity, which must be the
     * check detail screen or the cast fails.
     */
    private static CheckDetailActivity submit(Activity create) throws ClassNotFoundException {
        create.findViewById(R.id.create_check).performClick();
        waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
        return (CheckDetailActivity) follow(create);
    }

    /** Taps the field and, once its tree dialog shows, the row with this label. */
    private static void choose(Activity screen, int field, String label) {
        // The dialog shown before the tap, so the wait below ends only on a new dialog that holds
        // the tree list.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(field).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(com.almerio.common.R.id.treeListView) != null);
        ListView tree = (ListView) ShadowDialog.getLatestDialog().findViewById(com.almerio.common.R.id.treeListView);
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            // Rows match on the tree element's whole text. A missing label fails the test rather
            // than clicking nothing.
            if (label.equals(((TreeElement) tree.getAdapter().getItem(i)).getText())) {
                tree.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no tree row " + label);
    }

    /** Clicks the last view under root that shows this text. */
    private static void click(View root, String text) {
        // findViewsWithText matches contained text case-insensitively, so several views may match.
        // The last one collected is clicked, and no match throws an index error.
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(views.size() - 1).performClick();
        waitFor(() -> true);
    }

    /**
     * Clicks the view with this text in the newest dialog's window.
     */
    private static void press(String button) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    /**
     * Builds the searchpdorder body the app must send, with user id and warehouse id fixed at "1".
     */
    private static String searched(String checked, String begin, String end) {
        return "{\"userid\":\"1\",\"checked\":\"" + checked + "\",\"warehouse_id\":\"1\",\"begin\":\"" + begin
                + "\",\"end\":\"" + end + "\"}";
    }

    /**
     * Reads each adapter item of the goods list as a CheckOrderInfoDto, in list order.
     */
    private static ArrayList<CheckOrderInfoDto> lines(CheckDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.goods_list);
        ArrayList<CheckOrderInfoDto> lines = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            lines.add((CheckOrderInfoDto) list.getAdapter().getItem(i));
        }
        return lines;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ListView search(CheckSearchActivity search) {
        // Counts earlier searchpdorder calls so the wait ends only on a new request whose loading
        // dialog has closed.
        int before = Collections.frequency(server.calls, "searchpdorder");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> Collections.frequency(server.calls, "searchpdorder") > before && !search.loadingDialog.isShowing());
        return (ListView) search.findViewById(R.id.goodsOrders);
    }

    /** The list's row for this order, drawn by the screen's adapter, or null if not listed. */
    private static View row(ListView list, String orderId) {
        // A fresh row is drawn on each call, so a row read after a change shows the adapter's
        // current state, as the discard-button check relies on.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orderId.equals(((CheckSearchOrderDto) list.getAdapter().getItem(i)).getOrder_id())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }
}
