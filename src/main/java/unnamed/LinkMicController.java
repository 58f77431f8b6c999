/*
 * Drives one viewer's link-mic session around a small integer state machine in transitionStatus.
 * User actions, pushes and client events move that machine through onLinkMicAction. An invite push
 * that names the current user while the state is 0 or 1 stores the conference id and runs
 * initClient. initClient creates and initialises a LinkMicClient, attaches member, stats and
 * app-lifecycle listeners, then shows the invite dialog, and acceptLinkMic joins with the stored
 * confId. The session ends through the user (endLinkMic, rejectLinkMic), the anchor (own member
 * removed, or a TERMINATE command) or a client error. Registered LinkMicCallbacks hear of invites,
 * success, beauty changes and the end.
 */
package unnamed;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.android.avbase.linkmic.ILinkMicManager;
import com.alibaba.android.dingtalk.live.business.holmes.IHolmesWorker;
import com.alibaba.android.dingtalk.live.business.holmes.PlayHolmesWorker;
import com.alibaba.android.dingtalk.live.linkmics.models.ApplyForLinkMicReqModel;
import com.alibaba.android.dingtalk.live.linkmics.models.CancelApplyForLinkMicReqModel;
import com.alibaba.android.dingtalk.live.player.linkmic.LinkMicContract;
import com.alibaba.android.dingtalk.live.rpc.models.LinkMicConfUserModel;
import com.alibaba.android.dingtalk.live.rpc.models.push.LinkMicInvitePushModel;
import com.alibaba.android.dingtalk.live.rpc.models.push.LinkMicMemberStatusPushModel;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.utils.IActionListener;
import com.alibaba.android.mcslive.ILiveSession;
import com.alibaba.android.mcslive.LiveMember;
import com.alibaba.android.mcslive.RejectType;
import com.alibaba.android.mcslive.commands.CommandTypeV2;
import com.alibaba.android.mcslive.push.IPushEventListener;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.taobao.taolive.sdk.utils.DingTalkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class LinkMicController implements LinkMicContract.Presenter, ILiveSession.MemberCommandListener, ILiveSession.MemberListener {
    final LinkMicContract.View view;
    final ILinkMicManager.DataProvider dataProvider;
    /**
     * A copy-on-write list lets callbacks be added or removed while a notification loop runs; each
     * loop iterates over a snapshot and never throws ConcurrentModificationException.
     */
    final List<ILinkMicManager.LinkMicCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Created in initClient and nulled by destroyClient. The presenter methods that use it check
     * for null first and do nothing without it.
     */
    ILinkMicClientInterface client;
    /**
     * The state read and written by transitionStatus. It is 0 when idle and becomes 1 after action
     * 0, 3 after an invite from 0, 2 after an invite while 1, and 4 once joined. The end actions
     * and reset return it to 0.
     */
    int linkMicStatus;
    /**
     * Kept so destroyClient can remove the same stats listener instance that initClient added.
     */
    ILiveSession.LiveSdkStatsListener liveSdkStatsListener;
    IPushEventListener<LinkMicMemberStatusPushModel> memberStatusListener;

    /**
     * The conference id from the last invite push that was taken. It is passed to setLiveInfo and
     * join and cleared by reset.
     */
    private String confId;
    IPushEventListener<LinkMicInvitePushModel> invitePushListener;
    private final String cid;
    private final String uuid;
    private final long conversationId;
    /**
     * Non-null while registered with the lifecycle monitor. initClient registers it once per
     * client and destroyClient unregisters and clears it.
     */
    private APPStateListener appStateListener;

    LinkMicController(ILinkMicManager.LinkMicParams nodeConf, ILinkMicManager.DataProvider dataProvider) {
        cid = nodeConf.cid;
        uuid = nodeConf.uuid;
        conversationId = nodeConf.conversationId;
        this.dataProvider = dataProvider;
        view = new LinkMicView(this, dataProvider);
        LiveLogger.info("[mcs] LinkMicController-", "watchInvitePush mInvitePushListener = ", invitePushListener);
        if (invitePushListener == null) {
            invitePushListener = new IPushEventListener<LinkMicInvitePushModel>() {
                @Override
                public final void onPushEvent(LinkMicInvitePushModel LinkMicInvitePushModel) {
                    LinkMicInvitePushModel model = LinkMicInvitePushModel;
                    // Pushes without conference info or invitee are logged and dropped.
                    if (model.confInfo != null && model.confInvitee != null) {
                        String myUid = String.valueOf(UserEngine.getInstance().getCurrentUid());
                        LinkMicConfUserModel invitee = model.confInvitee;
                        LiveLogger.info("[mcs] LinkMicController-", "[mcs] self=", myUid, "; userId=", invitee.attendStatus);

                        // An invite is taken only if it names the current user, has attendStatus
                        // 1, and the state is 0 or 1. For example, a push for this user while the
                        // state is 4 is ignored. A taken invite moves the state 0 to 3 or 1 to 2,
                        // then stores the conference id and starts the client.
                        if (!TextUtils.equals(myUid, invitee.userId) || invitee.attendStatus != 1 ||
                                !(getLinkMicStatus() == 1 || getLinkMicStatus() == 0)) {
                            LiveLogger.info("[mcs] not self");
                        } else {
                            onLinkMicAction(1);
                            confId = model.confInfo.conferenceId;
                            initClient();
                        }
                    } else {
                        LiveLogger.info("[mcs] LinkMicController-", "invited: invalid data");
                    }
                }
            };
            PushService.invitePush.register(invitePushListener);
        }
    }

    /**
     * The listeners are removed before destroy so the client no longer calls back into this
     * controller. Nulling the field then turns later presenter calls into no-ops. A second call
     * finds both fields null and only clears the activity holder again.
     */
    final void destroyClient() {
        LiveLogger.info("[mcs] LinkMicController-", "destroyClient mClient = ", client);
        if (client != null) {
            client.removeLiveSdkStatsListener(liveSdkStatsListener);
            client.removeMemberCommandListener(this);
            client.removeMemberListener(this);
            client.destroy();
            client = null;
        }
        if (appStateListener != null) {
            LiveLogger.info("[mcs] LinkMicController-", "removeAppStatusListener");
            ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE"))
                    .unregisterAppStateListener(appStateListener);
            appStateListener = null;
        }
        // The activity holder is cleared on every teardown; initClient sets it once a client is
        // ready.
        LinkMicActivityHolder.setActivity(null);
    }

    private void initClient() {
        // Runs when a client is ready. It hands the client the live info and asks the view for the
        // invite dialog.
        final IActionListener listener = new IActionListener() {
            @Override
            public final void onDone() {
                // destroyClient may run between init and this callback, for example after an error
                // or a reject. A null client then stops here without showing the dialog.
                if (client == null) {
                    LiveLogger.info("[mcs] LinkMicController-", "initClient onDone mClient still null");
                    return;
                }
                client.setLiveInfo(LinkMicController.this.cid, uuid, confId, true);
                view.showInviteOrAgreedDialog();
                LiveLogger.info("[mcs] LinkMicController-", "initClient onDone");
            }
        };
        LogUtil.mark("[mcs] LinkMicController-initClient");
        LiveLogger.info("[mcs] LinkMicController-", "initClient ");
        // With an existing client the ready step runs at once. Otherwise a new client is created,
        // and the ready step runs from init's completion, after the member and stats listeners are
        // attached.
        if (client != null) {
            listener.onDone();
        } else {
            LiveInitConfig config = new LiveInitConfig();

            config.type = 3;
            config.enabled = true;
            config.conversationId = String.valueOf(conversationId);

            client = new LinkMicClient();
            client.init(config, new IActionListener() {
                @Override
                public final void onDone() {
                    // Once the client is ready, any member-status push watcher is dropped.
                    releasePushListener();
                    if (client != null) {
                        client.addMemberListener(LinkMicController.this);
                        client.addLiveSdkStatsListener(
                                liveSdkStatsListener = new ILiveSession.LiveSdkStatsListener() {
                                    @Override
                                    public final void onBroadCastVideo(long currentTime, long totalTime, long receivedKeyFrameCount, long lostKeyFrameCount, long videoFrameRate) {

                                    }

                                    @Override
                                    public final void onBroadCastAudio(long currentTime, long totalTime, long dataSize, boolean isFirstFrame, long audioFrameSize) {

                                    }

                                    @Override
                                    public final void onBroadCastAudioVideo(long videoSize, long videoSpeed, long videoKeyFrameDelay, long videoFrameDelay, long audioBitrate, long audioSize, long audioSpeed, long audioFrameDelay, long fps, boolean quality, long pl, long ping, long pktRecvIn, long pktRecvOut, long pktSendIn, long pktSendOut) {

                                    }

                                    @Override
                                    public final void onMemberVoiceVolume(String uid) {
                                    }

                                    @Override
                                    public final void onReceiveVideoStats(long pktLostRate) {

                                    }

                                    @Override
                                    public final void onErrorStatus(int type, String error) {
                                        LiveLogger.info("[mcs] LinkMicController-onErrorStatus type=", type, "; err=", error);
                                        // A client error ends the session: the state returns to 0,
                                        // the view is told, and the client and listeners are torn
                                        // down.
                                        onLinkMicAction(5);
                                        view.onErrorStatus(type, error);
                                        destroyClient();
                                    }

                                    @Override
                                    public final void onLinkedMembersChanged(Object total) {
                                        LiveLogger.info("[mcs] LinkMicController-onLinkedMembersChanged total=", total);
                                    }

                                    @Override
                                    public final void onStatsUpdate(Object rtmpStats, Object videoStats, Object audioStats) {

                                    }
                                });
                    }

                    if (dataProvider.getActivity() != null) {
                        LinkMicActivityHolder.setActivity(dataProvider.getActivity());
                    }

                    if (listener != null) {
                        listener.onDone();
                    }
                }
            });
            // Registered at most once per client lifetime; because destroyClient unregisters and
            // clears it, the next new client registers again.
            if (appStateListener == null) {
                LiveLogger.info("[mcs] LinkMicController-", "registerAppStatusListener");
                appStateListener = new APPStateListener() {
                    @Override
                    public final void onAppStateChanged(String st) {
                        LiveLogger.info("[mcs] LinkMicController-", "onAppStatesChanged st=", st);
                        if (LifecycleMonitor.APP_SWITCHBACKGROUND.equals(st) ||
                                LifecycleMonitor.APP_SWITCHFOREGROUND.equals(st)) {
                            if (client != null) {
                                // Going to the background sends PAUSE and coming to the foreground
                                // sends RESUME, both for the current user. Other app states, or a
                                // missing client, send nothing.
                                CommandTypeV2 command = LifecycleMonitor.APP_SWITCHBACKGROUND.equals(st)
                                        ? CommandTypeV2.PAUSE : CommandTypeV2.RESUME;
                                client.sendMemberCommand(command, String.valueOf(UserEngine.getInstance().getCurrentUid()));
                            }
                        }
                    }
                };
                ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).
                        registerAppStateListener(appStateListener);
            }
        }
        // onInvite fires right after init is started, so callbacks may hear of the invite before
        // the client's ready step has run.
        for (ILinkMicManager.LinkMicCallback callback : callbacks) {
            callback.onInvite();
        }
    }

    /**
     * Clearing the field lets watchMemberStatusPush register a fresh watcher later.
     */
    final void releasePushListener() {
        if (memberStatusListener != null) {
            PushService.memberStatusPush.unregister(memberStatusListener);
            memberStatusListener = null;
        }
    }

    final void watchMemberStatusPush() {
        if (memberStatusListener == null) {
            // Registers a LinkMicRejectWatcher at most once until releasePushListener clears it.
            PushService.memberStatusPush.register(memberStatusListener = new LinkMicRejectWatcher(this));
        }
    }

    /**
     * The view is told first, then the client is torn down, then callbacks run; by the time
     * onLinkMicEnd fires, getClient already returns null.
     */
    private void finishLinkMic() {
        view.onEndLinkMic();
        destroyClient();
        for (ILinkMicManager.LinkMicCallback callback : callbacks) {
            callback.onLinkMicEnd();
        }
    }

    @Override
    public final void toggleMic(boolean mute) {
        if (client != null) {
            client.muteSelf(ILiveSession.MuteType.AUDIO, mute);
        }
    }

    @Override
    public final void toggleCamera(boolean mute) {
        if (client != null) {
            client.muteSelf(ILiveSession.MuteType.VIDEO, mute);
        }
    }

    @Override
    public final void switchCamera() {
        if (client != null) {
            client.switchCamera();
        }
    }

    @Override
    public final void toggleBeauty(boolean enable) {
        if (client != null) {
            client.setBeautyEnable(enable);
            // Callbacks hear of a beauty change only when a client exists to apply it.
            for (ILinkMicManager.LinkMicCallback callback : callbacks) {
                callback.onBeautyChange(enable);
            }
        }
    }

    @Override
    public final boolean isCameraOpen() {
        // These queries report false when there is no client.
        return client != null && client.isCameraOpen();
    }

    @Override
    public final boolean isCameraFront() {
        return client != null && client.isCameraFront();
    }

    @Override
    public final boolean isBeautyOn() {
        return client != null && client.isBeautyEnable();
    }

    @Override
    public final void startPreview(ViewGroup parent, boolean enable) {
        if (client != null) {
            client.setPreviewParent(parent);
            client.previewSelf(enable);
        }
    }

    @Override
    public final void stopPreview() {
        if (client != null) {
            client.stopPreviewSelf();
        }
    }

    @Override
    public final void onLivePlayerAttached() {
        // Only state 3 restarts the client when the player attaches; other states do nothing.
        if (getLinkMicStatus() == 3) {
            initClient();
        }
    }

    @Override
    public final int getLinkMicStatus() {
        return linkMicStatus;
    }

    @Override
    public final void applyLinkMic() {
        // linkMicStatus is not changed here; the RPC result goes to LinkMicApplyCallback.
        ApplyForLinkMicReqModel request = new ApplyForLinkMicReqModel();
        request.cid = cid;
        request.uuid = uuid;
        LiveLogger.info("[mcs] LinkMicController-", "applyLinkMic, cid=", request.cid, "; uuid=", request.uuid);
        LiveRpcFacade.applyForLinkMic(request, new LinkMicApplyCallback(this));
    }

    @Override
    public final void cancelApply() {
        // Only state 1 counts as applying; in any other state no request is sent.
        boolean isApplying = linkMicStatus == 1;
        if (!isApplying) {
            LiveLogger.info("[mcs] LinkMicController-", "cancelLinkMic not applying");
        } else {
            LiveLogger.info("[mcs] cancelLinkMic, cid = ", cid, ", uuid = ", uuid);
            CancelApplyForLinkMicReqModel cancelApplyForLinkMicReqModel = new CancelApplyForLinkMicReqModel();
            cancelApplyForLinkMicReqModel.cid = cid;
            cancelApplyForLinkMicReqModel.uuid = uuid;
            LiveRpcFacade.cancelApplyForLinkMic(cancelApplyForLinkMicReqModel, new LinkMicCancelApplyCallback(this));
        }
    }

    @Override
    public final void acceptLinkMic() {
        // Fetched before the join so that both result paths report to the same worker.
        final IHolmesWorker holmesWorker = LiveEnvironment.Holder.getInstance().getHolmesWorker();
        LiveLogger.info("[mcs] LinkMicController-", "acceptLinkMic cid=", cid, "; uuid=", uuid, "; confId=", confId);
        if (client == null) {
            LiveLogger.info("[mcs] LinkMicController-", "acceptLinkMic mClient = null");
            return;
        }
        client.join(cid, uuid, confId, new DDCallback<Object>() {
            @Override
            public final void onSuccess(Object result) {
                // The client may be destroyed while join is pending; the success is then dropped
                // with no state change and no notifications.
                if (client == null) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("event", "link_mic_start");
                params.put("feed_id", uuid);
                params.put("result", "1");
                params.put("peer_id", LinkMicClientUtils.getPeerId(LinkMicController.this.client));

                IHolmesWorker worker = holmesWorker;
                if (worker != null) {
                    PlayHolmesWorker.setLinkMicActive(worker, true);
                    holmesWorker.onEvent("play_flow", "link_mic_start", params);
                    holmesWorker.putExtraParams("play_flow", "link_mic_start_time",
                            String.valueOf(ActivityUtils.currentTime()));
                }

                // Action 4 moves state 2 or 3 to 4. From other states it fails with only a warning
                // logged, yet callbacks and the view are still told of success.
                onLinkMicAction(4);
                releasePushListener();
                for (ILinkMicManager.LinkMicCallback callback : callbacks) {
                    callback.onLinkMicSuccess();
                }
                view.onLinkmicSuccess();
            }

            @Override
            public final void onFail(ErrorInfo2 errorInfo) {
                LiveLogger.info("[mcs] LinkMicController-", "getConfToken failed, code=", String.valueOf(errorInfo.code), "; reason=", errorInfo.reason);
                ToastUtils.show(errorInfo.reason, null, 0);

                if (holmesWorker != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("event", "link_mic_start");
                    params.put("feed_id", uuid);
                    params.put("peer_id", "");
                    params.put("result", "0");
                    params.put("error_code", String.valueOf(errorInfo.code));
                    params.put("error_msg", errorInfo.reason);

                    holmesWorker.onEvent("play_flow", "link_mic_start", params);
                }

                // Action 2 sets the state to 0 from any state; the client itself is not destroyed
                // here.
                onLinkMicAction(2);
            }
        });
    }

    @Override
    public final void onLiveViewCreated() {
        if (client == null) {
            LiveLogger.info("[mcs] LinkMicController-", "onLiveViewCreated mClient = null");
        } else {
            LiveLogger.info("[mcs] LinkMicController-", "onLiveViewCreated ");
            // Member commands are heard only if a client exists when the live view is created; a
            // view created before initClient leaves the controller without them.
            client.addMemberCommandListener(this);
        }
    }

    @Override
    public final void endLinkMic(int endReason) {
        LiveLogger.info("[mcs] LinkMicController-", "endLinkMic endReason=", endReason);

        // The state returns to 0 even when there is no client to leave.
        onLinkMicAction(6);

        if (client == null) {
            LiveLogger.info("[mcs] LinkMicController-", "endLinkMic empty client");
        } else {
            LogUtil.mark("[mcs] LinkMicController-endLinkMic");
            boolean isBackground = endReason == 2;  // 2 means enter background
            String terminateStatus = isBackground ? "2" : "0";
            String terminateReason = isBackground ? "end link mic when enter background" : "end link mic by self";
            // Reported before leave and teardown so reportLinkMicEnd can still read the peer id
            // from the live client.
            reportLinkMicEnd(terminateStatus, terminateReason);

            client.leave();
            // leave comes first; finishLinkMic then destroys the client.
            finishLinkMic();
        }
    }

    @Override
    public final void rejectLinkMic(boolean timeout, boolean byPermission) {
        LiveLogger.info("[mcs] LinkMicController-", "rejectLinkMic timeout=", timeout, "; byPermission=", byPermission);
        onLinkMicAction(3);
        // timeout selects FAIL_TIMEOUT and anything else FAIL_REJECT. The state goes to 0 whether
        // or not a client exists to refuse through.
        RejectType type = timeout ? RejectType.FAIL_TIMEOUT : RejectType.FAIL_REJECT;

        if (client == null) {
            LiveLogger.info("[mcs] LinkMicController-", "rejectLinkMic mClient = null");
        } else {
            client.refuseLinkMic(type.code, byPermission);
            destroyClient();
        }
    }

    @Override
    public final ILinkMicClientInterface getClient() {
        return client;
    }

    @Override
    public final void onMemberAdd(LiveMember liveMember) {

    }

    @Override
    public final void onMemberRemove(LiveMember liveMember) {
        // Only removal of the current user's own member is acted on; other users' removals and
        // entries without a uid are ignored.
        if (liveMember == null || TextUtils.isEmpty(liveMember.getUid())) {
            LiveLogger.info("[mcs] LinkMicController-", "onMemberRemove liveMember empty");
        } else {
            if (liveMember.isSelf()) {
                // Kicked maps to action 7 and any other attend state to 6; both return the state
                // to 0 before the end is reported and the session finished.
                if (liveMember.getAttendState() == LiveMember.AttendState.Kicked) {
                    onLinkMicAction(7);
                } else {
                    onLinkMicAction(6);
                }
                if (dataProvider.getActivity() != null) {
                    DingTalkUtils.showLinkMicRefuseToast(dataProvider.getActivity(), conversationId, LiveResources.string.dt_lv_linkmic_end);
                }
                LiveLogger.info("[mcs] self be kicked, release liveSession");
                reportLinkMicEnd("1", "end link mic by anchor");
                finishLinkMic();
            }
        }
    }

    private void reportLinkMicEnd(String status, String msg) {
        IHolmesWorker holmesWorker = LiveEnvironment.Holder.getInstance().getHolmesWorker();
        // Nothing is sent without a worker. Otherwise the end event carries the given status and
        // message plus the worker's duration, and the worker's link-mic flag is cleared.
        if (holmesWorker != null) {
            Map<String, String> params = new HashMap<>();
            params.put("event", "link_mic_end");
            params.put("feed_id", uuid);
            params.put("peer_id", LinkMicClientUtils.getPeerId(client));
            params.put("status", status);
            params.put("error_msg", msg);
            params.put("duration", PlayHolmesWorker.getLinkMicDuration(holmesWorker));
            holmesWorker.onEvent("play_flow", "link_mic_end", params);
            PlayHolmesWorker.setLinkMicActive(holmesWorker, false);
        }
    }

    @Override
    public final void onMemberStateChange(LiveMember.StateChange linkedState) {

    }

    /**
     * 连麦操作回调，CallBack统一状态机管理
     */
    final void onLinkMicAction(int operation) {
        // A refused transition leaves the state unchanged; it is only logged and warned, never
        // thrown.
        int preStatus = linkMicStatus;
        boolean success = transitionStatus(operation);
        LiveLogger.info("[mcs] LinkMicController-",
                "onLinkMicAction preStatus=", preStatus, "; action=", operation, "; success=", success);
        if (!success) {
            LogUtil.warn("[mcs] LinkMicController-onLinkMicAction");
        }
    }

    /**
     * Returns whether the command applied. Command 0 moves 0 to 1, command 1 moves 0 to 3 and 1 to
     * 2, and command 4 moves 2 or 3 to 4. Commands 2, 3, 5, 6 and 7 set 0 from any state. Anything
     * else returns false. Example from state 3: 0 fails, 4 gives 4, 6 gives 0.
     */
    private boolean transitionStatus(int command) {

        switch (command) {

            case 0:

                if (linkMicStatus == 0) {
                    linkMicStatus = 1;
                    return true;
                }

                break;

            case 1:  // 接收到服务器邀请PUSH

                if (linkMicStatus == 0) {
                    linkMicStatus = 3;
                    return true;
                } else if (linkMicStatus == 1) {
                    linkMicStatus = 2;
                    return true;
                }

                break;

            case 2:  // 接受连麦邀请后连接失败
            case 3:  // 拒绝连麦
            case 5:
            case 6:  // 结束连麦
            case 7:  // 踢下麦
                linkMicStatus = 0;
                return true;

            case 4:  // 接受连麦并连接成功

                if (linkMicStatus == 2 || linkMicStatus == 3) {
                    linkMicStatus = 4;
                    return true;
                }

                break;
        }

        return false;
    }

    @Override
    public final void onMemberCommand(String uid, CommandTypeV2 type) {
        LiveLogger.info("[mcs] LinkMicController-", "onMemberCommand uid=", uid, "; commandType=", type);
        // Commands for other users are ignored; a uid that does not parse becomes 0 and is
        // compared as 0.
        if (NumberParser.parseLong(uid, 0L) != UserEngine.getInstance().getCurrentUid()) {
            return;
        }

        if (dataProvider.getActivity() == null) {
            LiveLogger.info("[mcs] LinkMicController-", "onMemberCommand activity = null");
        } else {
            // The conversation is fetched first. TERMINATE acts only if the conversation comes
            // back valid; other command types and fetch errors do nothing.
            ApiEventListener l = SpmTracker.wrap(new ApiEventListener<String>() {
                @Override
                public final void onException(String code, String reason) {
                }

                @Override
                public final void onDataReceived(String cid) {
                    if (LiveInfoObjectCombineUtils.isValidConversation(cid)) {
                        if (type == CommandTypeV2.TERMINATE) {
                            onLinkMicAction(6);
                            reportLinkMicEnd("1", "end link mic by anchor");
                            finishLinkMic();
                        }
                    }
                }
            }, ApiEventListener.class, dataProvider.getActivity());
            ContactInterface.getInstance().fetchConversation(conversationId, l);
        }
    }

    /** Lets go of the client and the pushes the controller watches. */
    final void release() {
        // Drops the member-status watcher, then the client, the lifecycle listener and the
        // activity holder.
        releasePushListener();
        destroyClient();
    }

    /** Back to idle. */
    final void reset() {
        // Only the state and confId are cleared; the client and its listeners are left untouched,
        // which release handles.
        linkMicStatus = 0;
        confId = null;
    }
}
