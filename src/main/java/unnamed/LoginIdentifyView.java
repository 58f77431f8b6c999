/*
 * Adapts identity results into an ApiEventListener<IdentifyResultData> instead of showing them on
 * screen. Success becomes status "0" and a code-based need-again becomes status "2" with the
 * temporary code and channel, both sent via onDataReceived, while errors go to onException. A URL
 * need-again opens a web view instead of notifying the listener, and the loading and presenter
 * hooks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

/**
 * 把身份验证结果转给 ApiEventListener 的视图
 * 
 */
public final class LoginIdentifyView extends BaseIdentifyView {
    /**
     * May be null; then each result meant for the listener is dropped without notice.
     */
    private ApiEventListener<IdentifyResultData> listener;

    public LoginIdentifyView(final Activity activity, final ApiEventListener<IdentifyResultData> listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void showSuccess(final LoginResultModel loginResult) {
        if (listener == null) {
            return;
        }
        final IdentifyResultData result = new IdentifyResultData();
        result.status = "0";
        listener.onDataReceived(result);
    }

    @Override
    public void showNeedIdentifyAgain(final String checkOldAuthCode, final String tmpAuthCode,
            final String verifyChannel, String url) {
        if (listener == null) {
            return;
        }
        final IdentifyResultData result = new IdentifyResultData();
        // checkOldAuthCode and url are not copied into the result.
        result.status = "2";
        result.tmpAuthCode = tmpAuthCode;
        result.verifyChannel = verifyChannel;
        listener.onDataReceived(result);
    }

    @Override
    public void showNeedIdentifyAgain(final String url) {
        // Opens the page under the "url" key through navToNoLoginCommonWebView, even when the
        // listener is null; the listener gets no callback for this outcome.
        final Bundle bundle = new Bundle();
        bundle.putString("url", url);
        LightAppRuntimeReverseInterface.getInterfaceImpl().navToNoLoginCommonWebView(activity, bundle);
    }

    @Override
    public void dismissLoading() {
        
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        
    }

    @Override
    public void showLoading() {
        
    }

    @Override
    public void showError(String errCode, String errInfo) {
        if (listener == null) {
            return;
        }
        listener.onException(errCode, errInfo);
    }

}
