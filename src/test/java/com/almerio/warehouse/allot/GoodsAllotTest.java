/*
 * Walks transfer orders through the app and the shared server. The first test builds a transfer on
 * the allot screen from scans and a search pick, saves it to 东区仓 and audits it. The second creates
 * two transfers through DborderApiImpl, edits, audits and deletes them from the detail screens,
 * then logs in as the east user to receive the audited one. Server state is read from
 * server.dbOrders and server.stockOf. The helpers at the end find dialog buttons by walking the
 * last dialog's view tree.
 */
package com.almerio.warehouse.allot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almerio.common.BaseActivity;
import com.almerio.common.net.ResponseCallback;
import com.almerio.stubs.InventoryStubServer;
import com.almerio.warehouse.AppTestBase;
import com.almerio.warehouse.R;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.api.DborderApiImpl;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.RAllotOrderDto;
import com.almerio.warehouse.dto.ROrderAllotListDto;
import com.almerio.warehouse.search.NewGoodsSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/** Jobs 8 and 9: transfers between warehouses, made, audited, edited, deleted and received. */
public class GoodsAllotTest extends AppTestBase {
    /**
     * A and B go into saved orders in both tests, and C is added to each afterwards.
     */
    private static final String A = "6900000000001", B = "6900000000002", C = "6900000000003";

    /** Job 8: 调拨 tile, scanned and picked goods, refused without a target, saved to 东区仓, audited. */
    @Test
    public void transferIsSavedAndAudited() throws Exception {
        Activity main = login("admin");
        main.findViewById(R.id.adjust_warehouse).performClick();
        GoodsAllotActivity allot = (GoodsAllotActivity) follow(main);
        View barcodeRow = allot.findViewById(R.id.barcode_item);
        // Two scans of A give a single line with a count of 2, which the saved order checks later.
        scan(barcodeRow, A);
        scan(barcodeRow, A);
        scan(barcodeRow, B);

        // The add button starts the goods search for a result. The test opens that screen from the
        // same intent, picks the first match for 棒球帽, and passes the result back with
        // receiveResult, as a return to the screen would.
        allot.findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(allot).getNextStartedActivityForResult();
        NewGoodsSearchActivity search = open(NewGoodsSearchActivity.class, forResult.intent);
        ((EditText) search.findViewById(R.id.et_content)).setText("棒球帽");
        search.findViewById(R.id.tv_confirm).performClick();
        ((ListView) search.findViewById(R.id.list)).performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        String picked = shadowOf(search).getResultIntent().getStringExtra("BAR_CODE_KEY");
        shadowOf(allot).receiveResult(forResult.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // Three scanned items plus one picked item give a total of 4.
        assertEquals("4", ((TextView) allot.findViewById(R.id.goods_totalcount)).getText().toString());
        ((ListView) allot.findViewById(R.id.goods_lists)).performItemClick(null, 0, 0);
        // The emptied count is refused, so the total stays at 4.
        emptiedCountIsRefused();
        assertEquals("4", ((TextView) allot.findViewById(R.id.goods_totalcount)).getText().toString());

        // The call count is taken before saving, so the refused save can be shown to send nothing.
        int calls = server.calls.size();
        allot.findViewById(R.id.btn_save_confirm).performClick();
        confirm();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("请选择调入仓库"));
        assertEquals(calls, server.calls.size());

        // The confirm button on the target-warehouse row opens a list. 东区仓 is picked by comparing
        // each row's text, not by its position.
        allot.findViewById(R.id.to_warehouse_item).findViewById(R.id.input_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && inDialog(v -> v instanceof ListView) != null);
        ListView warehouses = (ListView) inDialog(v -> v instanceof ListView);
        for (int i = 0; i < warehouses.getCount(); i++) {
            if ("东区仓".contentEquals(((TextView) warehouses.getAdapter().getView(i, null, warehouses).findViewById(R.id.content)).getText())) {
                warehouses.performItemClick(null, i, i);
            }
        }
        allot.findViewById(R.id.btn_save_confirm).performClick();
        confirm();
        scan(barcodeRow, C); // while the save is on its way: kept for the next order
        // Waiting for a new server call and for the loading dialog to close means the save's
        // answer has been handled.
        waitFor(() -> server.calls.size() > calls && !((BaseActivity) allot).loadingDialog.isShowing());
        List<InventoryStubServer.Order> all = new ArrayList<>(server.dbOrders.values());
        // Takes the last entry of dbOrders as the order this save created.
        InventoryStubServer.Order order = all.get(all.size() - 1);
        // The order goes from warehouse 1 to 2, with A at 2, the picked goods at 1 and 4 in all.
        assertEquals("1", order.warehouseId);
        assertEquals("2", order.toWarehouseId);
        assertEquals(2, order.line(A).number);
        assertEquals(1, order.line(picked).number);
        assertEquals(4, order.count());
        // After the save, the local table holds only C, the item scanned while the request was
        // running.
        assertEquals(C, DBManager.getInstance().getGoodsAllotDBManager().loadAll().get(0).getBarcode());
        assertEquals(1, DBManager.getInstance().getGoodsAllotDBManager().loadAll().size());

        scan(barcodeRow, A); // after the save, before the audit: kept too
        allot.findViewById(R.id.btn_check_confirm).performClick();
        confirm();
        // The audit sets status 1 on the server. The screen's total of 2 counts C plus the A
        // scanned since the save, each at 1.
        waitFor(() -> "1".equals(order.status)
                && "2".equals(((TextView) allot.findViewById(R.id.goods_totalcount)).getText().toString()));
    }

    /**
     * Job 9: 调拨明细 out: change a count, drop a line, scan one more and submit, audit; delete another
     * order; then 东区仓 finds the audited one as incoming, notes a local count and receives it.
     */
    @Test
    public void outgoingIsEditedAuditedDeletedAndIncomingReceived() throws Exception {
        Activity main = login("admin");
        // Both transfers use the logged-in user's ids. kept holds A×3 and B×1, and dropped holds
        // B×2.
        String kept = saveTransfer("{\"barcode\":\"" + A + "\",\"number\":3},{\"barcode\":\"" + B + "\",\"number\":1}");
        String dropped = saveTransfer("{\"barcode\":\"" + B + "\",\"number\":2}");
        main.findViewById(R.id.adjust_detail_warehouse).performClick();
        GoodsAllotSearchActivity search = (GoodsAllotSearchActivity) follow(main);

        Activity out = openOrder(search, kept);
        View barcodeRow = out.findViewById(R.id.goodsdetail_barcode_item);
        // The detail screen opens with the barcode field disabled, and one click on the modify
        // view enables it.
        assertFalse(barcodeRow.findViewById(R.id.input_content).isEnabled());
        TextView modify = out.findViewById(R.id.goodsdetail_modify);
        modify.performClick();
        assertTrue(barcodeRow.findViewById(R.id.input_content).isEnabled());
        ListView lines = out.findViewById(R.id.goodsdetail_lists);
        lines.performItemClick(null, 0, 0);
        emptiedCountIsRefused();
        // The count is still 4, from A at 3 plus B at 1.
        assertEquals("4", ((TextView) out.findViewById(R.id.goodsdetail_count)).getText().toString());
        // A becomes 5, the B line is deleted and C is scanned once, so 5 + 1 = 6.
        lines.performItemClick(null, 0, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.goods_edit)).setText("5");
        confirm();
        lines.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.goods_del).performClick();
        scan(barcodeRow, C);
        assertEquals("6", ((TextView) out.findViewById(R.id.goodsdetail_count)).getText().toString());
        // A second click on modify submits the edit after the confirm.
        modify.performClick();
        confirm();
        InventoryStubServer.Order order = server.dbOrders.get(kept);
        // C reaching the server and the field being disabled again show that the edit was saved
        // and edit mode has ended.
        waitFor(() -> order.line(C) != null && !barcodeRow.findViewById(R.id.input_content).isEnabled());
        assertEquals(5, order.line(A).number);
        assertNull(order.line(B));
        assertEquals(6, order.count());
        out.findViewById(R.id.goodsdetail_check).performClick();
        confirm();
        // Status 1 marks the audit, and the closed loading dialog means its answer was handled.
        waitFor(() -> "1".equals(order.status) && !((BaseActivity) out).loadingDialog.isShowing());

        Activity other = openOrder(search, dropped);
        // Deleting the other order closes its screen and removes it from the server.
        other.findViewById(R.id.goodsdetail_del).performClick();
        confirm();
        waitFor(other::isFinishing);
        assertFalse(server.dbOrders.containsKey(dropped));

        // Stock of A in warehouses 2 and 1 before receiving, so the changes can be checked as
        // differences.
        int eastA = server.stockOf("2", A), mainA = server.stockOf("1", A);
        main = login("east");
        main.findViewById(R.id.adjust_detail_warehouse).performClick();
        GoodsAllotSearchActivity incoming = (GoodsAllotSearchActivity) follow(main);
        // btn_allotin switches the search to incoming orders before the order is opened.
        incoming.findViewById(R.id.btn_allotin).performClick();
        Activity in = openOrder(incoming, kept);
        ListView received = in.findViewById(R.id.goodsdetail_lists);
        received.performItemClick(null, 0, 0);
        emptiedCountIsRefused();
        received.performItemClick(null, 0, 0);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.goods_edit)).setText("4");
        confirm();
        // Noting 4 against the 5 that were sent shows the difference as local minus sent: 4 − 5 =
        // −1.
        assertEquals("数量差异：-1", ((TextView) received.getAdapter().getView(0, null, received).findViewById(R.id.goods_count_value)).getText().toString());
        assertTrue(in.findViewById(R.id.goodsdetail_check).isEnabled());
        in.findViewById(R.id.goodsdetail_check).performClick();
        confirm();
        // Receiving sets status 2 and moves 5 of A from warehouse 1 to warehouse 2. That is the
        // sent count, not the 4 noted locally.
        waitFor(() -> "2".equals(order.status));
        assertEquals(eastA + 5, server.stockOf("2", A));
        assertEquals(mainA - 5, server.stockOf("1", A));

        // Switching to 调出 after the search does not change what the listed order opens as.
        incoming.findViewById(R.id.btn_allotout).performClick();
        ListView listed = incoming.findViewById(R.id.goodsOrders);
        // The row listed by the incoming search must still open GoodsAllotInDetailActivity.
        listed.getAdapter().getView(0, null, listed).findViewById(R.id.btn_detail).performClick();
        waitFor(() -> shadowOf(incoming).peekNextStartedActivity() != null);
        assertEquals(GoodsAllotInDetailActivity.class.getName(), shadowOf(incoming).getNextStartedActivity().getComponent().getClassName());
    }

    /** Saves a transfer of the given goods lines from the user's warehouse to 东区仓 through the app's api. */
    private static String saveTransfer(String goods) {
        // The goods argument is spliced in as the array's contents, so it must be comma-separated
        // JSON objects.
        String json = "{\"userid\":\"" + UserHolder.currentUser.getUserId() + "\",\"warehouse_id\":\""
                + UserHolder.currentUser.getWarehouseId() + "\",\"towarehouse_id\":\"2\",\"goods\":[" + goods + "]}";
        AtomicReference<String> id = new AtomicReference<>();
        new DborderApiImpl().savedDborder(json, new ResponseCallback<RAllotOrderDto>() {
            @Override
            public void onSuccess(RAllotOrderDto result) {
                id.set(result.getOrder_id());
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the message is stored in place of an id. The wait then ends either
                // way, and the assertion below prints that message.
                id.set(message);
            }
        });
        waitFor(() -> id.get() != null);
        assertTrue(id.get(), server.dbOrders.containsKey(id.get()));
        return id.get();
    }

    /** Searches the order's code on the search screen and opens the row's detail. */
    private static Activity openOrder(GoodsAllotSearchActivity search, String id) throws Exception {
        // Searches by the server's order code and waits until the only row listed is that order,
        // so a result list left from an earlier search is not opened.
        String code = server.dbOrders.get(id).code;
        ((EditText) search.findViewById(R.id.order)).setText(code);
        search.findViewById(R.id.search).performClick();
        ListView list = search.findViewById(R.id.goodsOrders);
        waitFor(() -> list.getAdapter() != null && list.getCount() == 1
                && code.equals(((ROrderAllotListDto.OrderAllotListDto) list.getAdapter().getItem(0)).getOrder_code()));
        // The detail button is clicked on a view the adapter builds for row 0.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_detail).performClick();
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        return follow(search);
    }

    /** Presses 确定 on the dialog shown last. */
    private static void confirm() {
        // Matches the first TextView whose text is exactly 确定 anywhere in the last dialog's view
        // tree.
        inDialog(v -> v instanceof TextView && "确定".contentEquals(((TextView) v).getText())).performClick();
    }

    private static View inDialog(Predicate<View> match) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), match);
    }

    /**
     * Depth-first search that tests each parent before its children and returns the first match,
     * or null when none matches.
     */
    private static View find(View v, Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
