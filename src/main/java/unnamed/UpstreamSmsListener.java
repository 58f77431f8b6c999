/*
 * Callback for the upstream-SMS token login issued by verifyByUpstreamSms. Each outcome closes
 * statistics sub-step "1" and reports a success or failure event. A non-null result is handed to
 * WukongLoginHelper.doLogin together with the upstream token, and UpstreamSmsLoginListener
 * receives the resulting profile. A failure goes to the view at once, or, when needCallback is
 * set, it is written into the presenter's shared ErrorTask and posted five seconds later.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.login.verify.VerifyContract;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

final class UpstreamSmsListener implements ApiEventListener {
    final VerifyPresenter presenter;
    final VerifyContract.VerifyContext context;
    final String upstreamToken;
    /**
     * When true, errors are shown through the presenter's delayed ErrorTask instead of
     * immediately.
     */
    final boolean needCallback;

    UpstreamSmsListener(VerifyPresenter verifyPresenter, VerifyContract.VerifyContext verifyContext, String upstreamToken, boolean z) {
        this.presenter = verifyPresenter;
        this.context = verifyContext;
        this.upstreamToken = upstreamToken;
        this.needCallback = z;
    }

    @Override
    public void onDataReceived(Object data) {
        LoginResultModel loginResultModel = (LoginResultModel) data;
        StatisticsTracker.getInstance().endSub(this.context.statisticId, "1");
        ProfileLogger.report("bh_register_uplink_sms_to_check_succeed");
        if (loginResultModel == null) {
            ProfileLogger.warn("verifyByUpstreamSms upstreamTokenLogin and onDataReceived loginResultModel == null");
            return;
        }
        if (NumberParser.toBoolean(loginResultModel.inActiveToActive, false)) {
            MainModuleInterface.x();
        }
        WukongLoginHelper wukongLoginHelper = new WukongLoginHelper();
        ApiEventListener loginCallback2 = (ApiEventListener) SpmTracker.createProxy(new UpstreamSmsLoginListener(this), ApiEventListener.class, this.presenter.activity);
        wukongLoginHelper.doLogin(this.context.statisticId, loginResultModel, this.upstreamToken, null, loginCallback2);
    }

    @Override
    public void onException(String code, String reason) {
        StatisticsTracker.getInstance().endSub(this.context.statisticId, "1", code);
        ProfileLogger.report("bh_register_uplink_sms_to_check_failed");
        // The single ErrorTask is reused, so its fields are overwritten here. Both upstream verify
        // methods remove any pending post before a new request, and the task checks that the view
        // is still active when it runs.
        if (this.needCallback) {
            this.presenter.errorTask.code = code;
            this.presenter.errorTask.message = reason;
            this.presenter.errorTask.context = context;
            MainThreadHandler.getInstance().postDelayed(this.presenter.errorTask, 5000L);
            return;
        }
        this.presenter.view.showError(code, reason, this.context);
    }

    @Override
    public void onProgress(Object o, int i) {
    }
}
