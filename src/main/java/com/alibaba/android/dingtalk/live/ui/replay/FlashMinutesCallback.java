/*
 * Handles the result of a request to turn a replay into text for ReplayActivity. Both success and
 * failure first check that the activity is still alive and dismiss its loading dialog. The outcome
 * is then shown as a confirm dialog, a toast or a log line, depending on the result.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import com.alibaba.android.avbase.widget.ConfirmDialog;

import unnamed.ActivityUtils;
import unnamed.FlashMinutesResult;
import unnamed.LiveLogger;
import unnamed.LiveResources;
import unnamed.LoadCallback;
import unnamed.StringUtils;
import unnamed.ToastUtils;

final class FlashMinutesCallback extends LoadCallback {
    final ReplayActivity activity;

    FlashMinutesCallback(ReplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadSuccess(Object data) {
        FlashMinutesResult flashMinutesResult = (FlashMinutesResult) data;
        // Once the activity is no longer alive nothing happens at all, and that includes leaving
        // the loading dialog undismissed.
        if (ActivityUtils.isActivityAlive(this.activity)) {
            this.activity.dismissLoadingDialog();
            if (flashMinutesResult == null) {
                LiveLogger.log("ReplayActivity-FlashMinutes onLoadSuccess result null");
            } else if (flashMinutesResult.status == 0) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this.activity);
                builder.title = this.activity.getString(LiveResources.StringResources.dt_common_video_to_text);
                builder.message = this.activity.getString(LiveResources.StringResources.dt_flash_minutes_live_convert_success_tip);
                builder.setConfirmButton(LiveResources.StringResources.dt_common_i_know, null).build().show();
            } else if (flashMinutesResult.status == 1) {
                ToastUtils.show(LiveResources.StringResources.dt_flash_minutes_live_convert_ing_tip);
            } else if (flashMinutesResult.status == 2) {
                ToastUtils.show(LiveResources.StringResources.dt_flash_minutes_request_fail);
            }
        }
    }

    @Override
    public final void onException(String code, String reason, Throwable exception) {
        LiveLogger.log(StringUtils.concat("LiveReplayActivity: createFlashMinutesFromLiveReplay: onException: code = [", code, "], reason = [", reason, "], cause = [", exception, "]"));
        if (ActivityUtils.isActivityAlive(this.activity)) {
            this.activity.dismissLoadingDialog();
            // Only the reason text reaches the user. The error code and the throwable go to the
            // log alone.
            ToastUtils.showText(reason, null, 0);
        }
    }
}
