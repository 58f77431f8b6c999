/*
 * Enters and leaves an interaction room through RPCs and passes the results to registered
 * IInteractionRoomCallback observers through CallbackUtils.runOnUiThread. A successful enterRoom
 * caches the room info and then starts a nick lookup, and fetchActivePlugins caches the plugin
 * list. Room info, nick and plugin list all stay in fields, so an observer added later is handed
 * whatever has already arrived. Notifications loop over a copy-on-write set, so an observer that
 * removes itself during a notification does not disturb the loop. leaveRoom only logs its outcome.
 */
package com.alibaba.android.avbase.plugin.interaction;

import android.text.TextUtils;

import com.alibaba.android.avbase.idl.model.EnterInteractionRoomReqModel;
import com.alibaba.android.avbase.idl.model.EnterInteractionRoomRspModel;
import com.alibaba.android.avbase.idl.model.GetUserRegisterInfoReqModel;
import com.alibaba.android.avbase.idl.model.GetUserRegisterInfoRspModel;
import com.alibaba.android.avbase.idl.model.LeaveInteractionRoomReqModel;
import com.alibaba.android.avbase.idl.model.LeaveInteractionRoomRspModel;
import com.alibaba.android.avbase.idl.model.ListRoomActivePluginsReqModel;
import com.alibaba.android.avbase.idl.model.ListRoomActivePluginsRspModel;
import com.alibaba.android.avbase.idl.service.InteractionRoomService;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.AbTestManager;
import unnamed.ActivePluginsRpcCallback;
import unnamed.BasePlugin;
import unnamed.ErrorInfo2;
import unnamed.ImageIdGenerator;
import unnamed.InteractionRoomRpc;
import unnamed.LeaveRoomRpcCallback;
import unnamed.LogUtils;
import unnamed.ServiceManager;
import unnamed.UserRegisterInfoRpcCallback;

/**
 * 互动直播基础插件，负责进房/出房。
 */
public class InteractionPlugin extends BasePlugin {

    /**
     * 存储的房间信息，主要用于回调中，养成观察者加进队列时，收到回调的情况。进行全量的更新
     */
    EnterInteractionRoomRspModel roomInfo;
    /**
     * 进房后，加载的active插件的列表信息
     */
    ListRoomActivePluginsRspModel pluginInfo;
    /**
     * 进房的昵称
     */
    String nick;

    /**
     * Copy-on-write, so each notification loop iterates a snapshot; because it is a set, adding
     * the same observer twice keeps one entry.
     */
    final Set<IInteractionRoomCallback> callbacks = new CopyOnWriteArraySet<>();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops all observers on destroy; the cached room, nick and plugin fields are left as they
        // are.
        this.callbacks.clear();
    }

    /**
     * @note 自己负责 remove 的时机
     */
    public final void addCallback(final IInteractionRoomCallback callback) {
        if (callback == null) {
            return;
        }

        // Adding and replaying in one task gives the new observer the cached state in this order:
        // room info, nick, plugin info.
        CallbackUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                callbacks.add(callback);
                if (roomInfo != null) {
                    callback.onEnterRoomSuccess(roomInfo);
                }
                // The nick is replayed only when non-empty; the live loop in getInteractionNick
                // delivers it even when empty.
                if (!TextUtils.isEmpty(nick)) {
                    callback.onGetInteractionNick(nick);
                }
                if (pluginInfo != null) {
                    callback.onGetInteractionPluginInfo(pluginInfo);
                }
            }
        });
    }

    /**
     * @note 自己负责 remove 的时机
     */
    public final void removeCallback(final IInteractionRoomCallback callback) {
        if (callback == null) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                callbacks.remove(callback);
            }
        });
    }

    /**
     * extendInfo matters only when the only-push A/B switch is on: 1 sends isOnlyPush="1" and any
     * other value sends "0". With the switch off, the key is absent.
     */
    public final void enterRoomByCid(final String roomId, String cid, @PushChannel int extendInfo) {

        final Map<String, String> params = new HashMap<>();
        if (AbTestManager.isOnlyPushEnabled()) {
            params.put("isOnlyPush", extendInfo == 1 ? "1" : "0");
        }

        // With a cid, the org nick is looked up first and the room is entered on both success and
        // failure, so a failed lookup only leaves out the nick parameter.
        if (TextUtils.isEmpty(cid)) {
            enterRoom(roomId, params);
        } else {
            params.put("cid", cid);
            ImageIdGenerator.getCurUserNickInOrg(cid, new DDCallback() {
                @Override
                public void onSuccess(Object o) {
                    String nickName = (String) o;
                    LogUtils.log("getCurUserNickInOrg success, enterRoom");
                    params.put("nick", nickName);
                    enterRoom(roomId, params);
                }

                @Override
                public void onFail(ErrorInfo2 errorInfo) {
                    LogUtils.log("enterRoom fail ", errorInfo.errorMsg);
                    enterRoom(roomId, params);
                }
            });
        }
    }

    /**
     * Returns for a null or empty roomId, so observers get neither success nor onError in that
     * case.
     */
    public final void enterRoom(final String roomId, final Map<String, String> extension) {
        LogUtils.log("enterRoom roomId = ", roomId);
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        EnterInteractionRoomReqModel reqModel = new EnterInteractionRoomReqModel();
        reqModel.roomId = roomId;
        reqModel.extension = extension;
        InteractionRoomRpc.enterRoom(reqModel, new Callback<EnterInteractionRoomRspModel>() {

            @Override
            public void onSuccess(final EnterInteractionRoomRspModel rspModel) {
                LogUtils.log("enterRoom success");
                // Cached before the UI post, so observers added from here on receive it through
                // the replay in addCallback.
                roomInfo = rspModel;
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (IInteractionRoomCallback callback : callbacks) {
                            callback.onEnterRoomSuccess(rspModel);
                        }
                    }
                });
                // The nick lookup starts only after a successful enter, so a failed enter never
                // produces onGetInteractionNick.
                getInteractionNick(roomId);
            }

            @Override
            public void onException(final String code, final String reason) {
                LogUtils.log("enterRoom error s = ", code, reason);
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (IInteractionRoomCallback callback : callbacks) {
                            // roomId is passed back so observers can tell which room failed;
                            // fetchActivePlugins reports its errors through the same onError.
                            callback.onError(code, reason, roomId);
                        }
                    }
                });
            }

            @Override
            public void onProgress(EnterInteractionRoomRspModel rspModel, int i) {
            }
        });
    }

    /**
     * Observers hear neither result, and the cached roomInfo, nick and pluginInfo are not cleared.
     */
    public final void leaveRoom(final String roomId) {
        LogUtils.log("leaveRoom roomId = ", roomId);
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        LeaveInteractionRoomReqModel reqModel = new LeaveInteractionRoomReqModel();
        reqModel.roomId = roomId;

        Callback<LeaveInteractionRoomRspModel> callback = new Callback<LeaveInteractionRoomRspModel>() {
            @Override
            public void onSuccess(final LeaveInteractionRoomRspModel leaveRoomRspModel) {
                if (leaveRoomRspModel == null) {
                    LogUtils.log("leaveRoomRspModel = null");
                    return;
                }
            }

            @Override
            public void onException(final String code, final String reason) {
                LogUtils.log("leave exception s = ", code, ";s1 = ", reason);
            }

            @Override
            public void onProgress(LeaveInteractionRoomRspModel leaveVideoRoomRspModel, int i) {
            }
        };

        LeaveRoomRpcCallback rpcCallback = new LeaveRoomRpcCallback(callback);
        ServiceManager.getService(InteractionRoomService.class).leaveInteractionRoom(reqModel, rpcCallback);
    }

    public final void fetchActivePlugins(final String roomId) {
        LogUtils.log("getActivePluginInfo roomId = ", roomId);
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        ListRoomActivePluginsReqModel reqModel = new ListRoomActivePluginsReqModel();
        reqModel.roomId = roomId;
        Callback<ListRoomActivePluginsRspModel> callback = new Callback<ListRoomActivePluginsRspModel>() {
            @Override
            public void onSuccess(final ListRoomActivePluginsRspModel rspModel) {
                // A null response is logged and is neither cached nor reported.
                if (rspModel == null) {
                    LogUtils.log("getActivePluginInfo = null");
                    return;
                }

                pluginInfo = rspModel;
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (IInteractionRoomCallback callback : callbacks) {
                            callback.onGetInteractionPluginInfo(rspModel);
                        }
                    }
                });
            }

            @Override
            public void onException(final String code, final String reason) {
                LogUtils.log("getActivePluginInfo exception s = ", code, ";s1 = ", reason);
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (IInteractionRoomCallback callback : callbacks) {
                            callback.onError(code, reason, roomId);
                        }
                    }
                });
            }

            @Override
            public void onProgress(ListRoomActivePluginsRspModel rspModel, int i) {
            }
        };

        ActivePluginsRpcCallback rpcCallback = new ActivePluginsRpcCallback(callback);
        ServiceManager.getService(InteractionRoomService.class).listRoomActivePlugins(reqModel, rpcCallback);
    }

    /**
     * 设置弹幕的开关
     */
    public final void setBarrageDisabled(boolean disabled) {
        // Edits the cached room config in place, so later isBarrageDisabled checks and replays to
        // new observers see the new value. With no room info it does nothing.
        if (roomInfo != null && roomInfo.configModel != null) {
            roomInfo.configModel.enableBarrage = !disabled;
        }
    }

    public static boolean isBarrageDisabled(EnterInteractionRoomRspModel roomInfo) {
        // Any missing link counts as enabled: a null room, config or flag returns false, and only
        // an explicit false flag returns true.
        if (roomInfo == null || roomInfo.configModel == null || roomInfo.configModel.enableBarrage == null) {
            return false;
        }
        return !roomInfo.configModel.enableBarrage;
    }

    private void getInteractionNick(final String roomId) {
        LogUtils.log("getInteractionNick roomId = ", roomId);
        if (TextUtils.isEmpty(roomId)) {
            return;
        }

        GetUserRegisterInfoReqModel reqModel = new GetUserRegisterInfoReqModel();
        reqModel.roomId = roomId;
        Callback<GetUserRegisterInfoRspModel> callback = new Callback<GetUserRegisterInfoRspModel>() {
            @Override
            public void onSuccess(final GetUserRegisterInfoRspModel rspModel) {
                if (rspModel == null) {
                    LogUtils.log("getUserRegisterInfo = null");
                    return;
                }

                // Stored even when empty; addCallback will not replay an empty value.
                nick = rspModel.nick;
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (IInteractionRoomCallback callback : callbacks) {
                            callback.onGetInteractionNick(nick);
                        }
                    }
                });
            }

            @Override
            public void onException(final String code, final String reason) {
                // Failures are only logged; observers get no onError for the nick lookup.
                LogUtils.log("getInteractionNick exception s = ", code, ";s1 = ", reason);
            }

            @Override
            public void onProgress(GetUserRegisterInfoRspModel rspModel, int i) {
            }
        };

        UserRegisterInfoRpcCallback rpcCallback = new UserRegisterInfoRpcCallback(callback);
        ServiceManager.getService(InteractionRoomService.class).getUserRegisterInfo(reqModel, rpcCallback);
    }

    /**
     * Annotation placed on enterRoomByCid's extendInfo; it declares no elements.
     */
    public @interface PushChannel {
    }
}
