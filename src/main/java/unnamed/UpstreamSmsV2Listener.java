/*
 * Callback for the second-version upstream-SMS login issued by verifyByUpstreamSmsV2. Both
 * outcomes are tracked under Register when loginType equals "register" and under Login otherwise;
 * each also closes statistics sub-step "1" and reports a success or failure event. A non-null
 * result starts WukongLoginHelper.doLogin with the stored token and loginType, with
 * UpstreamSmsV2LoginListener taking the profile. The same result is also passed to the caller's
 * listener at once, without waiting for that login to finish. Failures are shown immediately, or,
 * when needCallback is set, they are routed through the presenter's shared ErrorTask.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.login.verify.VerifyContract;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import java.util.Map;

final class UpstreamSmsV2Listener implements ApiEventListener {
    final VerifyPresenter presenter;
    final String loginType;
    final VerifyContract.VerifyContext context;
    /**
     * Holds the upToken argument of verifyByUpstreamSmsV2, not its upCode; it is passed on to
     * doLogin.
     */
    final String upstreamCode;
    final ApiEventListener listener;
    final boolean needCallback;

    UpstreamSmsV2Listener(VerifyPresenter presenter, String loginType, VerifyContract.VerifyContext context, String upstreamCode, ApiEventListener listener, boolean needCallback) {
        this.presenter = presenter;
        this.loginType = loginType;
        this.context = context;
        this.upstreamCode = upstreamCode;
        this.listener = listener;
        this.needCallback = needCallback;
    }

    @Override
    public void onException(String code, String reason) {
        if (TextUtils.equals(this.loginType, "register")) {
            AnalyticsTracker.track("Login", "Register", "ServerLoginByUpstreamSms", code, reason);
        } else {
            AnalyticsTracker.track("Login", "Login", "ServerLoginByUpstreamSms", code, reason);
        }
        StatisticsTracker.getInstance().endSub(this.context.statisticId, "1", code);
        ProfileLogger.report("bh_register_uplink_sms_v2_to_check_failed");
        // Unlike UpstreamSmsListener, the task is posted with no delay. The caller's listener
        // hears the error first and synchronously; the task that shows the error on the view runs
        // on a later main-thread turn.
        if (this.needCallback) {
            this.presenter.errorTask.code = code;
            this.presenter.errorTask.message = reason;
            this.presenter.errorTask.context = context;
            if (this.listener != null) {
                this.listener.onException(code, reason);
            }
            MainThreadHandler.getInstance().post(this.presenter.errorTask);
            return;
        }
        this.presenter.view.showError(code, reason, this.context);
    }

    @Override
    public void onDataReceived(Object data) {
        LoginResultModel loginResultModel = (LoginResultModel) data;
        if (TextUtils.equals(this.loginType, "register")) {
            AnalyticsTracker.track("Login", "Register", "ServerLoginByUpstreamSms", (Map) null);
        } else {
            AnalyticsTracker.track("Login", "Login", "ServerLoginByUpstreamSms", (Map) null);
        }
        StatisticsTracker.getInstance().endSub(this.context.statisticId, "1");
        ProfileLogger.report("bh_register_uplink_sms_v2_to_check_succeed");
        if (loginResultModel == null) {
            ProfileLogger.warn("verifyByUpstreamSmsV2 upstreamTokenLogin and onDataReceived loginResultModel == null");
            return;
        }
        if (NumberParser.toBoolean(loginResultModel.inActiveToActive, false)) {
            MainModuleInterface.x();
        }
        WukongLoginHelper wukongLoginHelper = new WukongLoginHelper();
        ApiEventListener loginCallback2 = (ApiEventListener) SpmTracker.createProxy(new UpstreamSmsV2LoginListener(this, loginResultModel), ApiEventListener.class, this.presenter.activity);
        wukongLoginHelper.doLogin(this.context.statisticId, loginResultModel, this.upstreamCode, this.loginType, loginCallback2);
        // The caller's listener gets the first-stage result as soon as doLogin has been started; a
        // later doLogin failure reaches only the view.
        if (this.listener != null) {
            this.listener.onDataReceived(loginResultModel);
        }
    }

    @Override
    public void onProgress(Object o, int i) {
    }
}
