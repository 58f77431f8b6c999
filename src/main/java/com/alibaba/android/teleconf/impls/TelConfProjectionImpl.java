/*
 * Runs a screen-projection call from this device to a target uid. It uses either a conference
 * session from ConfEngine (when useSession is set) or a VideoConfManager engine fed with raw
 * frames. requestProjection rejects the request if another call or projection is busy, takes the
 * ProjectionLock, asks for the record-audio permission, and then either creates a conference with
 * the target as callee or joins one by conference code. Once the caller has a capture intent,
 * startScreenCast starts the session's screen cast, or starts publishing and lets feedVideoFrame
 * push throttled I420 frames to the engine. Member and conference-state callbacks become onStart,
 * onStop, onFinish and onAddRemoteProjection calls on the one registered listener, and
 * stopProjection tears everything down, releases the lock and drops that listener.
 */
package com.alibaba.android.teleconf.impls;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.utils.PermissionCheckUtil;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.Source;
import com.alibaba.android.mozisdk.conf.config.VideoResolution;
import com.alibaba.android.mozisdk.mozi.client.capture.MoziCapturer;
import com.alibaba.android.mozisdk.mozi.client.capture.ScreenCapture;
import com.alibaba.android.mozisdk.mozi.client.screencast.NotificationFactory;
import com.alibaba.android.mozisdk.mozi.client.screencast.ScreenCaster;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfInfoModel;
import com.alibaba.android.mozisdk.request.CreateConfRequest;
import com.alibaba.android.mozisdk.request.JoinConfRequest;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.operation.ActivityPermissionChecker;
import com.alibaba.android.teleconf.sdk.idl.model.VideoConferenceControlModel;
import com.alibaba.android.teleconf.sdk.idl.model.VideoConferenceCreateModel;
import com.alibaba.android.teleconf.sdk.observers.ConfMessageCenter;
import com.alibaba.android.teleconf.sdk.observers.ConfObserverCenter;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.telebase.TelConfProjectionInterface;
import com.alibaba.dingtalk.telebase.listener.OnVideoProjectionListener;
import com.alibaba.dingtalk.telebase.models.MoziConfInfoObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alivc.live.conf.AlivcVideoConfConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityCasts;
import unnamed.ActivityNavigator;
import unnamed.ActivityUtils;
import unnamed.AddressList;
import unnamed.AppContextHolder;
import unnamed.ConfFeatureUtils;
import unnamed.ConfInfoFetcher;
import unnamed.ConfUtils;
import unnamed.ConferenceFeatureFlags;
import unnamed.ErrorInfo2;
import unnamed.FeatureConfig;
import unnamed.FrameThrottle;
import unnamed.GroupCallManager;
import unnamed.LiveCallManager;
import unnamed.LogUtils;
import unnamed.Logger;
import unnamed.MediaEnvironment;
import unnamed.NumberUtils;
import unnamed.ProjectionLock;
import unnamed.ProjectionStatusCenter;
import unnamed.ResIds;
import unnamed.SessionGrayFlags;
import unnamed.StringUtils;
import unnamed.TaskScheduler;
import unnamed.TeleCallManager;
import unnamed.TeleConfMoziHelper;
import unnamed.ThreadUtils;
import unnamed.UserEngine;
import unnamed.VideoConfFactory;
import unnamed.VideoConfLog;
import unnamed.VideoConfManager;
import unnamed.VideoConfRequester;
import unnamed.VoipCallManager;

/**
 * 视频投射功能实现
 *
 */
@RegisterPlugin("module_teleConfProjection_impl")
public class TelConfProjectionImpl extends TelConfProjectionInterface implements IConfSession.ConfStateListener,IConfSession.MemberListener {

    /*#####################
      #Const Definition
      ####################*/
    final static String TAG = TelConfInterfaceImpl.class.getSimpleName();


    /**
     * Target for the throttle in feedVideoFrame: frames are dropped only while the input counter's
     * rate is above this number.
     */
    private static int frameInterval = 5;
    /**
     * Created only by the VideoConfManager branch of startScreenCast and cleared on stop; while it
     * is null, feedVideoFrame forwards nothing.
     */
    private FrameThrottle  frameThrottle;
    /**
     * Set at the start of startScreenCast and cleared on stop. It gates frame forwarding and lets
     * a remote screen share end the local projection.
     */
    private AtomicBoolean  projecting      = new AtomicBoolean(false);
    /**
     * Picks the path for every step: true uses the ConfEngine session, false uses the
     * VideoConfManager engine with externally pushed frames.
     */
    boolean useSession = true;
    /**
     * Single receiver of all results. Each callback checks it for null because
     * stopProjectionInternal clears it while SDK callbacks may still arrive.
     */
    OnVideoProjectionListener listener;
    /*#####################
            #Init
            ####################*/

    @Override
    public void init(Application context) {
        // Only logs the process id. SDK setup is deferred to startSessionProjection, after the
        // permission check.
        Logger.log("tele_conf", TAG, StringUtils.concat(new String[]{"init ", String.valueOf(android.os.Process.myPid())}));
    }

    /**
     * Replaces any earlier listener; requestProjection does nothing at all until one is set.
     */
    @Override
    public final void setOnVideoProjectionListener(OnVideoProjectionListener aListener) {
        listener = aListener;
    }

    @Override
    public final void requestProjection(final Context context, final long uid, final String conferenceCode) {
        // Without a listener there is nobody to report to, so the request is dropped silently
        // instead of failing.
        if (listener == null) {
            return;
        }
        if (context == null) {
            listener.onFinish(-1); // 拿不到context，统一失败
            return;
        }

        // When the flag check on the current session says so, the work is posted through
        // ThreadUtils instead of running on the caller's thread. stopProjection makes the same
        // choice, so start and stop take the same route.
        if (SessionGrayFlags.shouldSwitchThread(ConfEngine.Holder.get().getCurrentSession())) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    startProjection(context, uid, conferenceCode);
                }
            });
        } else {
            startProjection(context, uid, conferenceCode);
        }
    }

    /**
     * The context must be an Activity, since it is cast for the permission check and for the
     * VideoConfManager. The busy check runs before any toast, lock or permission prompt.
     */
    private void startProjection(final Context context, final long uid, final String conferenceCode) {
        FeatureConfig.ensureLoaded();
        // The live-call check counts only when this remote switch is on; it defaults to on when
        // the key is missing.
        boolean liveCallEnable = FeatureConfig.getBoolean("f_conf_live_call_busy_enable", true);

        boolean coachBusy = false;
        if (liveCallEnable && ActivityNavigator.isInLiveCall()) {
            coachBusy = true;
        }

        // A busy call manager, an active conference, a busy activity, a live call or an already
        // held projection lock each reject the request with 20006. Nothing has been changed yet,
        // so no cleanup is needed.
        if (VoipCallManager.getInstance().isBusy() || TeleCallManager.getInstance().isBusy()|| GroupCallManager.getInstance().isBusy()
                || LiveCallManager.getInstance().isBusy() || TeleConfMoziHelper.hasActiveConf() || ActivityUtils.isBusy()||coachBusy || ProjectionLock.getInstance().locked) {
            listener.onFinish(20006);
            return;
        }

        ActivityUtils.showToast(context.getResources().getString(ResIds.string.dt_focus_online_projection_tips), Toast.LENGTH_LONG);

        // Taken before the permission prompt, so a second request during the prompt fails the busy
        // check. Only stopProjectionInternal releases it.
        ProjectionLock.getInstance().locked = true;
        checkRecordPermission((Activity) context, new PermissionCheckUtil.OnPermissionCheckListener() {
            @Override
            public void onPermissionGranted(boolean audioAndCameraGranted) {
                // A denied permission normally reaches the listener from checkRecordPermission
                // itself, with the same code 20000.
                if (!audioAndCameraGranted) {
                    if (listener != null) {
                        listener.onFinish(20000);
                    }
                    return;
                }
                if (useSession) {
                    startSessionProjection(context, uid, conferenceCode);
                } else {
                    // Engine path: builds the manager for this activity and wires its message
                    // listener and engine callbacks. It then resets confType to 1, joinState to 0
                    // and closed to false before creating the conference.
                    videoConf = new VideoConfManager(listener, (Activity) context);
                    VideoConfManager conf = videoConf;
                    // The sync listener is created once per manager and registered with
                    // ConfMessageCenter, so messages reach the manager before the create request
                    // goes out.
                    if (conf.messageListener == null) {
                        conf.messageListener = new VideoConfManager.SyncMessageListener(conf);
                    }
                    MediaEnvironment.with(conf.context).prepare();
                    ConfMessageCenter.getInstance().addListener(conf.messageListener);
                    if (conf.context != null) {
                        VideoConfLog.info(VideoConfManager.TAG, "Init video conf instance");
                        conf.videoConfEngine = VideoConfFactory.create(conf.context);
                        if (conf.videoConfEngine != null) {
                            conf.videoConfEngine.setVideoConfCallBackListener(conf);
                            conf.videoConfEngine.setVideoConfCollectStatusListener(conf);
                            conf.videoConfEngine.setVideoConfNotifyListener(conf);
                            conf.videoConfEngine.setVideoConfErrorListener(conf);
                        }
                    }
                    conf.confType = 1;
                    conf.joinState = 0;
                    conf.closed = false;

                    // 创建视频会议并呼叫投射设备
                    VideoConfManager creator = videoConf;
                    long deviceUid = uid;
                    VideoConfLog.info(VideoConfManager.TAG, "Create video conf deviceUid\uff1a".concat(String.valueOf(deviceUid)));
                    creator.deviceUid = deviceUid;
                    VideoConferenceCreateModel model = new VideoConferenceCreateModel();
                    model.hostess = UserEngine.getInstance().getUid();
                    model.callerId = UserEngine.getInstance().getUid();
                    model.callerNick = UserEngine.getInstance().getNick();
                    model.calleeIds = new ArrayList<>();
                    model.confType = creator.confType;
                    model.calltype = 0;
                    model.bizType = "2";
                    model.calleeIds.add(Long.valueOf(deviceUid));
                    // The old timeout is cancelled and createTimedOut reset before a new 2000 ms
                    // timeout is scheduled. This keeps a timer left over from an earlier attempt
                    // from marking this one as timed out, and the create request is sent only
                    // after the timer is armed.
                    creator.cancelCreateTimeout();
                    if (creator.createTimeoutTask == null) {
                        creator.createTimeoutTask = new VideoConfManager.CreateTimeoutTask(creator);
                    }
                    creator.createTimedOut = false;
                    creator.createTimeoutFuture = TaskScheduler.getInstance().schedule(creator.createTimeoutTask, 2000L);
                    VideoConfRequester.createConf(model, new VideoConfManager.CreateConfCallback(creator, model));
                }
            }
        });

    }

    /**
     * Stores the callee for onMemberStateChange and initialises the SDK only now that permission
     * is granted. An empty conference code creates a new video conference that calls uid;
     * otherwise the code is joined, in the new flow after fetching its join info.
     */
    private void startSessionProjection(Context context, final long uid, final String conferenceCode) {

        // onMemberStateChange compares member uids with this value to map the callee's attend
        // state to onStart, onStop or onFinish.
        calleeUid = uid;
        // 权限检测通过了，再初始化SDK
        TeleConfMoziHelper.init(AppContextHolder.getInstance().getContext());
        if (StringUtils.isEmpty(conferenceCode)) {
            CreateConfRequest request = new CreateConfRequest(ConfType.VideoConf);
            request.setConfTitle(AppContextHolder.getInstance().getContext().getString(ResIds.string.dt_mozi_start_conf_title_suffix));
            request.addCallee(String.valueOf(uid));
            request.setBizType("2");
            // Mic and camera start closed because only the screen is shared; MCU audio is also
            // switched off once the session exists.
            request.getPreset().setMicOpen(false);
            request.getPreset().setCameraOpen(false);
            ConfEngine.Holder.get().createConf(request, new DDCallback() {
                @Override
                public void onSuccess(Object o) {
                    IConfSession session = (IConfSession) o;
                    if (session == null) {
                        if (listener != null) {
                            listener.onFinish(-1);
                        }
                    } else {
                        session.addMemberListener(TelConfProjectionImpl.this);
                        session.addConfStateListener(TelConfProjectionImpl.this);
                        if (session.getSubscribeService() != null) {
                            session.getSubscribeService().setMcuAudioEnabled(false);
                        }
                        // A failed call to the device ends the request with -1; success only logs
                        // and waits for member state events.
                        session.makeCall(new DDCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                DDLog.info(TAG, StringUtils.concat(new String[]{"makeCall Succes"}));
                            }

                            @Override
                            public void onFail(ErrorInfo2 error) {
                                DDLog.info(TAG, StringUtils.concat(new String[]{"makeCall failed, ", ErrorInfo2.describe(error)}));
                                if (listener != null) {
                                    listener.onFinish(-1);
                                }
                            }
                        });
                    }
                    DDLog.debug(TAG, StringUtils.concat(new String[]{"prepareCreateConf success: "}));
                }

                @Override
                public void onFail(ErrorInfo2 error) {
                    if (listener != null) {
                        listener.onFinish(-1);
                    }
                    DDLog.info(TAG, StringUtils.concat(new String[]{"prepareCreateConf failed, ", ErrorInfo2.describe(error)}));
                }
            });
        } else {
            // Joining keeps mic and camera off and does not push to the assistant. The Projection
            // source is set only when the remote switch is on, and it defaults to off.
            final JoinConfRequest request = new JoinConfRequest(conferenceCode);
            if (request.getPreset() != null) {
                request.getPreset().setMicOpen(false);
                request.getPreset().setCameraOpen(false);
            }
            request.setPushToAssistant(false);

            if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "join_conf_source_enable_android", false)) {
                request.setSource(Source.Projection);
            }

            // Wrapped in a Runnable so it can run at once or after the join info has been fetched
            // in the new conference flow.
            final Runnable runnable = new Runnable() {
                public void run() {
                    ConfEngine.Holder.get().joinConf(request, new DDCallback() {
                        public void onSuccess(Object o) {
                            IConfSession session =  (IConfSession) o;
                            // A null session, or one that ConfFeatureUtils reports as unavailable,
                            // ends with -1. Otherwise the session is tagged localBiz "2" so
                            // getActiveSession accepts it, listeners are attached, the global
                            // subscription is dropped, and onStart is sent at once.
                            if (session != null && !ConfFeatureUtils.isUnavailable(session)) {
                                if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "enable_conf_share_privacy_tip_android", false)) {
                                    ActivityUtils.showToast(context.getResources().getString(ResIds.string.dt_projection_participants_share_your_screen), Toast.LENGTH_LONG);
                                }
                                session.getLocalExtension().put("localBiz", "2");
                                session.addMemberListener(TelConfProjectionImpl.this);
                                session.addConfStateListener(TelConfProjectionImpl.this);
                                if (session.getSubscribeService() != null) {
                                    session.getSubscribeService().setMcuAudioEnabled(false);
                                    session.getSubscribeService().unsubscribeGlobal();
                                }
                                if (listener != null) {
                                    listener.onStart();
                                }
                            } else {
                                if (listener != null) {
                                    listener.onFinish(-1);
                                }
                            }
                            DDLog.debug(TAG, StringUtils.concat(new String[]{"joinConf success: "}));
                        }

                        public void onFail(ErrorInfo2 error) {
                            if (listener != null) {
                                listener.onFinish(-1);
                            }
                            DDLog.info(TAG, StringUtils.concat(new String[]{"joinConf failed, ", ErrorInfo2.describe(error)}));
                        }
                    });
                }
            };
            // In the new flow the join info is fetched first. A null result or a failed fetch ends
            // with -1, and the join is never attempted.
            if (ConferenceFeatureFlags.isNewConfFlowEnabled()) {
                ConfInfoFetcher.fetchJoinConfInfo(conferenceCode, false, new DDCallback() {
                    public void onSuccess(Object object) {
                        MoziConfInfoObject confInfo =  (MoziConfInfoObject) object;
                        DDLog.verbose(TAG, "getJoinConfInfo onSuccess");
                        if (confInfo == null) {
                            DDLog.debug(TAG, "getJoinConfInfo onSuccess: confInfo is null");
                            if (listener != null) {
                                listener.onFinish(-1);
                            }
                            return;
                        }
                        MoziConfInfoModel cachedConfInfoModel = ConfUtils.getCachedConfInfo();
                        // The cached conference info is attached only when its conferenceId equals
                        // the request's conf id; a cache for another conference is just logged and
                        // ignored.
                        if (cachedConfInfoModel == null || cachedConfInfoModel.conferenceId == null || !cachedConfInfoModel.conferenceId.equals(request.getConfId())) {
                            LogUtils.log(TAG, "ConfInfoCache null " + request.getConfId());
                        } else {
                            request.setConfInfo(cachedConfInfoModel);
                        }
                        // The cache is cleared whether or not it matched, so it is never reused by
                        // a later join.
                        ConfUtils.setCachedConfInfo(null);
                        runnable.run();
                    }

                    public void onFail(ErrorInfo2 error) {
                        DDLog.debug(TAG, StringUtils.concat(new String[]{"getJoinConfInfo onFail: ", ErrorInfo2.describe(error)}));
                        if (listener != null) {
                            listener.onFinish(-1);
                        }
                    }
                });
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Forwards frames only while projecting and only when a throttle exists, which the engine
     * branch of startScreenCast creates. If no throttle exists, as in session mode where the
     * screen cast captures frames itself, these calls do nothing.
     */
    @Override
    public final void feedVideoFrame(byte[] data, final int width, final int height) {
        if (this.projecting.get()) {
            FrameThrottle throttle = this.frameThrottle;
            if (throttle != null) {
                int interval = frameInterval;
                throttle.inputCounter.count();
                float inputRate = throttle.inputCounter.rate;
                // excess is how far the input rate is above the target; at or below the target,
                // every frame is kept.
                float excess = inputRate - interval;
                boolean drop;
                // 按输入帧率均匀丢帧
                if (excess > 0.0F) {
                    int inputTotal = throttle.inputCounter.total;
                    // A frame is dropped whenever the running total falls within one of a multiple
                    // of step = inputRate / excess. With rate 15 and interval 5, excess is 10 and
                    // step is 1.5. Totals 3, 5 and 6 give remainders 0, 0.5 and 0 and are dropped,
                    // while 4 and 7 give 1 and are kept, so about one frame in three passes.
                    float step = inputRate / excess;
                    float total = inputTotal;
                    float remainder = total - (int) (total / step) * step;
                    if (remainder >= 0.0F && remainder < 1.0F) {
                        drop = true;
                    } else {
                        // The output counter counts only the frames that are kept.
                        throttle.outputCounter.count();
                        drop = false;
                    }
                } else {
                    throttle.outputCounter.count();
                    drop = false;
                }
                if (!drop) {
                    // A kept frame is sent only if the engine manager still exists; the log below
                    // runs for every kept frame either way.
                    if (videoConf != null) {
                        AlivcVideoConfConstants.AlivcRawDataFrame rawDataFrame = new AlivcVideoConfConstants.AlivcRawDataFrame();
                        rawDataFrame.format = AlivcVideoConfConstants.AlivcMediaStatesVideoFormat.I420;
                        rawDataFrame.frame = data;
                        rawDataFrame.height = height;
                        rawDataFrame.width = width;
                        // Plane strides for I420: full width for Y, half width for U and V, and
                        // the fourth slot left at zero. Integer division rounds odd widths down,
                        // so 1281 gives 640.
                        rawDataFrame.lineSize[0] = width;
                        rawDataFrame.lineSize[1] = width / 2;
                        rawDataFrame.lineSize[2] = width / 2;
                        rawDataFrame.lineSize[3] = 0;
                        rawDataFrame.rotation = 0;
                        // The length comes from the array itself, not from width times height.
                        rawDataFrame.videoFrameLength = data.length;
                        VideoConfManager conf = this.videoConf;
                        if (conf.videoConfEngine != null) {
                            conf.videoConfEngine.pushExternalVideoFrame(rawDataFrame,
                                    AlivcVideoConfConstants.AlivcVideoTrack.AlivcVideoTrackScreen);
                        }
                    }
                    Logger.log("tele_conf", TAG, StringUtils.concat(new String[]{"VideoRawDataImpl : consume width :",
                            String.valueOf(width), "height:", String.valueOf(height)}));
                }
            }
        }
    }

    /*#####################
            #Use case method
     ####################*/
    @Override
    public final void addRemoteProjection(long uid) {
        // Engine path: invites uid through a control request with control 5, then arms a 10000 ms
        // invite timeout. With no conference, or with uid 0 or below, the manager is finished with
        // -1 instead.
        if (!useSession) {
            VideoConfManager conf = this.videoConf;
            if(conf != null) {
                if (uid > 0L && conf.conference != null) {
                    conf.invitedUid = uid;
                    VideoConferenceControlModel model = new VideoConferenceControlModel();
                    model.conferenceId = conf.conference.getConferenceId();
                    model.control = 5;
                    model.uids = new ArrayList<>();
                    // The local user's own uid is never put in the invite list, so inviting
                    // yourself sends a request with an empty list.
                    if (uid != UserEngine.getInstance().getUid()) {
                        model.uids.add(Long.valueOf(uid));
                    }
                    VideoConfRequester.controlConf(model,
                            ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                            .newCallback(new VideoConfManager.InviteObserver(conf), ConfObserverCenter.OperConfObserver.class, conf.activity));
                    conf.cancelInviteTimeout();
                    if (conf.inviteTimeoutTask == null) {
                        conf.inviteTimeoutTask = new VideoConfManager.InviteTimeoutTask(conf);
                    }
                    conf.inviteTimeoutFuture = TaskScheduler.getInstance().schedule(conf.inviteTimeoutTask, 10000L);
                    return;
                }
                conf.notifyFinish(-1);
                VideoConfLog.info(VideoConfManager.TAG, "No members when adding members");
            }
            return ;
        }
        IConfSession session = getActiveSession();
        // Session path: a negative uid or the lack of a projection session reports -1 through
        // onAddRemoteProjection. Unlike the engine path, uid 0 is still invited here.
        if (uid < 0 || session == null) {
            if (listener != null) {
                listener.onAddRemoteProjection(-1);
            }
            return;
        }
        // Stored so the second branch of onMemberStateChange can report this invitee's result; any
        // earlier invitee stops being tracked.
        inviteUid = uid;
        session.invite(new AddressList(String.valueOf(uid)), null);
    }

    /**
     * Set by startSessionProjection and 0 until then.
     */
    public long calleeUid;
    /**
     * Set by addRemoteProjection on the session path and 0 until then.
     */
    public long inviteUid;
    /**
     * Member add and remove events are ignored; all reporting comes from state changes.
     */
    @Override
    public void onMemberAdd(ConfMember member){

    }
    @Override
    public void onMemberRemove(ConfMember member){

    }
    /**
     * Branches are tried in order: callee attend changes, then invitee attend changes, then
     * another member publishing a screen. Uids that fail to parse become 0 and so match a field
     * that is still 0. If callee and invitee share a uid, only the callee branch runs.
     */
    @Override
    public void onMemberStateChange(ConfMember.StateChangeEvent event){
        if (event != null && event.member != null && NumberUtils.parseLong(event.member.getUid(), 0L) == calleeUid && event.type == ConfMember.StateType.Attend) {
            if (listener != null) {
                // Attend states map to InviteFailed to onFinish(-1), Leaved to onStop and Active
                // to onStart; other states are ignored.
                if (event.member.getAttendState() == ConfMember.AttendState.InviteFailed) {
                    listener.onFinish(-1);
                } else if (event.member.getAttendState() == ConfMember.AttendState.Leaved) {
                    listener.onStop();
                } else if (event.member.getAttendState() == ConfMember.AttendState.Active) {
                    listener.onStart();
                }
            }

        }else if (event != null && event.member != null && NumberUtils.parseLong(event.member.getUid(), 0L) == inviteUid && event.type == ConfMember.StateType.Attend) {
            if (listener != null) {
                // For the invitee, Leaved and InviteFailed both give -1 and Active gives 200.
                if (event.member.getAttendState() == ConfMember.AttendState.Leaved || event.member.getAttendState() == ConfMember.AttendState.InviteFailed) {
                    listener.onAddRemoteProjection(-1);
                } else if (event.member.getAttendState() == ConfMember.AttendState.Active) {
                    listener.onAddRemoteProjection(200);
                }
            }
        }else if(event.type == ConfMember.StateType.Publish && event.member.getPublishState() == ConfMember.PublishState.ScreenPublished){
            // Another participant starting a screen share while this device projects ends the
            // projection window through onStop; this device's own publish event is ignored.
            if (!event.member.isSelf()) {
                if (projecting.get()) {
                    // 投屏过程中, 通知窗口结束
                    DDLog.info(TAG, "stop projection screen cast");
                    if (listener != null) {
                        listener.onStop();
                    }
                }
            }


        }
    }
    /**
     * Only the Ended state is reported, as onStop; every other transition is ignored.
     */
    @Override
    public void onStateChange(IConfSession.ConfState oldState, IConfSession.ConfState newState){
        if(newState == IConfSession.ConfState.Ended){
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public final void stopProjection() {
        if (SessionGrayFlags.shouldSwitchThread(ConfEngine.Holder.get().getCurrentSession())) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    stopProjectionInternal();
                }
            });
        } else {
            stopProjectionInternal();
        }
    }

    /**
     * Tears down in order: the engine manager, the projection lock, the cached permission checker,
     * the session listeners and the session, the throttle and projecting flag, and last the
     * listener. Afterwards requestProjection returns at once until setOnVideoProjectionListener is
     * called again.
     */
    private void stopProjectionInternal() {
        VideoConfManager videoConf = this.videoConf;
        // Nulling the field after release makes feedVideoFrame and addRemoteProjection skip the
        // engine from then on.
        if (videoConf != null) {
            videoConf.release();
            this.videoConf = null;
        }

        //解锁通知从聊天界面点击
        ProjectionLock.getInstance().locked = false;
        // Dropping the checker forces a fresh one, bound to the requesting activity, on the next
        // request.
        permissionChecker = null;
        permissionActivity = null;

        if (useSession) {
            final IConfSession session = getActiveSession();
            if (session != null) {
                // This object removes itself before terminating, so it stops receiving member and
                // state callbacks for the session it ends. In the new conference flow this runs
                // through ThreadUtils instead of inline.
                Runnable runnable = new Runnable() {
                    public void run() {
                        session.removeMemberListener(TelConfProjectionImpl.this);
                        session.removeConfStateListener(TelConfProjectionImpl.this);
                        session.terminate();
                    }
                };
                if (ConferenceFeatureFlags.isNewConfFlowEnabled()) {
                    ThreadUtils.post(runnable);
                } else {
                    runnable.run();
                }
            }

        }

        frameThrottle = null;
        projecting.set(false);

        // Cleared last, so callbacks that arrive after this point see null and report nothing.
        listener = null;
    }


    /**
     * 获取当前投射使用的会话
     *
     * @return 当前可用的 session
     */
    private static IConfSession getActiveSession() {
        // Returns the current session only if it has conf info and is marked for projection,
        // either by bizType "2" in that info or by the localBiz "2" tag the join path sets. Any
        // other conference yields null, so projection actions leave it alone.
        IConfSession session = ConfEngine.Holder.get().getCurrentSession();
        if ((session == null || session.getConfInfo() == null) ||
                (!TextUtils.equals(session.getConfInfo().bizType, "2") &&
                        !TextUtils.equals(session.getLocalExtension().get("localBiz"), "2"))) {
            return null;
        }
        return session;
    }

    @Override
    public final void startScreenCast(Intent intent, Notification notification) {
        // Delegates with muted false, so audio share is enabled whenever the remote switch allows
        // it.
        startScreenCast(intent, notification, false);
    }

    @Override
    public final void startScreenCast(Intent intent, final Notification notification, final boolean muted) {
        // Set before anything else, even when no projection session exists, so member events can
        // end the projection.
        projecting.set(true);
        if (useSession) {
            final IConfSession session = getActiveSession();
            if (session != null) {
                session.getSubscribeService().unsubscribeGlobal();
                // Reuses the capturer registered as "screen-cast" and adds a new ScreenCapture
                // only when no ScreenCapture comes back. prepare and the static projectionIntent
                // are set before the cast starts.
                MoziCapturer capturer = session.getCaptureService().getCapturer("screen-cast");
                ScreenCapture screenCapturer = ActivityCasts.safeCast(capturer, ScreenCapture.class);
                if (screenCapturer == null) {
                    screenCapturer = new ScreenCapture(AppContextHolder.getInstance().getContext());
                    session.getCaptureService().addCapturer(screenCapturer);
                }
                screenCapturer.prepare();
                ScreenCapture.projectionIntent = intent;
                ScreenCaster.Params params = new ScreenCaster.Params();
                params.intent = intent;
                // The factory always hands back the caller's notification for the cast.
                params.notificationFactory = new NotificationFactory() {
                    @Override
                    public Notification createScreenCastNotification() {
                        return notification;
                    }
                };
                session.getScreencastService().startScreenCast(params, new DDCallback() {
                    @Override
                    public void onSuccess(Object Object) {
                        // Audio share is touched only when this remote switch is on, and it
                        // defaults to off. muted then decides between enabling and disabling it,
                        // and a failed enable is only logged.
                        if (GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "sdevice", "enable_audio_projection_switch_android", false)) {
                            if (!muted) {
                                session.getScreencastService().enableAudioShare(new DDCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        DDLog.debug(TAG, StringUtils.concat(new String[] {"mozi projection enable audio success"}));
                                    }

                                    @Override
                                    public void onFail(ErrorInfo2 error) {
                                        DDLog.debug(TAG, StringUtils.concat(new String[] {"mozi projection enable audio failed:" + error.reason}));
                                    }
                                });
                            } else {
                                session.getScreencastService().disableAudioShare();
                            }
                        }
                    }

                    @Override
                    public void onFail(ErrorInfo2 error) {
                        // A failed cast start reports 20001, but nothing is torn down here; the
                        // session stays until stopProjection.
                        if (listener != null) {
                            listener.onFinish(20001);
                        }
                        DDLog.debug(TAG, StringUtils.concat(new String[] {"mozi projection Publish onFail: ", ErrorInfo2.describe(error)}));
                    }
                });
            }
            return;
        }
        // Engine path: a fresh throttle replaces any old one and publishing begins, after which
        // frames arrive through feedVideoFrame.
        frameThrottle = new FrameThrottle();
        VideoConfManager videoConf = this.videoConf;
        if (videoConf != null) {
            VideoConfManager conf = videoConf;
            conf.startPublish();
        }
    }

    @Override
    public final void resumeScreenCapture() {
        // Restarts capture on the session's "screen-cast" capturer, using its own resolution or
        // DEFAULT_RESOLUTION when none is set. It does nothing on the engine path, without a
        // projection session, or when the capturer has no underlying video capturer.
        if (useSession) {
            final IConfSession session = getActiveSession();
            if (session == null || session.getCaptureService() == null) {
                return;
            }
            MoziCapturer capturer = session.getCaptureService().getCapturer("screen-cast");
            if (capturer instanceof ScreenCapture) {
                if (((ScreenCapture)capturer).videoCapturer != null) {
                    VideoResolution resolution = ((ScreenCapture) capturer).resolution;
                    if (resolution == null) {
                        resolution = ScreenCapture.DEFAULT_RESOLUTION;
                    }
                    ((ScreenCapture) capturer).videoCapturer.startCapture(resolution.width, resolution.height, 0);
                }
            }
        }
    }




    @Override
    public final void pauseScreenCapture() {
        // Counterpart of resumeScreenCapture: it stops the underlying capturer but keeps the
        // ScreenCapture and the session, so resume can start it again.
        if (useSession) {
            final IConfSession session = getActiveSession();
            if (session == null || session.getCaptureService() == null) {
                return;
            }
            MoziCapturer capturer = session.getCaptureService().getCapturer("screen-cast");
            if (capturer instanceof ScreenCapture) {
                if (((ScreenCapture)capturer).videoCapturer != null) {
                    ((ScreenCapture) capturer).videoCapturer.stopCapture();
                }
            }
        }
    }

    /*####################
      #Permission Methods
      ####################*/
    private ActivityPermissionChecker permissionChecker;
    /**
     * The activity the cached permissionChecker was built for, compared by identity on every
     * check.
     */
    private Activity permissionActivity;
    private void checkRecordPermission(Activity activity, final PermissionCheckUtil.OnPermissionCheckListener grantListener) {
        // The checker is cached per activity and rebuilt when a request comes from another
        // activity.
        if (permissionChecker == null || permissionActivity != activity) {
            permissionActivity = activity;
            permissionChecker = new ActivityPermissionChecker(activity);
            // Only RECORD_AUDIO is requested, and the checker gets a warning text to show for it.
            permissionChecker.addPermission("android.permission.RECORD_AUDIO", true,
                    AppContextHolder.getInstance().getContext().getString(ResIds.string.and_conf_voip_record_permission_warn_tip_2));
        }
        permissionChecker.checkPermissions(new ActivityPermissionChecker.PermissionCheckCallback() {
            @Override
            public void onPermissionResult(List<String> grantedPermissions) {
                // The grant listener runs only when RECORD_AUDIO is in the granted list, and it
                // then always receives true. A null list or a missing permission goes straight to
                // the projection listener with 20000.
                if (grantedPermissions != null && grantedPermissions.contains("android.permission.RECORD_AUDIO")) {
                    if (grantListener != null) {
                        grantListener.onPermissionGranted(grantedPermissions.contains("android.permission.RECORD_AUDIO"));
                    }
                } else {
                    if (listener != null) {
                        listener.onFinish(20000);
                    }
                }
            }
        });
    }

    /*####################
         #建立视频通话方法
    ####################*/
    VideoConfManager videoConf;

    @Override
    public final List<String> getMemberUids() {
        // Always returns a list, empty when there is no projection session or no member list, with
        // uids in the session's order.
        List<String> uidList = new ArrayList<>();
        IConfSession session = getActiveSession();
        if (session != null) {
            List<ConfMember> members = session.getMemberList(null);
            if (members != null) {
                for (ConfMember member : members) {
                    uidList.add(member.getUid());
                }
            }
        }
        return uidList;
    }

    @Override
    public final boolean hasProjectionSession() {
        // True only when the current session passes the projection check in getActiveSession.
        IConfSession session = getActiveSession();
        return session != null;
    }

    @Override
    public final void setStatusHandler(StatusHandler handler) {
        // Both handler methods just forward to the shared ProjectionStatusCenter, so
        // stopProjection leaves the handler in place.
        ProjectionStatusCenter.Holder.INSTANCE.setStatusHandler(handler);
    }

    @Override
    public final void clearStatusHandler() {
        ProjectionStatusCenter.Holder.INSTANCE.clearStatusHandler();
    }
}
