/*
 * Handles a tap on the unfinished-live action sheet according to the item id. Continue shows
 * loading and reuses the stored permission result through handlePermissionResult, with the live's
 * cid and no members, feed, source, callback or bundle. Stop shows loading, sends a stop request
 * built from the live info, and hides loading on either outcome. The sheet closes after any
 * builder item, including cancel.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;

final class UnfinishedSheetClickListener implements DialogInterface.OnClickListener {
    final ActionSheetAdapter adapter;
    final Activity activity;
    final LiveInfoObject liveInfo;
    final LivePermissionResult permissionResult;

    UnfinishedSheetClickListener(ActionSheetAdapter actionSheetAdapter, Activity activity, LiveInfoObject liveInfoObject, LivePermissionResult livePermissionResult) {
        this.adapter = actionSheetAdapter;
        this.activity = activity;
        this.liveInfo = liveInfoObject;
        this.permissionResult = livePermissionResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object obj = this.adapter.getItem(which);
        // Items that are not builders leave the sheet open.
        if (obj instanceof DtActionSheetItemBuilder) {
            long id = ((DtActionSheetItemBuilder) obj).getId();
            if (id == 1) {
                LiveLogger.log("StartLiveUtils-showLiveUnfinishedDialog: continue");
                ActivityProvider.showLoading(this.activity);
                // Passing a null bundle also resets the stored result's bundle to null before it
                // is handled.
                StartLiveUtils.handlePermissionResult(this.activity, this.liveInfo.cid, null, null, null, null, null, this.permissionResult);
            } else if (id == 2) {
                ActivityProvider.showLoading(this.activity);
                LiveLogger.log("StartLiveUtils-showLiveUnfinishedDialog: stopLive");
                // The anonymous callback only hides loading; no other UI reacts to the stop
                // outcome here.
                StartLiveUtils.stopLive(this.activity, StartLiveUtils.buildStopLiveReq(this.liveInfo.cid, this.liveInfo), new LiveCallback<Object>() {
                    @Override
                    public final void onSuccess(Object result) {
                        ActivityProvider.hideLoading(UnfinishedSheetClickListener.this.activity);
                    }

                    @Override
                    public final void onException(String code, String reason) {
                        ActivityProvider.hideLoading(UnfinishedSheetClickListener.this.activity);
                    }
                });
            }
            dialog.dismiss();
        }
    }
}
