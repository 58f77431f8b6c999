/*
 * Receives the outcome of the realm identity check in verifyByEmailCodeV2, which also calls
 * onDataReceived(null) directly when no check is needed. Success ignores the callback data and
 * continues to wukongLogin with the login result captured at construction. Failure broadcasts an
 * error tagged with the context seed and shows it on the view.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.LoginResultModel;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.login.verify.VerifyContract;

final class RealmCheckListener implements ApiEventListener {
    final VerifyPresenter presenter;
    final LoginResultModel model;
    final VerifyContract.VerifyContext context;

    RealmCheckListener(VerifyPresenter presenter, LoginResultModel model, VerifyContract.VerifyContext context) {
        this.presenter = presenter;
        this.model = model;
        this.context = context;
    }

    @Override
    public void onProgress(Object data, int progress) {
    }

    @Override
    public void onException(String code, String msg) {
        presenter.broadcastError(code, msg, context.seed);
        presenter.view.showError(code, msg, context);
    }

    @Override
    public void onDataReceived(Object data) {
        presenter.wukongLogin(model, context);
    }
}
