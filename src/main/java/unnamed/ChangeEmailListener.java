/*
 * Handles the result of a request to change the login email, started by
 * VerifyPresenter.changeLoginEmail. On failure it hides the loading indicator and shows the error.
 * On success it shows a confirmation dialog whose button finishes the activity. It then writes the
 * new account id into the cached profile as its email, updates and saves that profile, and sends a
 * local LOGIN_EMAIL_UPDATE broadcast.
 */
package unnamed;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

final class ChangeEmailListener implements ApiEventListener {
    final VerifyPresenter presenter;
    final String accountId;

    ChangeEmailListener(VerifyPresenter presenter, String accountId) {
        this.presenter = presenter;
        this.accountId = accountId;
    }

    @Override
    public void onProgress(Object data, int progress) {
    }

    @Override
    public void onException(String code, String msg) {
        this.presenter.view.dismissLoading();
        this.presenter.view.showError(code, msg);
    }

    @Override
    public void onDataReceived(Object data) {
        this.presenter.view.dismissLoading();
        DDAppCompatAlertDialog.Builder b = new DDAppCompatAlertDialog.Builder(this.presenter.activity);
        b.setPositiveButton(ResourceIds4.strings.sure, new FinishOnClickListener(this));
        b.setMessage(ResourceIds4.strings.dt_setting_change_email_success).show();

        // With no current profile, the profile update and the broadcast are skipped, but the
        // success dialog is still shown.
        UserProfileExtensionObject profile = UserEngine.getInstance().getCurrentProfile();
        if (profile != null) {
            profile.accountEmail = this.accountId;
            UserEngine.getInstance().updateProfile(profile);
            UserEngine.getInstance().saveProfile(profile, profile.uid);
            LocalBroadcastManager.getInstance(this.presenter.activity).sendBroadcast(new Intent("com.profile.LOGIN_EMAIL_UPDATE"));
        }
    }
}
