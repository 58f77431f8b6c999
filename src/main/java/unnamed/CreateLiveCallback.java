/*
 * Handles the reply to the uniform-live create request that CreateLivePresenter.startLive sends
 * after showing a loading indicator, and dismisses that indicator on both success and failure. On
 * success it either finishes the launch directly or, when a degrade is required, shows a prompt
 * whose continue button goes on without link-mic. On failure it logs, reports and tracks the error
 * and shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.avbase.widget.ConfirmDialog;
import com.alibaba.android.dingtalk.live.business.holmes.IHolmesWorker;
import com.alibaba.android.dingtalk.live.idl.models.CreateLiveRspModel;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.wukong.Callback;

import java.util.HashMap;
import java.util.Map;

final class CreateLiveCallback implements Callback {
    final CreateLivePresenter presenter;
    final DDCallback callback;

    CreateLiveCallback(final CreateLivePresenter presenter, final DDCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        CreateLiveRspModel result = (CreateLiveRspModel) data;
        presenter.view.dismissLoading();
        // Degrade is forced whenever the gray feature switch is on; otherwise the response's
        // degrade flag decides, and a null response, a null degrade model or a flag the parser
        // cannot read falls back to false.
        final boolean shouldDegradeMCS =
                LiveGrayUtils.isGaeGrayFeatureOpen("test_downgrade_rtmp_1213")
                        || (result != null
                        && result.degradeMcsModel != null
                        && NumberParser.toBoolean(result.degradeMcsModel.degrade, false));
        // Without degrade the link-mic choice made in startLive is kept, and the launch ends with
        // the same open, destroy and notify steps as the presenter's direct path.
        if (!shouldDegradeMCS) {
            presenter.openLivePage();
            presenter.previewStrategy.destroy();
            CallbackUtils2.notifySuccess(this.callback, (Object) null);
            return;
        }

        final DDAppCompatAlertDialog.Builder builder;
        Activity aty = presenter.view.getActivity();
        // The prompt text comes from the server's degrade model, so a degrade forced only by the
        // gray switch can show a prompt with no message.
        final String degradeMessage =
                result != null && result.degradeMcsModel != null ? result.degradeMcsModel.message : null;
        // The A/B switch only picks the dialog style; in both styles the prompt cannot be
        // dismissed by touching outside it, so the user has to press one of its two buttons.
        if (AbTestManager.isEnabled("enable_optimize_dialog_v2_android")) {
            final ConfirmDialog.Builder builder2 = new ConfirmDialog.Builder(aty);
            builder2.optimizeStyle = true;
            builder2.message = degradeMessage;
            final ConfirmDialog.Builder builder3 = builder2.setPositiveButton(R.string.dt_live_create_live_continue, new ContinueWithoutLinkMicClick(this))
                    .setNegativeButton(R.string.cancel, new CancelLinkMicClick(this, aty));
            builder3.canceledOnTouchOutside = false;
            builder3.create().show();
        } else {
            builder = new DDAppCompatAlertDialog.Builder(aty);
            builder.setMessage(degradeMessage)
                    .setPositiveButton(R.string.dt_live_create_live_continue, new ContinueWithoutLinkMicDialog(this))
                    .setNegativeButton(R.string.cancel, new CancelLiveDialog(this, aty))
                    .show().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onException(final String errorCode, final String reason) {
        presenter.view.dismissLoading();
        LiveLogger.log("CreateLivePresenter-createLive: failed, errorCode=", errorCode, ", reason=" + reason);
        EventTracker.track("scene_live_start", "1");
        LiveErrorReporter.report(errorCode, reason, presenter.liveInfo.liveUuid, presenter.liveInfo.cid);
        final Map<String, String> args = new HashMap<>();
        // In this failure event "result" is "0", and the error code and reason go alongside it as
        // separate arguments.
        args.put("result", "0");
        args.put("error_code", errorCode);
        args.put("error_msg", reason);
        IHolmesWorker.Provider.get().onEvent("main_flow", "start_live_request", args);
        // Shows the generic failure string when the server gives no reason, and the server's
        // reason text otherwise.
        ToastUtils.show(TextUtils.isEmpty(reason) ? ResourceUtils.getString(R.string.dt_live_create_live_failed_tips) : reason);
    }

    @Override
    public void onProgress(final Object data, final int progress) {}
}
