/*
 * Drives deletion of replays for a list behind IRemoveView. handleLongClick takes a long press
 * only on a replay whose anchorId equals the current user's uid, and shows a confirm dialog.
 * Confirming calls delete, which shows a loading dialog and asks LiveRecordService to delete the
 * record by liveUuid. On success the view drops the row and a local broadcast carries the deleted
 * info. On failure the loading dialog closes and the user sees a no-permission screen or a retry
 * toast.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.live.idl.client.LiveRecordService;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.wukong.Callback;

import unnamed.LiveLogger;
import unnamed.LiveRpcFacade;
import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.ToastUtils;
import unnamed.UserEngine;

/**
 * Deleting replays from the list: a long press on a replay the user hosted asks to delete it;
 * once the server deleted it, the row goes and other lists hear of it.
 */
public final class RemovePresenter {

    /** The list the replays are removed from. */
    public interface IRemoveView {
        void showNoPermUI();

        void onRemoveData(LiveInfoObject info);

        void showLoadingDialog();

        void dismissLoadingDialog();
    }

    private final Activity activity;
    private final IRemoveView view;

    public RemovePresenter(Activity activity, IRemoveView view) {
        this.activity = activity;
        this.view = view;
    }

    /** Whether the long press on info was taken: only the user's own replays can be deleted. */
    public boolean handleLongClick(final LiveInfoObject info) {
        // Returning false leaves the press unconsumed for null info or someone else's replay.
        if (info == null || info.anchorId != UserEngine.getInstance().getCurrentUid()) {
            return false;
        }
        new DDAppCompatAlertDialog.Builder(activity)
                .setMessage(R.string.dt_live_replay_delete_confirm)
                .setPositiveButton(R.string.dt_live_replay_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(info);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }

    void delete(final LiveInfoObject info) {
        view.showLoadingDialog();
        ServiceLocator.get(LiveRecordService.class).deleteLiveRecord(info.liveUuid, LiveRpcFacade.wrapCallback(new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                view.dismissLoadingDialog();
                view.onRemoveData(info);
                // LocalBroadcastManager delivers within this process, so any receiver registered
                // for intent_action_replay_list_changed hears of the deletion, with the info under
                // intent_extra_live_info.
                LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(
                        new Intent("intent_action_replay_list_changed").putExtra("intent_extra_live_info", info));
            }

            @Override
            public void onException(String code, String reason) {
                view.dismissLoadingDialog();
                LiveLogger.log("RemovePresenter-delete failed: ", code, reason);
                // Only the code "403" shows the no-permission UI; every other error code gives a
                // generic retry toast.
                if ("403".equals(code)) {
                    view.showNoPermUI();
                } else {
                    ToastUtils.show(R.string.dt_live_rpc_error_and_try_again_later);
                }
            }

            @Override
            public void onProgress(Void data, int progress) {
            }
        }));
    }
}
