/*
 * Acts on whether a share's target is inside the realm. Inside, an exception or a null answer runs
 * the action; outside, a dialog is posted to the main thread instead. For file types 2 and 6 with
 * the file_transfer config on, the dialog is a warning that lets the user confirm and still run
 * the action. Otherwise an informational tip is shown and the action does not run.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.wukong.Callback;

final class RealmTransferCallback implements Callback<Boolean> {

    final Runnable action;
    final int type;
    final Activity activity;

    RealmTransferCallback(Runnable action, int type, Activity activity) {
        this.action = action;
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Boolean isRealmData) {
        // A null answer falls to the else branch and runs the action, just as true does.
        if (isRealmData != null && !isRealmData) {
            boolean fileTransferLimit = RealmInterface.getInstance().getBooleanOrDefault("file_transfer", true);
            // 2/6: 文件类型, 3: 收藏
            if (fileTransferLimit && (type == 2 || type == 6)) {
                Runnable realmTransferWarningTask = new FileTransferWarningTask(activity, action);
                MainThreadHandler.getHandler().post(realmTransferWarningTask);
            } else {
                Activity activity = this.activity;
                int type = this.type;
                int tipsResId = ResourceIds2.StringIds.dt_realm_msg_transfer_dialog_tips;
                // The tip is chosen by type: 2 and 6 get the file tip, 3 the favorite tip, and
                // anything else the message tip; type 1, for example, shows the message tip.
                if (type == 2 || type == 6) {
                    tipsResId = ResourceIds2.StringIds.dt_file_descrpt_dialog_tips;
                } else if (type == 3) {
                    tipsResId = ResourceIds2.StringIds.dt_realm_favorite_trasnfer_tips;
                }

                Runnable realmTransferTipstask = new TransferTipsDialogTask(activity, tipsResId);
                MainThreadHandler.getHandler().post(realmTransferTipstask);
            }
        } else if (action != null) {
            action.run();
        }
    }

    @Override
    public final void onException(String code, String reason) {
        if (action != null) {
            action.run();
        }
        ImLogger.logInfo("realm", StringUtils.concat(new String[]{" checkRealmShareMessage failed:", code}));
    }

    @Override
    public final void onProgress(Boolean object, int progress) {
    }
}
