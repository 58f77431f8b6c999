/*
 * Declares the two sides of switching between signed-in accounts. The View redraws the record list
 * and marks one account, picked by its openId, as signing out, signing in or failed, or clears
 * those marks. The Presenter loads the records, exposes them as row view models, and switches,
 * logs in, logs out, signs in another account or deletes a record.
 */
package com.alibaba.android.user.login.change;

import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.bizframework.view.BaseView;
import com.alibaba.android.user.login.change.model.LoginRecordObject;
import com.alibaba.android.user.login.change.view.SwitchRecyclerAdapter;

import java.util.List;

/** Switching between the accounts this device has signed in with. */
public interface SwitchAccountContract {

    interface View extends BaseView<Presenter> {
        boolean isActive();

        void reloadRecordList();

        /**
         * The openId is the one held in LoginRecordObject.openId, so the view can find the
         * matching row.
         */
        void showLogoutInProcess(long openId);

        void showLoginInProcess(long openId);

        void resetLoginStatus();

        void setSwitchError(long openId);
    }

    interface Presenter extends BasePresenter {
        void getLoginRecordList();

        List<SwitchRecyclerAdapter.ViewModel> getViewModels();

        void switchAccount(LoginRecordObject record);

        void login(LoginRecordObject record);

        /**
         * With a Void result, onSuccess carries no value; a failure arrives as a code and a
         * reason.
         */
        void logout(Callback<Void> callback);

        void loginOther();

        void deleteRecord(LoginRecordObject record);
    }
}
