/*
 * Presenter for the page shown when no SMS code arrives. initSendSms fetches an upstream token for
 * a country code and mobile number and passes the result or the error to the view. initSim reports
 * failure to the view at once. Every view call is guarded by isDetached.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.userbase.model.UpstreamTokenObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.login.notreceivesms.NotReceiveSmsCodeContract;

/**
 * 收不到短信解决方案页面Presenter
 */
public final class NotReceiveSmsCodePresenter implements NotReceiveSmsCodeContract.Presenter {

    private NotReceiveSmsCodeContract.View view;
    private Activity activity;

    /**
     * The view must also be an Activity, since it is cast. A null view returns early, leaving
     * activity null, so isDetached stays true and every later view call is skipped.
     */
    public NotReceiveSmsCodePresenter(NotReceiveSmsCodeContract.View loginView) {
        this.view = loginView;
        if (null == view) return;
        activity = (Activity) loginView;
        view.setPresenter(this);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void initSendSms(String countryCode, String mobile) {
        LoginRpcClient.getInstance().getUpstreamToken(countryCode, mobile, new ApiEventListener<UpstreamTokenObject>() {
            @Override
            public void onDataReceived(UpstreamTokenObject upstreamTokenIdlModel) {
                // A null or invalid token is only logged; an attached view still receives the
                // object, even when it is null.
                if (upstreamTokenIdlModel == null || (!upstreamTokenIdlModel.isValid())) {
                    ProfileLogger.error("NotReceiveSmsCodePresenter.initSendSms.getUpstreamToken: upstreamTokenObject can't be used!");
                }
                if (!isDetached()) {
                    view.sendSmsInitSuccess(upstreamTokenIdlModel);
                }
            }

            @Override
            public void onProgress(UpstreamTokenObject upstreamTokenIdlModel, int i) {

            }

            @Override
            public void onException(String errorCode, String reason) {
                // The error is logged even when detached; only the view calls are skipped.
                ProfileLogger.error(StringUtils.join(new String[]{"NotReceiveSmsCodePresenter.initSendSms.getUpstreamToken.onException: code = ", errorCode, "reason = ", reason}));

                if (isDetached()) {
                    return;
                }

                view.showError(errorCode, reason);
                view.sendSmsInitFailed();
            }
        });
    }

    /**
     * Reports SIM initialisation failure to the view without any request.
     */
    @Override
    public void initSim(String countryCode, String mobile) {
        if (isDetached()) {
            return;
        }
        view.simInitFailed();
    }

    private boolean isDetached() {
        if (null == activity || null == view) {
            return true;
        }
        return false;
    }

}
