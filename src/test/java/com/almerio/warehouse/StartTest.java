/*
 * Starts the app through the package's launcher intent, as the home screen would, after saving an
 * account name in preferences. The launcher's target must be LoginActivity. It shows the saved
 * name, puts focus on the password field and starts with an empty local goods-in table.
 */
package com.almerio.warehouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.almerio.common.data.PreferenceUtils;
import com.almerio.warehouse.application.WareHouseApplication;
import com.almerio.warehouse.db.manager.DBManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app starts as Android starts it and shows the login screen. */
public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsLoginWithSavedUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof WareHouseApplication);
        PreferenceUtils.putString(app, "ACCOUNT_KEY", "admin");

        // The launcher class is looked up from the manifest rather than named, so a different
        // launcher target fails the cast or the assertions.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<LoginActivity> cls = (Class<LoginActivity>) Class.forName(launch.getComponent().getClassName());
        LoginActivity login = open(cls, launch);

        assertEquals("admin", ((EditText) login.findViewById(R.id.username)).getText().toString());
        assertTrue(login.findViewById(R.id.userpw).hasFocus());
        assertEquals(0, DBManager.getInstance().getGoodsInDBManager().loadAll().size());
    }
}
