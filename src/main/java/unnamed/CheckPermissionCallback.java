/*
 * Handles the server's answer to the permission check made before starting a live. It keeps the
 * start's arguments unchanged and passes them, with the result, to
 * StartLiveUtils.handlePermissionResult once the unmet requirements have been turned into guide
 * items. A null result or an exception hides the loading indicator and shows a toast. Only the
 * exception path also reports to finishCallback.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.wukong.Callback;

import java.util.ArrayList;

/**
 * The permission answer of a start: each requirement not met becomes a guide item, then the start
 * goes on; a failure ends it with a toast.
 */
final class CheckPermissionCallback implements Callback<LivePermissionResult> {
    final Activity activity;
    final String conversationId;
    final ArrayList<String> membersUserId;
    final String feedId;
    final String fromSource;
    final Callback<Boolean> finishCallback;
    final Bundle bundle;

    CheckPermissionCallback(Activity activity, String conversationId, ArrayList<String> membersUserId, String feedId,
            String fromSource, Callback<Boolean> finishCallback, Bundle bundle) {
        this.activity = activity;
        this.conversationId = conversationId;
        this.membersUserId = membersUserId;
        this.feedId = feedId;
        this.fromSource = fromSource;
        this.finishCallback = finishCallback;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(LivePermissionResult result) {
        // A null result ends here without calling finishCallback, so the caller hears nothing
        // about this start.
        if (result == null) {
            ActivityProvider.hideLoading(activity);
            ToastUtils.show(LiveResources.StringResources.dt_live_rpc_error_and_try_again_later);
            return;
        }
        if (result.permissionInfos != null) {
            ArrayList<GuideItem> guides = new ArrayList<>();
            for (LivePermissionItem item : result.permissionInfos) {
                // Only a satisfied value of exactly 1 counts as met; for example, items with
                // satisfied values 0, 1 and 2 give two guide items.
                if (item.satisfied != 1) {
                    guides.add(new GuideItem(item.type, item.orgId));
                }
            }
            // This replaces any guide items already on the result; when permissionInfos is null
            // they are left as they were.
            result.guideItems = guides;
        }
        StartLiveUtils.handlePermissionResult(activity, conversationId, membersUserId, feedId, fromSource, finishCallback, bundle, result);
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("StartLiveUtils-checkLivePermission: code=", code, "; reason=", reason);
        ActivityProvider.hideLoading(activity);
        ToastUtils.show(reason, null, 0);
        if (finishCallback != null) {
            finishCallback.onException(code, reason);
        }
    }

    @Override
    public void onProgress(LivePermissionResult data, int progress) {
    }
}
