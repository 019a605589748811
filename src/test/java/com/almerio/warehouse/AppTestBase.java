package com.almerio.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.almerio.stubs.InventoryStubServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Starts the web-service stand-in once on a free loopback port and points the app at it; helpers to
 * wait for answers, type a barcode the way the scanner's keyboard path does, and log in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static InventoryStubServer server;

    @Before
    public void pointAppAtStub() {
        if (server == null) {
            // Port 0 lets the OS choose a free port. The real one is read back through baseUrl().
            server = InventoryStubServer.start(0);
        }
        System.setProperty("inventory.base.url", server.baseUrl());
    }

    /** Runs the main looper until the condition holds; answers arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) {
        // The budget is 10 seconds. fail() throws, so the loop ends there.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs callbacks that OkHttp threads posted to the main thread before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // The short sleep gives the network threads time to post their answers.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Types the barcode into the row's field and presses Enter, as the scanner does. */
    protected static void scan(View row, String barcode) {
        EditText field = (EditText) row.findViewById(R.id.input_content);
        field.append(barcode);
        // Both down and up are sent, so the field's listener fires whichever of the two it
        // handles.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Runs whatever the Enter posted, so callers can assert on the result right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the count dialog shown last: minus leaves an emptied field, plus makes it 1, 确定 refuses it. */
    protected static void emptiedCountIsRefused() {
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText count = (EditText) edit.findViewById(R.id.goods_edit);
        count.setText("");
        // Minus on an empty field must not crash. Plus then starts from nothing and gives 1.
        edit.findViewById(R.id.goods_minus).performClick();
        edit.findViewById(R.id.goods_plus).performClick();
        assertEquals("1", count.getText().toString());
        count.setText("");
        ArrayList<View> ok = new ArrayList<>();
        edit.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("数量不能为空"));
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen that the activity started last, opened as Android would. */
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open(cls, next);
    }

    /** Logs in on the login screen as a user with one company and waits for the main screen. */
    protected static Activity login(String user) throws ClassNotFoundException {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The storage permission request is the first screen it starts; it stays unanswered here.
        shadowOf(login).getNextStartedActivity();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.userpw)).setText("123456");
        login.findViewById(R.id.login).performClick();
        // The login answer arrives off the main thread, so wait for the next screen to be started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login);
    }
}
