/*
 * Drives the login screen end to end against the shared server that AppTestBase starts. The boss
 * account gets a company chooser before the main screen. Empty and wrong passwords keep the user
 * on the login screen. An older app version is offered an update, whose download is checked byte
 * for byte and handed to the installer. The privacy link opens its text. Assertions about requests
 * read server.lastRequests and server.calls, and counts are taken before an action so that calls
 * made by other tests do not matter.
 */
package com.almerio.warehouse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almerio.common.data.PreferenceUtils;
import com.almerio.common.dialog.CustomDialog;
import com.almerio.stubs.InventoryStubServer;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.UserDto;
import com.almerio.warehouse.update.UpdateService;
import com.almerio.warehouse.update2.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/** Jobs 2 and 3: update check and download, log in with company choice, login errors, privacy screen. */
public class LoginTest extends AppTestBase {

    /**
     * Opens a fresh login screen, fills both fields and presses the login button. It returns
     * without waiting, so each caller chooses what to wait for: a dialog, a toast or a started
     * screen.
     */
    private static LoginActivity typeLogin(String user, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // Taking this request off the started queue keeps peekNextStartedActivity null until the
        // login itself starts something.
        shadowOf(login).getNextStartedActivity();   // the storage permission request
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.userpw)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void bossPicksCompanyAndReachesMainWithUserAndGoods() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from an empty UserDto means the ids asserted below can only have been set by
        // this login.
        UserHolder.currentUser = new UserDto();
        LoginActivity login = typeLogin("boss", "123456");
        // The chooser is a CustomDialog, so seeing one showing means the login answer has arrived
        // and been handled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        // The pwd field must equal a fixed hex string, in any letter case, so the server never
        // receives the typed text as it was typed.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", server.lastRequests.get("login").get("pwd").getAsString().toLowerCase());

        Dialog companies = ShadowDialog.getLatestDialog();
        // Reaches the list as the second child of the first view in the dialog's content. This
        // path follows the dialog's layout and stops working if that layout gains or reorders
        // children.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) companies.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(2, list.getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);   // 阿尔梅里奥东区
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        // Picking a company closes the chooser and starts MainActivity. The user, the warehouse
        // and the saved preferences then reflect that company, and the offline goods table holds
        // the server's 8 rows.
        assertFalse(companies.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("3", UserHolder.currentUser.getUserId());
        assertEquals("2", UserHolder.currentUser.getWarehouseId());
        assertEquals("东区仓", UserHolder.currentUser.getWarehouseName());
        assertEquals("boss", PreferenceUtils.getString(app, "ACCOUNT_KEY"));
        assertTrue(PreferenceUtils.getBoolean(app, "IS_COMPANY_KEY", false));
        assertEquals("3", PreferenceUtils.getString(app, "RUSER_ID_KEY"));
        assertEquals(8, DBManager.getInstance().getOfflineGoodsDataManager().queryAll().size());
    }

    @Test
    public void emptyPasswordIsRefusedAndWrongPasswordShowsServerError() {
        // The number of earlier login calls is recorded so the test can show that a refused
        // attempt sends no request.
        int calls = Collections.frequency(server.calls, "login");
        LoginActivity login = typeLogin("admin", "");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码不能为空"));
        assertEquals(calls, Collections.frequency(server.calls, "login"));
        // The test button logs in too: without a password the main screen does not open.
        ShadowToast.reset();
        login.findViewById(R.id.login_test).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("密码不能为空"));
        assertEquals(null, shadowOf(login).peekNextStartedActivity());

        EditText password = (EditText) login.findViewById(R.id.userpw);
        password.setText("654321");
        // The eye icon shows the password as text, with a text keyboard, and hides it again.
        MotionEvent eye = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, password.getWidth() - password.getPaddingRight() - 1, 1, 0);
        password.onTouchEvent(eye);
        // Masking with TYPE_MASK_CLASS ignores the variation flags, so only the input class has to
        // be plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType() & InputType.TYPE_MASK_CLASS);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        password.onTouchEvent(eye);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.login).performClick();
        // 654321 is refused by the server, whose error text reaches a toast, and no screen is
        // started.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("wrong password"));
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void olderVersionGetsUpdateDialogAndDownloadCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With both storage permissions granted, the screen runs its update check instead of
        // waiting on a permission request, so the test can wait for an UpdateDialog.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // The controller is kept so that the screen can be destroyed near the end of the test.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The app reports version 1.0 and the offer names 1.1, which is why the dialog appears.
        assertEquals("1.0", server.lastRequests.get("appupdate").get("version").getAsString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_title)).getText().toString().contains("1.1"));

        Button ok = (Button) dialog.findViewById(R.id.btn_ok);
        ok.performClick();
        // Pressing the button only queues a service start. The test builds UpdateService from that
        // intent and delivers one start command, so the download actually runs.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        // The button turning to 安装 and being visible marks a finished download.
        waitFor(() -> "安装".contentEquals(ok.getText()) && ok.isShown());
        File apk = new File(app.getExternalFilesDir(null), "dmzWareHouse.apk");
        byte[] served = InventoryStubServer.class.getResourceAsStream("/app-update.apk").readAllBytes();
        // Equal lengths with the bundled resource show that the whole file was written under the
        // app's external files directory.
        assertEquals(served.length, apk.length());

        // A finished download also starts a viewer for the file, with the package-archive type and
        // a content uri whose bytes must match the served file.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertArrayEquals(served, app.getContentResolver().openInputStream(install.getData()).readAllBytes());

        // 安装 downloads again: a failure still reaches the dialog once, and nothing after destroy.
        ok.performClick();
        Intent failed = new Intent("me.shenfan.UPDATE_APP").putExtra("status", -1);
        ShadowToast.reset();
        // sendBroadcastSync delivers on this thread, so the toast count can be checked at once.
        // The count staying at 1 after destroy shows the screen no longer receives the broadcast.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(failed);
        assertEquals(1, ShadowToast.shownToastCount());
        screen.destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(failed);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void privacyScreenOpensFromLogin() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // The link opens PrivacyActivity, which shows the privacy_content string resource
        // unchanged.
        login.findViewById(R.id.tv_ys).performClick();
        PrivacyActivity privacy = (PrivacyActivity) follow(login);
        assertEquals(privacy.getString(R.string.privacy_content),
                ((TextView) privacy.findViewById(R.id.privacy_text)).getText().toString());
    }
}
