/*
 * Every call that touches the page first checks through ActivityUtils that the activity is still
 * alive, because identification and login answer asynchronously and may arrive after the page has
 * closed. showSuccess is the one multi-step path: it shows the loading dialog, hands the result to
 * WukongLoginHelper.login2, then dismisses the dialog in either callback before going home or
 * showing the error. The two showNeedIdentifyAgain overloads choose between the native verify
 * route and a no-login web view.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.identify.IdentifyContract;
import com.alibaba.android.user.login.SignUpWithPwdActivity;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

/**
 * The identify view of a login page: loading and errors on the page; a successful identification
 * signs the IM engine in and goes home; a second check opens the verify page (or a web page).
 */
public class BaseIdentifyView implements IdentifyContract.IdentifyView {

    /**
     * The page every action goes through; the loading dialog needs it to be a
     * DingtalkBaseActivity, otherwise loading calls do nothing.
     */
    protected final Activity activity;

    public BaseIdentifyView(Activity activity) {
        this.activity = activity;
    }

    /**
     * No presenter reference is kept, so the view never calls back into one.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @Override
    public void showLoading() {
        // A dead activity gets no dialog, which avoids showing a window on a finished page.
        if (activity instanceof DingtalkBaseActivity && isActive()) {
            ((DingtalkBaseActivity) activity).showLoadingDialog();
        }
    }

    @Override
    public void dismissLoading() {
        // Unlike showLoading this skips the liveness check, so a dialog shown earlier is still
        // dismissed after the page finishes.
        if (activity instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) activity).dismissLoadingDialog();
        }
    }

    @Override
    public boolean isActive() {
        return ActivityUtils.isActivityAlive(activity);
    }

    @Override
    public void showError(String errCode, String errInfo) {
        // Errors arriving after the page is gone are dropped silently.
        if (isActive()) {
            ActivityUtils.showErrorToast(errCode, errInfo);
        }
    }

    @Override
    public void showSuccess(LoginResultModel loginResult) {
        // A null result does nothing: no dialog, no login.
        if (loginResult == null) {
            return;
        }
        // The dialog stays up until login2 calls back through one of the two methods below, each
        // of which dismisses it first.
        showLoading();
        // Passes the identification result with an empty string and "login" as the other two
        // arguments.
        new WukongLoginHelper().login2(loginResult, "", "login", new ApiEventListener<UserProfileExtensionObject>() {
            @Override
            public void onDataReceived(UserProfileExtensionObject profile) {
                dismissLoading();
                // Dismissal above runs regardless; only the navigation home waits for a live page.
                if (isActive()) {
                    SignUpWithPwdActivity.goToHome(activity);
                }
            }

            @Override
            public void onException(String code, String reason) {
                dismissLoading();
                // showError repeats the liveness check, so a late failure on a closed page shows
                // nothing.
                showError(code, reason);
            }
        });
    }

    @Override
    public void showNeedIdentifyAgain(final String checkOldAuthCode, final String tmpAuthCode, final String verifyChannel, String url) {
        // A closed page opens no verify route.
        if (!isActive()) {
            return;
        }
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(RouteConstants.VERIFY_URL, new IntentRewriter() {
            @Override
            public android.content.Intent onIntentRewrite(android.content.Intent intent) {
                // The verify page reads the three codes from these extra keys, so renaming a key
                // here breaks that page.
                intent.putExtra("tempCode", tmpAuthCode);
                intent.putExtra("checkOldAuthCode", checkOldAuthCode);
                intent.putExtra("verifyChannel", verifyChannel);
                return intent;
            }
        });
    }

    @Override
    public void showNeedIdentifyAgain(String url) {
        // Both an empty url and a dead page mean nothing is opened.
        if (TextUtils.isEmpty(url) || !isActive()) {
            return;
        }
        // The web view receives the url inside a Bundle under the key "url".
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToNoLoginCommonWebView(activity, bundle);
    }
}
