/*
 * Implements the face login view on a base activity. Data requests go to a FaceLoginPresenter
 * built in the constructor with the same activity and trackId; this class itself handles loading
 * dialogs, error dialogs and navigation to fixed setting and result pages. showFaceLoginVerify
 * chains the presenter's verify step (action 5) into its login step, so one call runs the whole
 * face login. A null listener makes each delegating call a no-op.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.FaceIdObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.user.login.facebox.FaceLoginContract;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

public final class FaceLoginView implements FaceLoginContract.View {
    private DingtalkBaseActivity activity;
    private FaceLoginContract.Presenter presenter;
    /**
     * Read only when the presenter is built, so assigning it later does not reach the presenter;
     * the one-argument constructor passes null.
     */
    public String trackId = null;


    public FaceLoginView(DingtalkBaseActivity activity) {
        this.activity = (DingtalkBaseActivity) RefGuard.guard(activity);
        bindPresenter(new FaceLoginPresenter(activity, trackId));
    }

    public FaceLoginView(DingtalkBaseActivity activity, String _trackId) {
        this.activity = (DingtalkBaseActivity) RefGuard.guard(activity);
        this.trackId = _trackId;
        bindPresenter(new FaceLoginPresenter(activity, trackId));
    }

    @Override
    public final void getVerifyResult(String mobile, int action, ApiEventListener<String> listener) {
        if (listener == null) {
            return;
        }
        presenter.getVerifyResult(mobile, action, listener);
    }

    @Override
    public final void getVerifyResult(int action, String zimId, ApiEventListener<String> listener) {
        if (listener == null) {
            return;
        }
        presenter.getVerifyResult(action, zimId, listener);
    }

    @Override
    public final void getFaceId(ApiEventListener<FaceIdObject> listener) {
        if (listener == null) {
            return;
        }
        presenter.getFaceId(listener);
    }

    /**
     * Runs init and SDK verify, then, on success, getLoginResult with the returned zimId, the app
     * key and the account, all reporting to the caller's listener. Action 5 skips the presenter's
     * checkFaceId step.
     */
    @Override
    public final void showFaceLoginVerify(final String mobile, final String account, final ApiEventListener<UserProfileExtensionObject> listener) {
        if (listener == null) {
            return;
        }
        ApiEventListener getVerifyListener = new ApiEventListener<String>() {
            @Override
            public void onProgress(String object, int progress) {

            }

            @Override
            public void onException(String errorCode, String reason) {
                // Error 11093 also clears the stored face uid before the failure is passed on.
                if ("11093".equals(errorCode)) {
                    UserNavigator.setFaceUid("");
                }
                listener.onException(errorCode, reason);
            }

            @Override
            public void onDataReceived(String zimId) {
                presenter.getLoginResult(mobile, zimId, AppKeyProvider.getAppKey(), account, listener);
            }
        };

        // The wrapper replaces the original listener, so the presenter calls the wrapper.
        getVerifyListener = SpmTracker.wrap(getVerifyListener, ApiEventListener.class, activity);

        presenter.getVerifyResult(mobile, 5, getVerifyListener);
    }

    /**
     * Replaces any current presenter; both constructors and setPresenter go through here.
     */
    private void bindPresenter(FaceLoginContract.Presenter presenter) {
        RefGuard.guard(presenter);
        this.presenter = presenter;
    }

    @Override
    public final void showLoading() {
        if (isActive()) {
            activity.showLoadingDialog();
        }
    }

    @Override
    public final void dismissLoading() {
        if (isActive()) {
            activity.dismissLoadingDialog();
        }
    }

    /**
     * An empty msg shows nothing, whatever the code. Code "31" swaps in a fixed resource text, so
     * msg must still be non-empty even though it is not displayed.
     */
    @Override
    public final void showError(String code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        new DDAppCompatAlertDialog.Builder(activity).setMessage("31".equals(code) ? activity.getString(R.string.dt_face_box_reset_error_no_need) : msg).setPositiveButton(R.string.sure, null).show();
    }

    @Override
    public final boolean isActive() {
        return ActivityUtils.isAlive(activity);
    }

    @Override
    public final void nav2OnceSettingPage() {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.vendor.example/user/facebox_once_setting.html");
    }

    @Override
    public final void nav2SettingPage() {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.vendor.example/user/facebox_setting.html");
    }

    @Override
    public final void nav2ResultPage() {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.vendor.example/user/facebox_result.html");
    }

    /**
     * Opens the same result page as the no-argument overload, with title and msg added as the
     * "title" and "message" intent extras.
     */
    @Override
    public final void nav2ResultPage(final String title, final String msg) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.vendor.example/user/facebox_result.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("title", title);
                intent.putExtra("message", msg);
                return intent;
            }
        });
    }

    /**
     * Passes an empty code, so the password-wrong text is always shown as given.
     */
    @Override
    public final void showPasswordWrongDialog() {
        showError("", activity.getString(R.string.password_wrong));
    }

    @Override
    public final void saveStatus2CloudSetting(FaceIdObject status) {
        presenter.saveStatus2CloudSetting(status);
    }

    @Override
    public final FaceIdObject getStatusFromCloudSetting() {
        return presenter.getStatusFromCloudSetting();
    }

    /**
     * The cast throws ClassCastException for a BasePresenter that is not a
     * FaceLoginContract.Presenter.
     */
    @Override
    public final void setPresenter(BasePresenter aBasePresenter) {
        bindPresenter((FaceLoginContract.Presenter) aBasePresenter);
    }
}
