/*
 * Runs the login screen through a presenter built with this activity; the overridden LoginView
 * methods (saveAccount, showUpdateInfo, showLoginResult, handleExtras) are how results come back
 * to the screen. Startup asks for storage permissions and checks for an app update once they are
 * granted or already held. A login result opens a company picker, and choosing a company stores it
 * on the current user and logs into it. An update download sends progress as local broadcasts to a
 * receiver that drives the update dialog.
 */
package com.almerio.warehouse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.almerio.common.BaseActivity;
import com.almerio.common.data.PreferenceUtils;
import com.almerio.common.dialog.CustomDialog;
import com.almerio.warehouse.adapter.CompanyAdapter;
import com.almerio.warehouse.dto.RCompanyDto;
import com.almerio.warehouse.dto.RLoginDto;
import com.almerio.warehouse.dto.UpdateDto;
import com.almerio.warehouse.presenter.LoginPresenter;
import com.almerio.warehouse.view.LoginView;
import com.almerio.warehouse.update.UpdateService;
import com.almerio.warehouse.update2.UpdateDialog;
import com.almerio.warehouse.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements LoginView {

    private final String logTag = "[" + LoginActivity.class.getSimpleName() + "] ";
    private LoginPresenter loginPresenter;
    private EditText usernameInput;
    private EditText passwordInput;

    private UpdateDialog updateDialog;
    private UpdateProgressReceiver updateReceiver;

    public LoginActivity() {
        // Created at construction, before onCreate, so the presenter exists by the time initViews
        // wires the buttons and asks for the update check.
        this.loginPresenter = new LoginPresenter(LoginActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    /**
     * The receiver listens for local broadcasts with this action; progress reaches the dialog only
     * while it is registered. It is registered once, on the first download, and goes at destroy.
     */
    private void downloadUpdate(String url) {
        // The null check keeps registration to one, even if OK is pressed again to retry the
        // download.
        if (updateReceiver == null) {
            updateReceiver = new UpdateProgressReceiver();
            LocalBroadcastManager.getInstance(LoginActivity.this).registerReceiver(updateReceiver, new IntentFilter("me.shenfan.UPDATE_APP"));
        }
        // Broadcasts are turned on so progress can reach the receiver registered above under the
        // same action.
        UpdateService.UpdateBuilder.create(url)
                .setStoreName("dmzWareHouse")
                .setSendBroadcast(true)
                .build(LoginActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver exists only if a download was started.
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }
        // Dismissing clears the dialog's shared instance, which holds this activity.
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    private void initViews() {
        usernameInput = (EditText) findViewById(R.id.username);
        passwordInput = (EditText) findViewById(R.id.userpw);
        // Read under the same key that saveAccount writes; focus moves to the password field when
        // a name is filled in.
        String savedUsername = PreferenceUtils.getString(this, "ACCOUNT_KEY");
        if (!TextUtils.isEmpty(savedUsername)) {
            usernameInput.setText(savedUsername);
            passwordInput.requestFocus();
        }
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback = loginPresenter.login(getUsername(), getPassword());
            }
        });
        findViewById(R.id.login_test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs in like the login button; the main screen opens only once the account is
                // accepted.
                callback = loginPresenter.login(getUsername(), getPassword());
            }
        });
        findViewById(R.id.tv_ys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, PrivacyActivity.class);
                startActivity(intent);
            }
        });
        // Called from initViews, so permissions are checked again each time the activity is
        // created.
        requestStoragePermissions();
    }

    private void requestStoragePermissions() {
        List<String> permissionList = new ArrayList<>();
        // Missing permissions are gathered so a single request covers both.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (!permissionList.isEmpty()) {
            // Request code 1 is the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            // With both permissions already granted, the update check runs at once; otherwise it
            // waits for the permission result.
            loginPresenter.checkUpdate(DeviceInfo.get(this));
        }
    }

    @Override
    public void handleExtras(Bundle extras) {
        // The extras are not read; finish removes the login screen from the back stack.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public String getUsername() {
        return usernameInput.getText().toString();
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    @Override
    public void saveAccount() {
        PreferenceUtils.putString(this, "ACCOUNT_KEY", usernameInput.getText().toString());
    }

    @Override
    public void showUpdateInfo(final UpdateDto updateDto) {
        // Nothing is shown when no update is reported.
        if (updateDto.isUpdate()) {
            String info = updateDto.getUpdate_log();
            if (TextUtils.isEmpty(info)) {
                info = "老板～赏脸更新一下呗？新版好好用的哦～";
            }
            // The dialog is kept in a field so the progress receiver and onDestroy can reach it;
            // for a constraint update the close control is hidden.
            updateDialog = UpdateDialog.getInstance(LoginActivity.this).setTitle("是否升级到" + updateDto.getNew_version() + "版本？")
                    .setUpdateInfo(info)
                    .setCloseHidden(updateDto.isConstraint())
                    .setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadUpdate(updateDto.getApk_file_url());
                        }
                    });
            updateDialog.show();
        }
    }

    @Override
    public void showLoginResult(RLoginDto loginDto) {
        // A new list and dialog are built for each login result; the item listener is attached
        // after show but before any tap can arrive.
        final ListView companyList = new ListView(LoginActivity.this);
        companyList.setAdapter(new CompanyAdapter(LoginActivity.this, loginDto.getCompany()));
        final CustomDialog.Builder builder = new CustomDialog.Builder(LoginActivity.this);
        builder.setTitle("请选择账号归属公司").setContentView(companyList).create().show();
        companyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                builder.dismiss();
                // The cast relies on the adapter's items being RCompanyDto objects.
                RCompanyDto company = (RCompanyDto) companyList.getAdapter().getItem(position);
                // The company name and id are stored on the shared current user, with the id as
                // warehouse id, before the company login request goes out.
                UserHolder.currentUser.setCompanyName(company.getCompany_name());
                UserHolder.currentUser.setWarehouseId(company.getCompany_id());
                loginPresenter.loginCompany(company.getUid(), company.getCompany_id());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first result is checked; e.g. if write is granted and read denied, the
                // update check still runs.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loginPresenter.checkUpdate(DeviceInfo.get(this));
                } else {
                    Toast.makeText(this, "拒绝权限，无法检查更新", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private class UpdateProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are dropped while the dialog is missing or hidden.
            if (updateDialog == null || !updateDialog.isShowing()) return;
            // A missing status extra defaults to 0 and is treated as progress; -1 offers a
            // redownload and 1 offers installation.
            int status = intent.getIntExtra("status", 0);
            int progress = intent.getIntExtra("progress", 0);
            if (status == 0) {
                updateDialog.setProgress(progress);
            } else if (status == -1) {
                Toast.makeText(LoginActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                updateDialog.showRedownload();
            } else if (status == 1) {
                updateDialog.showInstall();
            }
        }
    }
}
