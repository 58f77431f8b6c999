/*
 * Callback for the temporary-code login RPC issued by verifyByTmpCodeV2. Each outcome closes
 * statistics sub-step "1", which the presenter opened. A non-null login result starts a second
 * stage through WukongLoginHelper.doLogin, whose profile goes to TmpCodeLoginListener. That
 * listener reads this object's presenter, context and optional outer listener, so the outer
 * listener hears only that the second stage succeeded.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.login.verify.VerifyContract;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

final class TmpCodeListener implements ApiEventListener {
    final VerifyPresenter presenter;
    final VerifyContract.VerifyContext context;
    final ApiEventListener listener;

    TmpCodeListener(VerifyPresenter presenter, VerifyContract.VerifyContext context, ApiEventListener listener) {
        this.presenter = presenter;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onProgress(Object o, int i) {
    }

    @Override
    public void onException(String code, String reason) {
        // The flag is set on the shared context before showError receives that same context.
        this.context.isFromSecureResetPwd = true;
        StatisticsTracker.getInstance().endSub(this.context.statisticId, "1", code);
        this.presenter.view.showError(code, reason, context);
    }

    @Override
    public void onDataReceived(Object data) {
        LoginResultModel loginResultModel = (LoginResultModel) data;
        StatisticsTracker.getInstance().endSub(this.context.statisticId, "1");
        // For a null result, only a warning is logged; the view gets neither showNext nor
        // showError.
        if (loginResultModel == null) {
            ProfileLogger.warn("verifyByTmpCodeV2 and onDataReceived loginResultModel == null");
            return;
        }
        if (NumberParser.toBoolean(loginResultModel.inActiveToActive, false)) {
            MainModuleInterface.x();
        }
        WukongLoginHelper wukongLoginHelper = new WukongLoginHelper();
        ApiEventListener loginCallback2 = (ApiEventListener) SpmTracker.createProxy(new TmpCodeLoginListener(this, loginResultModel), ApiEventListener.class, this.presenter.activity);
        wukongLoginHelper.doLogin(this.context.statisticId, loginResultModel, "", "", loginCallback2);
    }
}
