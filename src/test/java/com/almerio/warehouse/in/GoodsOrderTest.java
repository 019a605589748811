/*
 * Exercises the in/out order search and detail screens against the stub server. Orders are first
 * saved straight through the save API with a hand-built JSON body. They are then found on the
 * search screen, opened from a row's detail button, and edited, saved, audited or deleted there.
 * The server's stored orders are checked after each step. The search helper waits for a new server
 * call and a closed loading dialog before reading the list, and rows are drawn fresh from the
 * adapter each time they are read.
 */
package com.almerio.warehouse.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almerio.stubs.InventoryStubServer;
import com.almerio.warehouse.AppTestBase;
import com.almerio.warehouse.R;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.RkorderSaveApiImpl;
import com.almerio.warehouse.dto.ROrderDto;
import com.almerio.common.http.HttpCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicReference;

/** Job 7: in / out orders (GoodsOrderSearchActivity -> GoodsOrderDetailActivity). */
public class GoodsOrderTest extends AppTestBase {

    /**
     * Two barcodes used as known goods in every test here.
     */
    private static final String A = "6900000000001", B = "6900000000002";

    @Test
    public void findOpenScanEditSaveAndAuditAnInOrder() throws Exception {
        Activity main = login("admin");
        // Type "0" saves an in order holding 2 of A.
        String id = saveOrder("0", A, 2);
        InventoryStubServer.Order order = server.rkOrders.get(id);

        main.findViewById(R.id.in_detail_warehouse).performClick();
        GoodsOrderSearchActivity search = (GoodsOrderSearchActivity) follow(main);
        ((EditText) search.findViewById(R.id.order)).setText(order.code);
        ListView found = search(search);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(order.code, codeAt(found, 0));
        GoodsOrderDetailActivity detail = openRow(search, 0);

        // After modify, the scan row takes B as a second line.
        detail.findViewById(R.id.goodsdetail_modify).performClick();
        scan(detail.findViewById(R.id.goodsdetail_barcode_item), B);
        ListView lines = (ListView) detail.findViewById(R.id.goods_list);
        assertEquals(2, lines.getAdapter().getCount());
        lines.performItemClick(null, 0, 0);
        // The refused edit keeps the total at 2 + 1 = 3. Setting A to 5 then gives 5 + 1 = 6.
        emptiedCountIsRefused();
        assertEquals("3", text(detail, R.id.goodsdetail_count));
        lines.performItemClick(null, 0, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.goods_edit)).setText("5");
        press(ShadowDialog.getLatestDialog(), "确定");
        assertEquals("6", text(detail, R.id.goodsdetail_count));
        // Pressing modify again and confirming with 确定 saves the edits; the wait ends once the
        // server has a line for B.
        detail.findViewById(R.id.goodsdetail_modify).performClick();
        press(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> order.line(B) != null);
        assertEquals(5, order.line(A).number);
        assertEquals(1, order.line(B).number);

        // Audit sets the server status to "1" and disables both modify and delete.
        detail.findViewById(R.id.goodsdetail_check).performClick();
        press(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> !detail.findViewById(R.id.goodsdetail_modify).isEnabled());
        assertEquals("1", order.status);
        assertFalse(detail.findViewById(R.id.goodsdetail_del).isEnabled());

        // Opened again, the audited order offers no action and no scan row.
        GoodsOrderDetailActivity again = openRow(search, indexOf(search(search), order.code));
        assertEquals(View.GONE, again.findViewById(R.id.goodsdetail_modify).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.goodsdetail_check).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.goodsdetail_del).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.goodsdetail_barcode_item).getVisibility());
    }

    /** The search keeps to the screen's type and to the dates picked in the date picker. */
    @Test
    public void searchFiltersByTypeAndPickedDates() throws Exception {
        Activity main = login("admin");
        // One in order, type "0", and one out order, type "1", both dated today and each holding
        // one A.
        String in = server.rkOrders.get(saveOrder("0", A, 1)).code;
        String out = server.rkOrders.get(saveOrder("1", A, 1)).code;
        main.findViewById(R.id.out_detail_warehouse).performClick();
        GoodsOrderSearchActivity search = (GoodsOrderSearchActivity) follow(main);

        // The out screen's default search lists the out order and never the in order.
        ListView list = search(search);
        assertTrue(indexOf(list, out) >= 0);
        assertEquals(-1, indexOf(list, in));

        // A start date of tomorrow must drop today's out order from the next search.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        search.findViewById(R.id.starttime).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The DatePicker is found anywhere under the dialog's decor view; updateDate takes a
        // zero-based month.
        for (View v : children((ViewGroup) picker.getWindow().getDecorView())) {
            if (v instanceof DatePicker) {
                ((DatePicker) v).updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
            }
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks so the field shows the picked date before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tomorrow.toString(), text(search, R.id.starttime));
        search.findViewById(R.id.endtime).performClick();
        // Cancelling the end-date dialog leaves the end field at today.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LocalDate.now().toString(), text(search, R.id.endtime));
        assertEquals(-1, indexOf(search(search), out));
    }

    /** Delete removes the order; the search screen refreshes when the detail screen closes. */
    @Test
    public void deleteRemovesTheOrder() throws Exception {
        Activity main = login("admin");
        String code = server.rkOrders.get(saveOrder("0", A, 1)).code;
        main.findViewById(R.id.in_detail_warehouse).performClick();
        GoodsOrderSearchActivity search = (GoodsOrderSearchActivity) follow(main);
        ListView list = search(search);
        GoodsOrderDetailActivity detail = openRow(search, indexOf(list, code));

        detail.findViewById(R.id.goodsdetail_del).performClick();
        press(ShadowDialog.getLatestDialog(), "确定");
        // The detail screen finishes after the delete is confirmed, and no server order keeps the
        // code.
        waitFor(detail::isFinishing);
        assertFalse(server.rkOrders.values().stream().anyMatch(o -> o.code.equals(code)));
        int calls = server.calls.size();
        // The detail screen's result is handed back to the search screen by hand. A further server
        // call with a closed loading dialog shows the refresh ran.
        shadowOf(search).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        waitFor(() -> server.calls.size() > calls && !search.loadingDialog.isShowing());
        assertEquals(-1, indexOf(list, code));
    }

    /** Saves an order as the stock-in/out screens do and returns its id. */
    private static String saveOrder(String type, String barcode, int number) {
        // onFailure stores "failed: " plus the message, so the wait still ends and callers get
        // that text in place of an id.
        AtomicReference<String> id = new AtomicReference<>();
        // The body uses the logged-in user's ids, a type of "0" or "1", and a single goods line
        // whose number is sent unquoted.
        String body = "{\"userid\":\"" + UserHolder.currentUser.getUserId() + "\",\"type\":\"" + type + "\",\"warehouse_id\":\""
                + UserHolder.currentUser.getWarehouseId() + "\",\"goods\":[{\"barcode\":\"" + barcode + "\",\"number\":" + number + "}]}";
        new RkorderSaveApiImpl().saveRkorder(body, new HttpCallback<ROrderDto>() {
            @Override
            public void onSuccess(ROrderDto result) {
                // The id comes from the first entry of the result's order-id list.
                id.set(result.getOrder_id().get(0).getOrder_id());
            }

            @Override
            public void onFailure(int code, String message) {
                id.set("failed: " + message);
            }
        });
        waitFor(() -> id.get() != null);
        return id.get();
    }

    /** Presses search and waits for the answer; returns the order list. */
    private static ListView search(GoodsOrderSearchActivity search) {
        // Any new server call counts, not only a search, so the wait also depends on the loading
        // dialog closing.
        int calls = server.calls.size();
        search.findViewById(R.id.search).performClick();
        waitFor(() -> server.calls.size() > calls && !search.loadingDialog.isShowing());
        return (ListView) search.findViewById(R.id.goods_list);
    }

    private static GoodsOrderDetailActivity openRow(GoodsOrderSearchActivity search, int row) throws Exception {
        ListView list = (ListView) search.findViewById(R.id.goods_list);
        // The row is drawn fresh from the adapter and its detail button clicked. The wait makes
        // sure the search screen has started the detail screen before it is followed.
        list.getAdapter().getView(row, null, list).findViewById(R.id.btn_detail).performClick();
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        return (GoodsOrderDetailActivity) follow(search);
    }

    private static String codeAt(ListView list, int row) {
        // Strips the 单号： prefix so the bare code can be compared with the server's.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.ordercode)).getText().toString().replace("单号：", "");
    }

    /**
     * Returns the first row whose code matches, or -1.
     */
    private static int indexOf(ListView list, String code) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (codeAt(list, i).equals(code)) {
                return i;
            }
        }
        return -1;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void press(Dialog dialog, String label) {
        // Clicks the first Button, in depth-first order, whose text equals the label exactly; if
        // none matches, the test fails.
        for (View v : children((ViewGroup) dialog.getWindow().getDecorView())) {
            if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** All views under the group, depth first. */
    private static java.util.List<View> children(ViewGroup group) {
        // Each view is added before its own children, so the list comes out in pre-order.
        java.util.List<View> all = new java.util.ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            all.add(v);
            if (v instanceof ViewGroup) {
                all.addAll(children((ViewGroup) v));
            }
        }
        return all;
    }
}
