/*
 * Handles sign-in: it checks the account and password, logs in, optionally finishes a company
 * choice and stores the user in UserHolder. Before letting the view continue through handleExtras,
 * it makes sure the offline goods list matches that account. Preferences record which account the
 * stored list was downloaded for: IS_COMPANY_KEY with USER_ID_KEY for a personal login, or with
 * RUSER_ID_KEY for a company login. When these match the new login and the list is not empty, the
 * download is skipped; otherwise loadGoods fetches the list page by page. checkUpdate only passes
 * the server's update info to the view.
 */
package com.almerio.warehouse.presenter;

import android.text.TextUtils;

import com.almerio.common.data.Md5Utils;
import com.almerio.common.data.PreferenceUtils;
import com.almerio.common.http.HttpCallback;
import com.almerio.warehouse.UserHolder;
import com.almerio.warehouse.application.WareHouseApplication;
import com.almerio.warehouse.db.manager.DBManager;
import com.almerio.warehouse.dto.RGoodsDto;
import com.almerio.warehouse.dto.RLoginDto;
import com.almerio.warehouse.dto.RUserDto;
import com.almerio.warehouse.dto.UpdateDto;
import com.almerio.warehouse.api.SystemApi;
import com.almerio.warehouse.api.SystemApiImpl;
import com.almerio.warehouse.view.LoginView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends BarcodePresenter {

    private final String logTag = "[" + LoginPresenter.class.getSimpleName() + "] ";

    /**
     * Page for the goods download chain; both login paths set it to 1 before a download, because
     * loadGoods does not reset it at the end or on failure.
     */
    private int page = 1;

    private LoginView view;
    private SystemApi api;

    public LoginPresenter(LoginView view) {
        this.view = view;
        this.api = new SystemApiImpl();
    }

    /**
     * Copies the server's user fields into UserHolder.currentUser, which the other presenters read
     * for user and warehouse ids.
     */
    private void saveUser(RUserDto dto) {
        UserHolder.currentUser.setUserId(dto.getUser_id());
        UserHolder.currentUser.setUserName(dto.getUser_name());
        UserHolder.currentUser.setWarehouseId(dto.getWarehouse_id());
        UserHolder.currentUser.setWarehouseName(dto.getWarehouse());
    }

    /**
     * Pages through the goods list: page 1 wipes the stored list, each page is inserted, and the
     * next page is requested until is_end is 1, when the view is told to continue.
     */
    private okhttp3.Call loadGoods(final String userid) {
        JSONObject params = new JSONObject();
        try {
            params.put("userid", userid);
            params.put("page", page);
        } catch (JSONException e) {
        }
        if (page == 1) {
            view.showLoadingMessage("清单更新中，请稍后...");
        }
        return api.downloadGoodsPage(params.toString(), new HttpCallback<RGoodsDto>() {
            @Override
            public void onFailure(final int code, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed download clears the record of which account owns the list, so
                        // no later login can match it and the list is downloaded again.
                        PreferenceUtils.putBoolean(WareHouseApplication.getContext(), "IS_COMPANY_KEY", false);
                        PreferenceUtils.putString(WareHouseApplication.getContext(), "USER_ID_KEY", "");
                        PreferenceUtils.putString(WareHouseApplication.getContext(), "RUSER_ID_KEY", "");
                        view.dismissLoading();
                        view.showError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(final RGoodsDto goodsDto) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (page == 1) {
                            DBManager.getInstance().getOfflineGoodsDataManager().delAll();
                        }
                        DBManager.getInstance().getOfflineGoodsDataManager().insert(goodsDto.getGoods());
                        page++;
                        if (goodsDto.getIs_end() == 1) {
                            view.dismissLoading();
                            view.handleExtras(null);
                            return;
                        }
                        loadGoods(userid);
                    }
                });
            }
        });
    }

    /**
     * Returns null after error 301001 when either field is empty; the password is sent as its MD5
     * hash.
     */
    public okhttp3.Call login(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            view.showError(301001, "账号不能为空！");
            return null;
        }
        if (TextUtils.isEmpty(password)) {
            view.showError(301001, "密码不能为空！");
            return null;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("user", account);
            params.put("pwd", Md5Utils.md5(password));
        } catch (JSONException e) {
        }
        view.showLoadingMessage("账号校验中，请稍后...");
        return api.login(params.toString(), new HttpCallback<RLoginDto>() {
            @Override
            public void onFailure(final int code, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(final RLoginDto loginDto) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The account is saved as soon as the server accepts the login, before any
                        // company choice or download.
                        view.saveAccount();
                        view.dismissLoading();
                        // When need_choose is "1", the view receives the login result and this
                        // handler stops without storing the user.
                        if ("1".equals(loginDto.getNeed_choose())) {
                            view.showLoginResult(loginDto);
                            return;
                        }
                        // The login response is used directly as the user record.
                        saveUser(loginDto);
                        // Reuse the offline goods list when it was downloaded for this same personal account.
                        if (!PreferenceUtils.getBoolean(WareHouseApplication.getContext(), "IS_COMPANY_KEY", false)
                                && !TextUtils.isEmpty(PreferenceUtils.getString(WareHouseApplication.getContext(), "USER_ID_KEY"))
                                && PreferenceUtils.getString(WareHouseApplication.getContext(), "USER_ID_KEY").equals(loginDto.getUser_id())
                                && DBManager.getInstance().getOfflineGoodsDataManager().queryAll().size() > 0) {
                            view.handleExtras(null);
                            return;
                        }
                        // Ownership is recorded before the download starts; if the download fails,
                        // the failure handler in loadGoods clears these values again.
                        PreferenceUtils.putBoolean(WareHouseApplication.getContext(), "IS_COMPANY_KEY", false);
                        PreferenceUtils.putString(WareHouseApplication.getContext(), "USER_ID_KEY", loginDto.getUser_id());
                        // Resets paging so this download starts at page 1, whatever an earlier
                        // chain left behind.
                        page = 1;
                        loadGoods(loginDto.getUser_id());
                    }
                });
            }
        });
    }

    /**
     * Sends the app version and passes the server's answer to the view on success.
     */
    public okhttp3.Call checkUpdate(String version) {
        JSONObject params = new JSONObject();
        try {
            params.put("version", version);
        } catch (JSONException e) {
        }
        view.showLoadingMessage("检查更新中，请稍后...");
        return api.appUpdate(params.toString(), new HttpCallback<UpdateDto>() {
            @Override
            public void onFailure(final int code, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(final UpdateDto updateDto) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showUpdateInfo(updateDto);
                    }
                });
            }
        });
    }

    /**
     * Finishes a login for a chosen company by sending the user id and company id; it follows the
     * personal path but checks and sets the company keys.
     */
    public okhttp3.Call loginCompany(String uid, String companyId) {
        JSONObject params = new JSONObject();
        try {
            params.put("uid", uid);
            params.put("company_id", companyId);
        } catch (JSONException e) {
        }
        view.showLoadingMessage("账号登陆中，请稍后...");
        return api.chooseCompany(params.toString(), new HttpCallback<RUserDto>() {
            @Override
            public void onFailure(final int code, final String message) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        view.showError(code, message);
                    }
                });
            }

            @Override
            public void onSuccess(final RUserDto userDto) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        saveUser(userDto);
                        // Reuse the offline goods list when it was downloaded for this same company account.
                        if (PreferenceUtils.getBoolean(WareHouseApplication.getContext(), "IS_COMPANY_KEY", false)
                                && !TextUtils.isEmpty(PreferenceUtils.getString(WareHouseApplication.getContext(), "RUSER_ID_KEY"))
                                && PreferenceUtils.getString(WareHouseApplication.getContext(), "RUSER_ID_KEY").equals(userDto.getUser_id())
                                && DBManager.getInstance().getOfflineGoodsDataManager().queryAll().size() > 0) {
                            view.handleExtras(null);
                            return;
                        }
                        // Marks the list as a company download for this user id, so a later
                        // personal login will not reuse it, since that check needs IS_COMPANY_KEY
                        // to be false.
                        PreferenceUtils.putBoolean(WareHouseApplication.getContext(), "IS_COMPANY_KEY", true);
                        PreferenceUtils.putString(WareHouseApplication.getContext(), "RUSER_ID_KEY", userDto.getUser_id());
                        page = 1;
                        loadGoods(userDto.getUser_id());
                    }
                });
            }
        });
    }

}
