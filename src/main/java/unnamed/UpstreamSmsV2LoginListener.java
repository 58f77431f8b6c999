/*
 * Second-stage callback of the V2 upstream-SMS flow, receiving the profile from
 * WukongLoginHelper.doLogin. On success it reloads all DynamicManager data and calls showNext with
 * three things: the first-stage login result kept at construction, the profile, and the parent's
 * context. Errors go to showError. It does not notify the caller's listener, because
 * UpstreamSmsV2Listener has already called that listener.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.dynamic.DynamicManager;

final class UpstreamSmsV2LoginListener implements ApiEventListener {
    final UpstreamSmsV2Listener parent;
    final LoginResultModel model;

    UpstreamSmsV2LoginListener(UpstreamSmsV2Listener upstreamSmsV2Listener, LoginResultModel loginResultModel) {
        this.parent = upstreamSmsV2Listener;
        this.model = loginResultModel;
    }

    @Override
    public void onDataReceived(Object data) {
        UserProfileExtensionObject result = (UserProfileExtensionObject) data;
        DynamicManager.Companion companion = DynamicManager.Companion;
        DynamicManager.Companion.getInstance().reloadAll();
        this.parent.presenter.view.showNext(this.model, result, this.parent.context);
    }

    @Override
    public void onException(String code, String reason) {
        this.parent.presenter.view.showError(code, reason, this.parent.context);
    }

    @Override
    public void onProgress(Object o, int i) {
    }
}
