/*
 * Drives the account-switch screen. It loads the saved login records of the current account's
 * group on a background queue, turns them into list rows on the UI thread, and answers taps by
 * logging out and then either logging in with another record or opening the login page. logout is
 * the shared first step of loginOther and switchAccount, whose follow-up runs only from its
 * success callback. currentGroupId links the steps: getLoginRecordList sets it, logout writes it
 * to preferences, and a later listing reads it back when nobody is logged in.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.datasource.LoginRecordDataSource;
import com.alibaba.android.user.login.change.Callback;
import com.alibaba.android.user.login.change.SwitchAccountContract;
import com.alibaba.android.user.login.change.model.LoginRecordObject;
import com.alibaba.android.user.login.change.view.SwitchRecyclerAdapter;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.TokenParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountSwitchPresenter implements SwitchAccountContract.Presenter {
    /**
     * Rows in display order; getViewModels hands out this same list, so changes show after
     * view.reloadRecordList.
     */
    private List<SwitchRecyclerAdapter.ViewModel> viewModels = new ArrayList<>();
    /**
     * Index from openId to row, rebuilt together with viewModels and used by deleteRecord; if two
     * records share an openId, the map keeps the last one.
     */
    private Map<Long, SwitchRecyclerAdapter.ViewModel> viewModelsByOpenId = new HashMap<>();
    private Activity activity;
    private SwitchAccountContract.View view;
    private String currentGroupId;
    private LoginRecordDataSource recordDataSource;

    /**
     * Registers itself with the view at construction, so the view can call back into this
     * presenter from then on.
     */
    public AccountSwitchPresenter(Activity activity, SwitchAccountContract.View view) {
        this.activity = activity;
        this.view = view;
        this.view.setPresenter(this);
        recordDataSource = (LoginRecordDataSource) ServiceLocator.getInstance().getService("LoginRecordDataSourceImpl");
    }

    /**
     * Opens the login page, marked as coming from account switching, only from logout's success
     * callback; a logout error does nothing.
     */
    @Override
    public void loginOther() {
        ProfileLogger.log("loginOther");
        this.logout(new Callback<Void>() {
            public void onSuccess(Void v) {
                Bundle params = new Bundle();
                params.putString("intent_key_source_from", "from_account_switching");
                LoginNavigator.openLoginPage(activity, params);
            }

            public void onError(String code, String reason) {

            }
        });
    }

    /**
     * Logs out the current account, then logs in with the given record. On success the home page is opened,
     * on failure the user is sent to the sign-up page.
     */
    @Override
    public void switchAccount(LoginRecordObject record) {
        // Skips a null record and the account already logged in, since switching to it would only
        // log the same user out and back in.
        if (record == null || record.openId == AppContextHolder.getInstance().loginManager.getCurrentUid()) {
            return;
        }

        ProfileLogger.log("switchAccount");

        logout(new Callback<Void>() {
            @Override
            public void onSuccess(Void v) {
                login(record);
            }

            @Override
            public void onError(String code, String reason) {

            }
        });
    }

    /**
     * When someone is logged in, this shows progress for the current uid, ends the session, tells
     * mail, space and the cleaner to drop their state, and waits 1000 ms on the main thread before
     * resetting the view and calling back. When nobody is logged in, both happen at once. In the
     * delayed case the callback is skipped if the view is no longer active, so no follow-up login
     * runs for a closed screen. logoutCallback may be null.
     */
    @Override
    public void logout(final Callback<Void> logoutCallback) {
        boolean isCurrentLogin = false;

        if (isLoggedIn()) {
            isCurrentLogin = true;
            view.showLogoutInProcess(AppContextHolder.getInstance().loginManager.getCurrentUid());
            AppContextHolder.getInstance().loginManager.logout(this.activity, true);
            MailInterface.getInstance().onLogout();
            LogoutCleaner.getInstance().clear();
            SpaceInterface.getInstance().onLogout();
            ProfileLogger.log("localLogout success");
        }

        // Saved for the logged-out state: getLoginRecordList reads it back to list the same group,
        // and uses it as the group of an account new to this device.
        PreferenceStore.putString(null, "pref_switch_account_group_id", currentGroupId);

        if (isCurrentLogin) {
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view.isActive()) {
                        view.resetLoginStatus();

                        if (logoutCallback != null) {
                            logoutCallback.onSuccess(null);
                        }
                    }
                }
            }, 1000);
        } else {
            view.resetLoginStatus();
            if (logoutCallback != null) {
                logoutCallback.onSuccess(null);
            }
        }
    }

    /**
     * switch to another account
     *
     * @param record 待切换的帐套数据
     */
    @Override
    public void login(final LoginRecordObject record) {
        if (record == null) {
            return;
        }
        // 无网状态
        if (!ActivityUtils.isNetworkConnected(activity)) {
            ActivityUtils.showToast(R.string.network_no_connection);
            view.setSwitchError(record.openId);
            return;
        }
        // Marks the row busy before the asynchronous login; each failure below goes through
        // callback.onError, which sets the error state on this same openId.
        view.showLoginInProcess(record.openId);

        final Activity activity = this.activity;
        // Success opens home. Failure marks the row failed and picks a fallback: a record with an
        // exclusiveCorpId opens a web login built from its corp and login ids; otherwise mail wins
        // over mobile, so mail opens the password login URL with the mail under "phone", and
        // mobile opens the login page with the number and an optional area code. A record with
        // neither mail nor mobile gets no navigation.
        Callback<Void> callback = new Callback<Void>() {
            @Override
            public void onSuccess(Void v) {
                ProfileLogger.log("login success! go home");
                HomeNavigator.goHome(activity);
            }

            @Override
            public void onError(String code, String reason) {
                view.setSwitchError(record.openId);

                if (record == null) {
                    return;
                }

                if (!TextUtils.isEmpty(record.exclusiveCorpId)) {
                    ProfileLogger.log("nav to sign up, exclusive");
                    Bundle params = new Bundle();
                    params.putString("url", ExclusiveLoginUrlBuilder.build(record.exclusiveCorpId, record.exclusiveLoginId));
                    LightAppRuntimeReverseInterface.getInterfaceImpl().navToNoLoginCommonWebView(activity, params);
                } else {
                    Bundle params = new Bundle();
                    params.putString("intent_key_source_from", "from_account_switching");
                    if (!TextUtils.isEmpty(record.nick)) {
                        params.putString("intent_key_user_name", record.nick);
                    }
                    if (!TextUtils.isEmpty(record.mediaId)) {
                        params.putString("intent_key_user_avatar", record.mediaId);
                    }
                    if (!TextUtils.isEmpty(record.mail)) {
                        ProfileLogger.log("nav to sign up, mail");
                        params.putString("phone", record.mail);
                        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity)
                                .to("https://qr.dingtalk.com/login_pwd_global.html", new BundleExtrasRewriter(params));
                    } else if (!TextUtils.isEmpty(record.mobile)) {
                        ProfileLogger.log("nav to sign up");
                        params.putString("phone", record.mobile);
                        if (!TextUtils.isEmpty(record.stateCode)) {
                            params.putString("areaCode", record.stateCode);
                        }

                        LoginNavigator.openLoginPage(activity, params);
                    }
                }
            }
        };

        // login is based on a existing accountprofile
        UserProfileExtensionObject profile = UserEngine.getInstance().getUserProfileExtension(record.openId);
        // Login needs a profile stored for this openId; without one the failure path runs at once
        // and no token login is tried.
        if (profile == null) {
            ProfileLogger.log("localLogin error: userprofile is null");
            callback.onError("-1", "userprofile is null");
            return;
        }

        com.alibaba.wukong.Callback wrapCallback = new WukongLoginCallback(callback, record, profile, activity);

        // Token login needs a positive openId and a non-empty access token; refresh token and
        // domain are copied as they are. Otherwise the wrapper's onException reports "params
        // error" just like a failed login.
        if (record != null && record.openId > 0 && !TextUtils.isEmpty(record.accessToken)) {
            TokenParam param = new TokenParam();
            param.accessToken = record.accessToken;
            param.refreshToken = record.refreshToken;
            param.domain = record.domain;
            param.openId = record.openId;
            ProfileLogger.logFormat("WukongLogin", "wk login with TokenParam", new Object[0]); // NON-NLS
            AuthService.getInstance().login(param, wrapCallback);
        } else {
            wrapCallback.onException("-1", "params error");
        }
    }

    @Override
    public void deleteRecord(LoginRecordObject record) {
        // Updates the screen before the database: the row found by openId is dropped from
        // viewModels and the view reloads, then the record is deleted. A record with no row still
        // gets the reload and the delete, and the map entry stays until the next listing rebuilds
        // it.
        if (record == null) {
            return;
        }

        // refresh UI
        SwitchRecyclerAdapter.ViewModel viewModel = viewModelsByOpenId.get(record.openId);
        if (viewModel != null) {
            viewModels.remove(viewModel);
        }
        view.reloadRecordList();

        // sync db
        LoginRecordHelper.deleteRecord(this.recordDataSource, record);
    }

    @Override
    public void getLoginRecordList() {

        // Builds the list on a task queue named after this class, off the UI thread, and hands the
        // result to the UI thread.
        ActivityUtils.newTaskQueue(AccountSwitchPresenter.class.getName(), 1).start(new Runnable() {
            @Override
            public void run() {

                List<LoginRecordObject> recordList = new ArrayList<>();

                // Logged in: the current user's stored record decides the group, that group's
                // records are listed, and the user's record is rebuilt and saved so it carries the
                // group id.
                if (isLoggedIn()) {
                    long currentOpenId = AppContextHolder.getInstance().loginManager.getCurrentUid();
                    LoginRecordObject currentUserRecord = recordDataSource.getRecordByUid(currentOpenId);
                    if (currentUserRecord != null) {
                        ProfileLogger.log("login_record.db,  get current user, groupId=" + currentUserRecord.groupId);
                    } else {
                        ProfileLogger.log("login_record.db,  get current user is null");
                    }
                    if (currentUserRecord == null) {
                        // An account new to this device joins the group that the last logout from
                        // this page saved, so accounts signed in one after the other list together.
                        currentUserRecord = LoginRecordHelper.buildRecord(UserEngine.getInstance().getCurrentUserProfile(), null,
                                PreferenceStore.getString(null, "pref_switch_account_group_id", ""));
                        LoginRecordHelper.saveRecord(recordDataSource, currentUserRecord);
                    }
                    // Only a record with a group id has its group loaded; otherwise recordList
                    // stays empty and is refilled below.
                    if (currentUserRecord != null && !TextUtils.isEmpty(currentUserRecord.groupId)) {
                        List<LoginRecordObject> groupRecords = recordDataSource.getRecordsByGroupId(currentUserRecord.groupId, 10);
                        if (!CollectionUtils.isEmpty(groupRecords)) {
                            ProfileLogger.log("login_record.db, get group, size=" + groupRecords.size());
                        }
                        recordList.addAll(groupRecords);
                    }

                    // Rebuilds the current user's record from the live profile, the stored record
                    // and currentGroupId, then takes its group id as currentGroupId for the next
                    // logout to save.
                    LoginRecordObject first = LoginRecordHelper.buildRecord(UserEngine.getInstance().getCurrentUserProfile(), currentUserRecord, currentGroupId);
                    if (first != null) {
                        currentGroupId = first.groupId;
                    }
                    // A logged-in user without group records still gets their own row.
                    if (CollectionUtils.isEmpty(recordList) && first != null) {
                        ProfileLogger.log("login_record.db, get group is null, refill by current user, newGroupId=" + first.groupId);
                        recordList.add(first);
                    }

                    LoginRecordHelper.saveRecord(recordDataSource, first);

                } else {
                    // Logged out: the saved group id is the only way to find records; with none,
                    // the login page opens, this screen finishes and no list is built.
                    currentGroupId = PreferenceStore.getString(null, "pref_switch_account_group_id", "");
                    if (TextUtils.isEmpty(currentGroupId)) {
                        AccountInterface.getInstance().navToLogin(activity, true);
                        activity.finish();
                        return;
                    } else {
                        recordList = recordDataSource.getRecordsByGroupId(currentGroupId, 10);
                    }
                }

                final List<LoginRecordObject> records = recordList;

                // An empty result leaves the current rows and the list as they were.
                if (!CollectionUtils.isEmpty(records)) {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have closed while the queue ran; then nothing
                            // changes.
                            if (!view.isActive()) {
                                return;
                            }

                            // Both collections are rebuilt together so deleteRecord's lookup
                            // matches the rows. Null records and those with openId of zero or less
                            // are skipped, so records with openIds 5, 0 and 7 give two COMMON
                            // rows, 5 and 7.
                            viewModels.clear();
                            viewModelsByOpenId.clear();
                            for (LoginRecordObject record : records) {
                                if (record == null || record.openId <= 0) {
                                    continue;
                                }

                                SwitchRecyclerAdapter.ViewModel viewModel = new SwitchRecyclerAdapter.ViewModel(SwitchRecyclerAdapter.ViewModel.ViewType.RECORD_ITEM, record);
                                viewModel.status = SwitchRecyclerAdapter.ViewModel.StatusType.COMMON;
                                viewModels.add(viewModel);
                                viewModelsByOpenId.put(record.openId, viewModel);
                            }

                            view.reloadRecordList();
                        }
                    });
                }
            }
        });
    }

    @Override
    public List<SwitchRecyclerAdapter.ViewModel> getViewModels() {
        return viewModels;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }

    /**
     * 判断是否登陆
     */
    private static boolean isLoggedIn() {
        return AppContextHolder.getInstance().loginManager.isLogin();
    }
}
