/*
 * Handles the stop choice of the unfinished-live dialog: it shows a loading indicator on the
 * activity, asks StartLiveUtils to stop the live described by the conversation id and play object,
 * and hides the loading when the stop call answers either way.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;

/** "Stop the live" in the unfinished-live dialog: the live is stopped, and the dialog may show again later. */
final class AlertStopLiveListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final String conversationId;
    final LivePlayObject livePlayObject;

    AlertStopLiveListener(Activity activity, String conversationId, LivePlayObject livePlayObject) {
        this.activity = activity;
        this.conversationId = conversationId;
        this.livePlayObject = livePlayObject;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared before the stop call, so it is reset whether or not stopping succeeds.
        StartLiveUtils.restoreDialogShowing = false;
        ActivityProvider.showLoading(activity);
        StartLiveUtils.stopLive(activity, StartLiveUtils.buildStopLiveReqForPlay(conversationId, livePlayObject), new LiveCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                ActivityProvider.hideLoading(activity);
            }

            @Override
            public void onException(String code, String reason) {
                // Only a failure shows a toast, with the reason the stop call gave.
                ActivityProvider.hideLoading(activity);
                ToastUtils.show(reason, null, 0);
            }
        });
    }
}
