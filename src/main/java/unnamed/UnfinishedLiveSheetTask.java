/*
 * Shows an action sheet on the current foreground activity, offering to continue, stop or cancel
 * the user's unfinished live. run first reports through CallbackUtils whether an active activity
 * was found. It then shows the sheet only when neither the resume dialog nor an earlier sheet is
 * flagged and the result has live info. Taps go to UnfinishedSheetClickListener with the same live
 * info and result.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkui.actionsheet.DtActionSheet;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.List;

final class UnfinishedLiveSheetTask implements Runnable {
    final UnfinishedLiveTask owner;
    final LivePermissionResult permissionResult;

    UnfinishedLiveSheetTask(UnfinishedLiveTask unfinishedLiveTask, LivePermissionResult result) {
        this.owner = unfinishedLiveTask;
        this.permissionResult = result;
    }

    @Override
    public final void run() {
        Activity activity = ActivityProvider.getCurrentActivity();
        boolean success = ActivityUtils.isActive(activity);
        // The owner is told the outcome before any other check, so it hears true even when a flag
        // or missing live info then blocks the sheet.
        CallbackUtils.onSuccess(this.owner.permissionResult, success);
        if (!success) {
            LiveLogger.log("StartLiveUtils-showLiveUnfinishedDialog: activity inActive");
        } else if (StartLiveUtils.restoreDialogShowing || StartLiveUtils.groupUnfinishedDialogShown) {
            LiveLogger.log("StartLiveUtils-showLiveUnfinishedDialog, isGroupUnfinishedDialogShown=true");
        } else if (this.permissionResult.liveInfo == null) {
            LiveLogger.log("StartLiveUtils-showLiveUnfinishedDialog, liveInfo is null");
        } else {
            List<DtActionSheetItemBuilder> dataList = new ArrayList<>();
            // Ids 1, 2 and 3 are what UnfinishedSheetClickListener matches. Only continue is
            // styled blue, and cancel does nothing beyond closing the sheet.
            dataList.add(new DtActionSheetItemBuilder(activity).setId(1).setStyle(new BlueContentStyle()).setContentText(LiveResources.StringResources.dt_live_continue_live));
            dataList.add(new DtActionSheetItemBuilder(activity).setId(2).setStyle(new ActionSheetItemStyle()).setContentText(LiveResources.StringResources.dt_lv_stop_live));
            dataList.add(new DtActionSheetItemBuilder(activity).setId(3).setStyle(new ActionSheetItemStyle()).setContentText(LiveResources.StringResources.dt_common_cancel));
            final ActionSheetAdapter adapter = new ActionSheetAdapter(activity, dataList);
            // Set before showing, so later runs and showLiveUnfinishedDialog skip their own
            // prompt.
            StartLiveUtils.groupUnfinishedDialogShown = true;
            new DtActionSheet.Builder(activity).setTitle(LiveResources.StringResources.dt_live_resume_my_live_alert_message).setAdapter(adapter, new UnfinishedSheetClickListener(adapter, activity, this.permissionResult.liveInfo, this.permissionResult)).setOnDismissListener(new ActionSheetDismissListener()).create().show();
        }
    }
}
