/*
 * Drives the stock-in and stock-out screens against the stub server. Scans fill the screen's list,
 * and the edit dialog changes or deletes a line. Saving and then auditing must create, and then
 * audit, a server order of the right type. Tests reach each screen by logging in and tapping its
 * tile on the main screen. saveAndAudit finds the new order by comparing the server's order ids
 * before and after the save.
 */
package com.almerio.warehouse.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almerio.stubs.InventoryStubServer;
import com.almerio.warehouse.AppTestBase;
import com.almerio.warehouse.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** Jobs 5-6: stock in and stock out, scanned into the local tables, edited, saved and audited. */
public class GoodsInOutTest extends AppTestBase {

    /**
     * Two barcodes used as known goods on both screens.
     */
    private static final String A = "6900000000001", B = "6900000000002";

    @Test
    public void stockInScansEditsSavesAndAudits() throws Exception {
        Activity in = openTile(R.id.in_warehouse);
        assertTrue(in instanceof GoodsInActivity);
        // The warehouse field is already filled with 总仓 when the screen opens.
        assertEquals("总仓", ((EditText) in.findViewById(R.id.warehouse_item).findViewById(R.id.input_content)).getText().toString());
        View row = in.findViewById(R.id.barcode_item);
        scan(row, A);
        scan(row, B);
        scan(row, A);
        // A second scan of A raises its count to 2 instead of adding a row, and rows keep
        // first-scan order; the total is 2 + 1 = 3.
        assertLines(in, "条码：" + A, "数量：2", "条码：" + B, "数量：1");
        assertEquals("3", text(in, R.id.goods_totalcount));
        // The scanned barcode stays shown until the next scan replaces it.
        assertEquals(A, ((EditText) row.findViewById(R.id.input_content)).getText().toString());

        clickItem(in, 0);
        emptiedCountIsRefused();
        assertLines(in, "条码：" + A, "数量：2", "条码：" + B, "数量：1");

        // plus in the edit dialog, then 确定: A 2 -> 3
        clickItem(in, 0);
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.goods_plus).performClick();
        assertEquals("3", ((EditText) edit.findViewById(R.id.goods_edit)).getText().toString());
        // 确定 closes the dialog, and the total becomes 3 + 1 = 4.
        button(edit, "确定").performClick();
        assertFalse(edit.isShowing());
        assertEquals("4", text(in, R.id.goods_totalcount));

        // delete B
        clickItem(in, 1);
        edit = ShadowDialog.getLatestDialog();
        // Deleting from the dialog closes it at once, leaving only A with 3.
        edit.findViewById(R.id.goods_del).performClick();
        assertFalse(edit.isShowing());
        assertLines(in, "条码：" + A, "数量：3");
        assertEquals("3", text(in, R.id.goods_totalcount));

        // The audited order is type "0" for stock in, in warehouse "1", with one line of 3.
        // Afterwards the screen's list is empty and its total is 0.
        InventoryStubServer.Order order = saveAndAudit(in);
        assertEquals("0", order.type);
        assertEquals("1", order.warehouseId);
        assertEquals(1, order.lines.size());
        assertEquals(3, order.line(A).number);
        assertLines(in);
        assertEquals("0", text(in, R.id.goods_totalcount));
    }

    @Test
    public void stockOutScansSavesAndAudits() throws Exception {
        Activity out = openTile(R.id.out_warehouse);
        assertTrue(out instanceof GoodsOutActivity);
        View row = out.findViewById(R.id.barcode_item);
        scan(row, A);
        scan(row, B);
        scan(row, B);
        // The out screen keeps first-scan order too: A with 1, B with 2, total 3.
        assertLines(out, "条码：" + A, "数量：1", "条码：" + B, "数量：2");
        assertEquals("3", text(out, R.id.goods_totalcount));

        // The refused edit on B leaves the total at 3. Setting B to 5 then gives 1 + 5 = 6.
        clickItem(out, 1);
        emptiedCountIsRefused();
        assertEquals("3", text(out, R.id.goods_totalcount));
        clickItem(out, 1);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.goods_edit)).setText("5");
        button(edit, "确定").performClick();
        assertEquals("6", text(out, R.id.goods_totalcount));
        // Deleting A leaves only B with 5.
        clickItem(out, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.goods_del).performClick();
        assertLines(out, "条码：" + B, "数量：5");

        // B's stock before the audit; the audited out order, type "1", must lower it by exactly 5.
        int before = server.stockOf("1", B);
        InventoryStubServer.Order order = saveAndAudit(out);
        assertEquals("1", order.type);
        assertEquals(5, order.line(B).number);
        assertEquals(before - 5, server.stockOf("1", B));
    }

    /** A barcode not in the synced GOODS table is refused with the presenters' 301000 on both screens. */
    @Test
    public void unknownBarcodeIsRefused() throws Exception {
        Activity main = login("admin");
        // Both tiles are opened from the same main screen, one after the other.
        for (int tile : new int[] {R.id.in_warehouse, R.id.out_warehouse}) {
            main.findViewById(tile).performClick();
            Activity screen = follow(main);
            scan(screen.findViewById(R.id.barcode_item), "6999999999999");
            // The refusal toast carries 301000, no line is added, and save stays disabled.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("301000"));
            assertLines(screen);
            assertFalse(screen.findViewById(R.id.btn_save_confirm).isEnabled());
        }
    }

    /** After a save, the next new barcode starts a new list and drops the unaudited order ids. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void scanAfterSaveStartsNewList() throws Exception {
        Activity in = openTile(R.id.in_warehouse);
        View row = in.findViewById(R.id.barcode_item);
        View save = in.findViewById(R.id.btn_save_confirm);
        View check = in.findViewById(R.id.btn_check_confirm);
        scan(row, A);
        save.performClick();
        // The question is drawn at its pixel size, not scaled again by the density.
        ArrayList<View> question = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(question, "确认要提交入库了吗？", View.FIND_VIEWS_WITH_TEXT);
        // Under xhdpi the density is 2, so scaling twice would double the value; the zero delta
        // demands the exact pixel size.
        assertEquals(in.getResources().getDimensionPixelSize(R.dimen.dimen_20), ((TextView) question.get(0)).getTextSize(), 0f);
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        // A finished save enables audit and disables save, but the saved line stays shown.
        waitFor(check::isEnabled);
        assertFalse(save.isEnabled());
        assertLines(in, "条码：" + A, "数量：1");

        // The first new scan after a save replaces the list, re-enables save and disables audit.
        scan(row, B);
        assertLines(in, "条码：" + B, "数量：1");
        assertTrue(save.isEnabled());
        assertFalse(check.isEnabled());
    }

    // ------------------------------------------------------------------ helpers

    private static Activity openTile(int tile) throws Exception {
        // Logs in anew for each screen, taps the tile and returns the activity it starts.
        Activity main = login("admin");
        main.findViewById(tile).performClick();
        return follow(main);
    }

    /** 保存 + 确定, then 审核 + 确定; returns the new order on the server, audited. */
    private static InventoryStubServer.Order saveAndAudit(Activity screen) {
        // Order ids on the server before the save. Any id that appears afterwards is the saved
        // order, and if several appear, the last one iterated is kept.
        Set<String> known = new HashSet<>(server.rkOrders.keySet());
        View check = screen.findViewById(R.id.btn_check_confirm);
        // Audit stays off until the save goes through, so its enabling marks the save as answered.
        assertFalse(check.isEnabled());
        screen.findViewById(R.id.btn_save_confirm).performClick();
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        waitFor(check::isEnabled);
        InventoryStubServer.Order order = null;
        for (String id : server.rkOrders.keySet()) {
            if (!known.contains(id)) {
                order = server.rkOrders.get(id);
            }
        }
        assertNotNull(order);
        // A saved order has status "0" and an audited one has status "1".
        assertEquals("0", order.status);
        check.performClick();
        button(ShadowDialog.getLatestDialog(), "确定").performClick();
        InventoryStubServer.Order saved = order;
        // Audit disables itself once done, which ends the wait.
        waitFor(() -> !check.isEnabled());
        assertEquals("1", saved.status);
        return saved;
    }

    private static void clickItem(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.goods_list);
        // A null view is passed, and the position doubles as the row id.
        list.performItemClick(null, position, position);
    }

    /** The rows' barcode and count texts, in order. */
    private static void assertLines(Activity screen, String... texts) {
        // Texts come in barcode/count pairs, so the row count must be half their number. No texts
        // means an empty list, and an odd trailing text is ignored.
        ListView list = screen.findViewById(R.id.goods_list);
        assertEquals(texts.length / 2, list.getAdapter().getCount());
        for (int i = 0; i < texts.length / 2; i++) {
            // Each row is drawn fresh from the adapter, and its barcode and count texts are
            // compared with the pair.
            View item = list.getAdapter().getView(i, null, list);
            assertEquals(texts[2 * i], ((TextView) item.findViewById(R.id.goodsin_barcode)).getText().toString());
            assertEquals(texts[2 * i + 1], ((TextView) item.findViewById(R.id.goodsin_count)).getText().toString());
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Fails with the label as message when no such button exists.
     */
    private static Button button(Dialog dialog, String label) {
        Button found = find(dialog.getWindow().getDecorView(), label);
        assertNotNull(label, found);
        return found;
    }

    /**
     * Depth-first search of the view tree that returns the first Button whose text equals the
     * label; contentEquals compares whatever CharSequence the button holds.
     */
    private static Button find(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = find(((ViewGroup) v).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
