/*
 * Receives the live-info fetch for a replay and reports success or failure to event tracking. On
 * success it stores the info where ReplayActivity keeps it and then passes it to onLiveInfoLoaded.
 * On failure with a valid activity it logs the ids, destroys the ReplayManager instance and shows
 * a dialog that cannot be cancelled and whose button finishes the activity. An A/B switch decides
 * whether that dialog is the new-style ConfirmDialog or the older alert dialog.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.android.avbase.widget.ConfirmDialog;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.Callback;

import unnamed.AbTestManager;
import unnamed.ActivityUtils;
import unnamed.EventTracker;
import unnamed.LiveLogger;
import unnamed.LiveResources;
import unnamed.ResourceUtils;
import unnamed.StringUtils;

final class ReplayLiveInfoCallback implements Callback {
    final ReplayActivity activity;

    ReplayLiveInfoCallback(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(Object object, int count) {
    }

    @Override
    public final void onSuccess(Object liveInfoObject) {
        LiveInfoObject liveInfo = (LiveInfoObject) liveInfoObject;
        // Success and failure use the same event key: "0" marks success and "1" marks failure.
        EventTracker.report("scene_live_record_get_detail", "0");
        // Record playback keeps the info inside replayData; otherwise it is held in
        // pendingLiveInfo. In both cases onLiveInfoLoaded receives the same object.
        if (this.activity.replayData.isRecordPlayback) {
            this.activity.replayData.liveInfo = liveInfo;
        } else {
            this.activity.pendingLiveInfo = liveInfo;
        }
        ReplayActivity.onLiveInfoLoaded(this.activity, liveInfo);
    }

    @Override
    public final void onException(String errorCode, String reason) {
        EventTracker.report("scene_live_record_get_detail", "1");
        if (ActivityUtils.isActivityValid(this.activity)) {
            LiveLogger.log(StringUtils.concat(new String[]{"fetchLiveInfo failed, code=", errorCode, ", reason=", reason, "; cid = ", this.activity.cid, "; uuid = ", this.activity.liveUuid}));
            // The shared replay manager is destroyed before any dialog appears, so it is already
            // gone while the dialog waits for confirmation.
            ReplayManager.InstanceHolder.getInstance().destroy();
            if (AbTestManager.isEnabled("enable_optimize_dialog_v2_android")) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this.activity);
                builder.useNewStyle = true;
                // A null or empty reason falls back to the generic try-again-later string;
                // TextUtils.isEmpty treats the two cases the same.
                builder.title = TextUtils.isEmpty(reason) ? ResourceUtils.getString(LiveResources.StringResources.dt_live_rpc_error_and_try_again_later) : reason;
                builder = builder.setConfirmButton(LiveResources.StringResources.dt_common_i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        LiveLogger.log("ReplayActivity\uff1afetchLiveInfo exception dialog - confirm");
                        ReplayLiveInfoCallback.this.activity.finish();
                    }
                });
                // Back presses and outside taps cannot dismiss the dialog. The confirm button,
                // which finishes the activity, is the way out.
                builder.cancelable = false;
                builder.build().show();
                // Returning here stops the older alert dialog below from also showing.
                return;
            }
            new DDAppCompatAlertDialog.Builder(this.activity).setMessage(TextUtils.isEmpty(reason) ? ResourceUtils.getString(LiveResources.StringResources.dt_live_rpc_error_and_try_again_later) : reason).setPositiveButton(LiveResources.StringResources.dt_common_i_know, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    LiveLogger.log("ReplayActivity\uff1afetchLiveInfo exception dialog - confirm");
                    ReplayLiveInfoCallback.this.activity.finish();
                }
            }).setCancelable(false).show();
        }
    }
}
