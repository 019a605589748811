/*
 * Checks the main screen after a real login. Each of nine tiles starts its screen, three sales
 * tiles only show a notice, and back asks for confirmation before finishing. The title's sync
 * refills the offline goods table. The sync test edits that table directly and changes the
 * server's seeded goods, to show how a repeated sync and a failed sync leave the table.
 */
package com.almerio.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.almerio.stubs.StubSeed;
import com.almerio.warehouse.allot.GoodsAllotActivity;
import com.almerio.warehouse.allot.GoodsAllotSearchActivity;
import com.almerio.warehouse.check.CheckSearchActivity;
import com.almerio.warehouse.check.CreateCheckActivity;
import com.almerio.warehouse.db.Goods;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.in.GoodsInActivity;
import com.almerio.warehouse.in.GoodsOrderSearchActivity;
import com.almerio.warehouse.in.GoodsOutActivity;
import com.almerio.warehouse.search.NewGoodsSearchActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Job 4: the main menu's tiles, the sales notice, back confirmation and the goods sync on the title. */
public class MainMenuTest extends AppTestBase {

    @Test
    public void tilesOpenScreensSalesShowsNoticeBackAsks() throws Exception {
        MainActivity main = (MainActivity) login("admin");
        // tiles and screens are parallel arrays: entry i of one pairs with entry i of the other.
        // Both order-search tiles open GoodsOrderSearchActivity.
        int[] tiles = {R.id.in_warehouse, R.id.out_warehouse, R.id.adjust_warehouse, R.id.check_warehouse,
                R.id.search_warehouse, R.id.in_detail_warehouse, R.id.out_detail_warehouse,
                R.id.adjust_detail_warehouse, R.id.check_detail_warehouse};
        Class<?>[] screens = {GoodsInActivity.class, GoodsOutActivity.class, GoodsAllotActivity.class,
                CreateCheckActivity.class, NewGoodsSearchActivity.class, GoodsOrderSearchActivity.class,
                GoodsOrderSearchActivity.class, GoodsAllotSearchActivity.class, CheckSearchActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // resolveActivity confirms that the manifest declares the target, which Android needs
            // before it can start it.
            assertNotNull(main.getPackageManager().resolveActivity(next, 0));
        }
        // None of these three tiles starts a screen, which the empty started queue after the loop
        // confirms.
        for (int sales : new int[] {R.id.sales_warehouse, R.id.sales_detail_warehouse, R.id.search_detail_warehouse}) {
            ShadowToast.reset();
            main.findViewById(sales).performClick();
            assertTrue(ShadowToast.getTextOfLatestToast().contains("功能开发中"));
        }
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Back only shows a dialog and leaves the activity running. Pressing the positive button
        // and idling the looper lets the finish take effect.
        main.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        assertFalse(main.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void titleClickSyncsGoodsAgain() throws Exception {
        MainActivity main = (MainActivity) login("admin");
        ArrayList<View> found = new ArrayList<>();
        // The sync control is found by its title_sync text inside the title bar rather than by an
        // id.
        main.findViewById(R.id.title).findViewsWithText(found, main.getString(R.string.title_sync), View.FIND_VIEWS_WITH_TEXT);
        View sync = found.get(0);
        // Emptying the table first means the 8 rows after the sync must have come from the server.
        DBManager.getInstance().getOfflineGoodsDataManager().delAll();
        sync.performClick();
        waitFor(() -> "更新成功....".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, DBManager.getInstance().getOfflineGoodsDataManager().queryAll().size());

        // A second sync on the same screen starts at page 1 again and replaces a row the server no longer has.
        DBManager.getInstance().getOfflineGoodsDataManager().insert(new Goods("6999999999999", "99", "旧货", "1", "", "OLD", ""));
        ShadowToast.reset();
        sync.performClick();
        waitFor(() -> "更新成功....".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, DBManager.getInstance().getOfflineGoodsDataManager().queryAll().size());

        // A sync that fails after page 1 drops the partial list, so the next login downloads it all.
        StubSeed.Goods fourth = server.seed.goods.set(3, null); // page 2 answers an error
        try {
            sync.performClick();
            waitFor(() -> "更新失败并且数据已清空，请务必重新更新清单～".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.seed.goods.set(3, fourth);
        }
        // Logging in again must reload all 8 rows after the failed sync.
        login("admin");
        assertEquals(8, DBManager.getInstance().getOfflineGoodsDataManager().queryAll().size());
    }
}
