/*
 * Continues a live start once the encode config request ends. Both outcomes call
 * StartLiveUtils.checkLivePermissionSuccess with the permission result and start arguments
 * captured at construction. The only difference is whether the config is passed in or left null,
 * so a failed fetch still lets the start go on.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.live.ui.create.LiveCloudEncodeConfig;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;

/** With the encode config read (or not), the start goes on with the permission result. */
final class EncodeConfigCallback implements Callback<LiveCloudEncodeConfig> {
    final Activity activity;
    final LivePermissionResult result;
    final String conversationId;
    final ArrayList<String> membersUserId;
    final String feedId;
    final String fromSource;
    final Callback<Boolean> finishCallback;

    EncodeConfigCallback(Activity activity, LivePermissionResult result, String conversationId, ArrayList<String> membersUserId,
            String feedId, String fromSource, Callback<Boolean> finishCallback) {
        this.activity = activity;
        this.result = result;
        this.conversationId = conversationId;
        this.membersUserId = membersUserId;
        this.feedId = feedId;
        this.fromSource = fromSource;
        this.finishCallback = finishCallback;
    }

    @Override
    public void onSuccess(LiveCloudEncodeConfig config) {
        StartLiveUtils.checkLivePermissionSuccess(activity, result, conversationId, membersUserId, feedId, fromSource, config, finishCallback);
    }

    @Override
    public void onException(String code, String reason) {
        // The failure code and reason are dropped, and the start goes on without a config.
        StartLiveUtils.checkLivePermissionSuccess(activity, result, conversationId, membersUserId, feedId, fromSource, null, finishCallback);
    }

    /**
     * Progress updates are ignored.
     */
    @Override
    public void onProgress(LiveCloudEncodeConfig data, int progress) {
    }
}
