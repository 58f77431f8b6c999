/*
 * Drives a viewer's check-in through the room callbacks it registers in attach. Entering the room
 * stores roomId and asks the plugin for the room's active plugins, whose reply starts fetchTask;
 * onTask keeps the task, builds the dialog once and starts the tick. The tick runs on the
 * main-looper handler and reads task and view each second, so close, detach and a successful
 * check-in stop it by removing it from the handler. attach must come before the room is entered,
 * since roomId is set only in onEnterRoomSuccess.
 */
package com.alibaba.android.avbase.plugin.interaction.punch.viewer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.avbase.idl.model.EnterInteractionRoomRspModel;
import com.alibaba.android.avbase.idl.model.ListRoomActivePluginsRspModel;
import com.alibaba.android.avbase.idl.model.LivePunchVO;
import com.alibaba.android.avbase.idl.object.LivePunchVOObject;
import com.alibaba.android.avbase.idl.service.InteractionRoomService;
import com.alibaba.android.avbase.plugin.interaction.IInteractionRoomCallback;
import com.alibaba.android.avbase.plugin.interaction.InteractionPlugin;
import com.alibaba.android.avbase.plugin.interaction.base.IInteractPresent;
import com.alibaba.wukong.Callback;

import unnamed.LiveRpcFacade;
import unnamed.LogUtils;
import unnamed.R;
import unnamed.ServiceManager;
import unnamed.ToastUtils;

/**
 * A viewer's check-in of a live room: when the room's active plugins include "punch", the open
 * task is fetched and, unless the viewer checked in already, the check-in view shows and counts
 * down to the task's end, when it goes. A tap checks in; closing leaves without checking in.
 */
public final class PunchViewerPresenter implements IInteractPresent<Object>, IInteractionRoomCallback {
    static final String PLUGIN_PUNCH = "punch";

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InteractionPlugin plugin;
    private String roomId;
    IPunchAudienceView view;
    LivePunchVOObject task;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (task == null || view == null) {
                return;
            }
            // Rounds the time left up to whole seconds: 1500 ms gives (1500 + 999) / 1000 = 2, 1
            // ms gives 1, and 0 ms or less gives 0, which ends the task.
            long left = (task.endTime - System.currentTimeMillis() + 999) / 1000;
            if (left <= 0) {
                LogUtils.log("Punch: time is up");
                close();
                return;
            }
            view.updateTime(left);
            // Posts itself again; onTask removes any pending tick before running one, so a single
            // countdown chain runs.
            handler.postDelayed(this, 1000);
        }
    };

    public PunchViewerPresenter(Activity activity) {
        this.activity = activity;
    }

    /** Follows the interaction room of plugin. */
    public void attach(InteractionPlugin plugin) {
        this.plugin = plugin;
        plugin.addCallback(this);
    }

    /**
     * Stops the tick, stops hearing the plugin and dismisses the view; task and roomId are left as
     * they are.
     */
    public void detach() {
        handler.removeCallbacks(tick);
        if (plugin != null) {
            plugin.removeCallback(this);
        }
        if (view != null) {
            view.dismissView();
        }
    }

    @Override
    public void onEnterRoomSuccess(EnterInteractionRoomRspModel room) {
        // A null room leaves roomId null, so no plugins are fetched and a later plugin reply
        // fetches no task.
        roomId = room == null ? null : room.roomId;
        if (plugin != null && roomId != null) {
            plugin.fetchActivePlugins(roomId);
        }
    }

    @Override
    public void onGetInteractionNick(String nick) {
    }

    @Override
    public void onGetInteractionPluginInfo(ListRoomActivePluginsRspModel plugins) {
        // A null reply or a null name list counts as no check-in.
        boolean punching = plugins != null && plugins.pluginNames != null && plugins.pluginNames.contains(PLUGIN_PUNCH);
        if (punching && roomId != null) {
            fetchTask();
        }
    }

    @Override
    public void onError(String code, String reason, String roomId) {
        LogUtils.log("Punch: room error ", code, reason);
    }

    void fetchTask() {
        ServiceManager.getService(InteractionRoomService.class).getPunchTask(roomId,
                LiveRpcFacade.wrapCallback(new Callback<LivePunchVO>() {
                    @Override
                    public void onSuccess(LivePunchVO result) {
                        onTask(LivePunchVOObject.fromIdl(result));
                    }

                    @Override
                    public void onException(String code, String reason) {
                        LogUtils.log("Punch: task not fetched ", code, reason);
                    }

                    @Override
                    public void onProgress(LivePunchVO data, int progress) {
                    }
                }));
    }

    void onTask(LivePunchVOObject open) {
        // Skips a missing task, one the viewer already checked in to, one already over, and a
        // finishing activity; the view and the tick stay as they were.
        if (open == null || open.punched || open.endTime <= System.currentTimeMillis() || activity.isFinishing()) {
            return;
        }
        task = open;
        if (view == null) {
            // Built once with the first task's inviter and reused for every later task.
            view = new PunchAudienceDialog(activity, open.inviterId, this);
        }
        view.showView();
        // Removing the pending tick first keeps a second chain from starting when a new task comes
        // while one counts; run() then shows the first count at once.
        handler.removeCallbacks(tick);
        tick.run();
    }

    @Override
    public void action(Object data) {
        final LivePunchVOObject current = task;
        // With no open task, because it was closed or never fetched, a tap does nothing.
        if (current == null) {
            return;
        }
        ServiceManager.getService(InteractionRoomService.class).punch(roomId, current.taskId,
                LiveRpcFacade.wrapCallback(new Callback<LivePunchVO>() {
                    @Override
                    public void onSuccess(LivePunchVO result) {
                        // On success the countdown stops and the view shows success; task stays
                        // set until close.
                        handler.removeCallbacks(tick);
                        if (view != null) {
                            view.onPunchSuccess();
                        }
                    }

                    @Override
                    public void onException(String code, String reason) {
                        LogUtils.log("Punch: check-in failed ", code, reason);
                        // On failure the countdown goes on, so the viewer can tap again before the
                        // end.
                        ToastUtils.show(R.string.dt_live_rpc_error_and_try_again_later);
                    }

                    @Override
                    public void onProgress(LivePunchVO data, int progress) {
                    }
                }));
    }

    @Override
    public void close() {
        // Clearing task also makes a tick that is already running return at once.
        handler.removeCallbacks(tick);
        task = null;
        if (view != null) {
            view.dismissView();
        }
    }
}
