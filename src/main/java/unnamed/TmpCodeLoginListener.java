/*
 * Second-stage callback for the temporary-code flow, receiving the user profile produced by
 * WukongLoginHelper.doLogin. On success it reloads all DynamicManager data and passes the
 * first-stage login result and the profile to the view's showNext. After that it forwards the
 * first-stage result to the caller's listener, if one was given. Errors go straight to the view
 * and are not forwarded to that listener.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.dynamic.DynamicManager;

final class TmpCodeLoginListener implements ApiEventListener {
    final TmpCodeListener parent;
    final LoginResultModel model;

    TmpCodeLoginListener(TmpCodeListener tmpCodeListener, LoginResultModel loginResultModel) {
        this.parent = tmpCodeListener;
        this.model = loginResultModel;
    }

    @Override
    public void onProgress(Object o, int i) {
    }

    @Override
    public void onDataReceived(Object data) {
        UserProfileExtensionObject result = (UserProfileExtensionObject) data;
        DynamicManager.Companion companion = DynamicManager.Companion;
        DynamicManager.Companion.getInstance().reloadAll();
        this.parent.presenter.view.showNext(this.model, result, this.parent.context);
        if (this.parent.listener != null) {
            this.parent.listener.onDataReceived(this.model);
        }
    }

    @Override
    public void onException(String code, String reason) {
        this.parent.presenter.view.showError(code, reason, parent.context);
    }
}
