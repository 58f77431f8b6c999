/*
 * Final callback of the upstream-SMS flow: the profile from doLogin goes to the two-argument
 * showNext with the parent's context, and any error goes to showError. Unlike the V2 and
 * temporary-code flows, it does not reload DynamicManager data or pass the first-stage login
 * result on.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

final class UpstreamSmsLoginListener implements ApiEventListener {
    final UpstreamSmsListener parent;

    UpstreamSmsLoginListener(UpstreamSmsListener upstreamSmsListener) {
        this.parent = upstreamSmsListener;
    }

    @Override
    public void onDataReceived(Object data) {
        UserProfileExtensionObject result = (UserProfileExtensionObject) data;
        this.parent.presenter.view.showNext(result, parent.context);
    }

    @Override
    public void onException(String code, String msg) {
        this.parent.presenter.view.showError(code, msg, parent.context);
    }

    @Override
    public void onProgress(Object o, int i) {
    }
}
