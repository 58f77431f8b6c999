/*
 * Wires the live feature into the host app at start-up and then acts as a facade over the live
 * singletons. onApplicationCreate runs the start-up order: engine and config, the IM message
 * listener, scene bookkeeping, abort reports, one of two session managers, then adapters and
 * optional statistics and restore. onLoginSuccess and onLogout later reload or tear down that
 * state. Most other methods delegate to LiveEnvironment (current session and player),
 * AnchorManager (push state), LargeLivePlayerHolder, LiveServiceImpl (RPC) or LiveNavigator, often
 * behind gray or cloud-config switches. The sessionManagerV2Enabled field picks the session
 * manager that the session methods here read, so it must be set before start-up and not changed
 * afterwards.
 */
package com.alibaba.android.dingtalk.live;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.LifecycleObserver;

import com.alibaba.android.avbase.AvBaseBridge;
import com.alibaba.android.avbase.scene.LiveType;
import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.live.business.LiveSessionManagerV2;
import com.alibaba.android.dingtalk.live.idl.client.OnePunchLiveService;
import com.alibaba.android.dingtalk.live.idl.models.GetForecastDetailReqModel;
import com.alibaba.android.dingtalk.live.player.ILivePlayer;
import com.alibaba.android.dingtalk.live.player.ISession;
import com.alibaba.android.dingtalk.live.player.LiveHostIpResolver;
import com.alibaba.android.dingtalk.live.player.plugin.InterceptScenesManager;
import com.alibaba.android.dingtalk.live.player.statistics.GroupPageAbortStatistic;
import com.alibaba.android.dingtalk.live.player.statistics.LivePageAbortStatistic;
import com.alibaba.android.dingtalk.live.rpc.model.JoinGroupReqModel;
import com.alibaba.android.dingtalk.live.rpc.model.calendar.GetStartLiveInfoReqModel;
import com.alibaba.android.dingtalk.live.ui.link.LiveLinkHelper;
import com.alibaba.android.dingtalk.live.ui.replay.ReplayManager;
import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalk.livebase.LiveListChangeListener;
import com.alibaba.android.dingtalk.livebase.LiveStatusListener;
import com.alibaba.android.dingtalk.livebase.listener.ILiveSessionChangedListener;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsReqObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveRecordsRspObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveViewersReqObject;
import com.alibaba.android.dingtalk.livebase.model.ListLiveViewersRspObject;
import com.alibaba.android.dingtalk.livebase.model.LiveConversationObject;
import com.alibaba.android.dingtalk.livebase.model.LiveDynamicMsgObject;
import com.alibaba.android.dingtalk.livebase.model.LiveFuncMsgObject;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.android.dingtalk.livebase.model.LiveStatisticsObject;
import com.alibaba.android.dingtalk.livebase.player.BaseDingTalkVideoView;
import com.alibaba.android.dingtalk.player.DingTalkVideoView;
import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.mcslive.LiveEngine;
import com.alibaba.android.slide.util.ILog;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;
import com.taobao.taolive.sdk.utils.DingTalkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.LiveSessionRepository;
import unnamed.LiveSessionDao;
import unnamed.ToastUtils;
import unnamed.LiveEngineAdapter;
import unnamed.LiveResources;
import unnamed.ColdStartRestorer;
import unnamed.LiveMessageListener;
import unnamed.LiveRecordsCache;
import unnamed.LiveSessionManager;
import unnamed.LiveStatusChecker;
import unnamed.LiveBootstrap;
import unnamed.LiveListChangeNotifier;
import unnamed.LiveNavigator;
import unnamed.LiveFeatureSwitch;
import unnamed.LiveEnvironment;
import unnamed.LiveTokenProvider;
import unnamed.AbortStatisticUtils;
import unnamed.LiveSceneRecorder;
import unnamed.EventTracker;
import unnamed.LiveRpcFacade;
import unnamed.LiveServiceImpl;
import unnamed.InteractionSettingConverter;
import unnamed.LargeLivePlayerHolder;
import unnamed.LiveViewControllerImpl;
import unnamed.LiveConversationModel;
import unnamed.ShareUniformLiveCallback;
import unnamed.JoinGroupHelper;
import unnamed.ActivityProvider;
import unnamed.LogUtil;
import unnamed.LiveDynamicSoUtils;
import unnamed.LiveGrayUtils;
import unnamed.OnlineRedDotHelper;
import unnamed.LiveLogger;
import unnamed.ConversationUtils2;
import unnamed.StartLiveUtils;
import unnamed.LiveViewController;
import unnamed.GroupPageStatisticProvider;
import unnamed.LivePlayParams;
import unnamed.LiveRuntimeFlags;
import unnamed.UserEngine;
import unnamed.AppContextHolder;
import unnamed.ActivityUtils;
import unnamed.SpmTracker;
import unnamed.CollectionUtils;
import unnamed.CloudConfigUtils;
import unnamed.PreferenceStore;
import unnamed.SlideLog;
import unnamed.MainThreadHandler;
import unnamed.IdlServiceFactory;

@RegisterPlugin("module_live_impl")
public class LiveInterfaceImpl extends LiveInterface {
    
    /**
     * Defaults to false, so the V1 LiveSessionManager is used unless enableSessionManagerV2 runs
     * first, and nothing here sets it back to false. onApplicationCreate initialises only the
     * manager this flag selects at that moment. getLiveSessions, the listener methods and
     * hasStartedLive re-read it on every call, so turning it on after start-up would send them to
     * a manager this class never initialised.
     */
    private boolean sessionManagerV2Enabled;
    
    @Override
    public final boolean isSessionManagerV2Enabled() {
        return this.sessionManagerV2Enabled;
    }
    
    @Override
    public final void enableSessionManagerV2() {
        this.sessionManagerV2Enabled = true;
    }
    
    @Override
    public void init(Application application) {
    }
    
    /**
     * The super call runs first, then the engine is initialised with the application from
     * AppContextHolder before config and components are set up. The V2 flag is read exactly once
     * here to choose which session manager gets wired.
     */
    @Override
    public void onApplicationCreate() {
        super.onApplicationCreate();
        
        Application application = AppContextHolder.getInstance().getApplication();
        
        LiveEngine.InstanceHolder.getInstance().init(application);
        
        LiveBootstrap.initConfig();
        LiveBootstrap.initComponents();
        
        LiveMessageListener messageListener = LiveMessageListener.getInstance();
        MessageService service = IMEngine.getIMService(MessageService.class);
        // Registers the shared LiveMessageListener singleton with the IM message service; this
        // class never removes it, so it stays registered after logout.
        service.addMessageListener(messageListener);
        
        // Maps PUBLIC_LIVE to a new LiveTokenProvider in the shared interceptor map; the put
        // replaces any interceptor already stored for that scene type.
        InterceptScenesManager.Instance.INSTANCE.sceneInterceptors.put(LiveType.PUBLIC_LIVE, new LiveTokenProvider());
        
        // 将之前保存的场景标记转存
        if (PreferenceStore.getBoolean(null, "scene_live_anchor", false)) {
            // Each of the three flags is copied to LiveSceneRecorder as "1" and then cleared in
            // preferences, so a flag left set by an earlier run is moved exactly once. On the next
            // start getBoolean returns false and the block is skipped.
            LiveSceneRecorder.save("scene_live_anchor", "1");
            PreferenceStore.putBoolean(null, "scene_live_anchor", false);
        }
        if (PreferenceStore.getBoolean(null, "scene_live_audience", false)) {
            LiveSceneRecorder.save("scene_live_audience", "1");
            PreferenceStore.putBoolean(null, "scene_live_audience", false);
        }
        if (PreferenceStore.getBoolean(null, "scene_live_replay", false)) {
            LiveSceneRecorder.save("scene_live_replay", "1");
            PreferenceStore.putBoolean(null, "scene_live_replay", false);
        }
        
        if (!LiveGrayUtils.liveCrashStatisticOptOld) {
            // Pending scenes are reported only when the old crash-statistic option is off; with it
            // on, this call is skipped.
            LiveSceneRecorder.reportPendingScenes();
        }
        
        // Last-abort reports go out for all three scene keys on every start, whatever the gray
        // option checked just above.
        AbortStatisticUtils.reportLastAbort("live_anchor");
        AbortStatisticUtils.reportLastAbort("live_audience");
        AbortStatisticUtils.reportLastAbort("live_replay");
        
        // 初始化直播会话管理器
        if (isSessionManagerV2Enabled()) {
            // On the V2 path nothing is registered with the IM conversation service here; all
            // setup happens inside init().
            LiveSessionManagerV2.InstanceHolder.getInstance().init();
        } else {
            // V1 path: every watcher and callback below wraps the same manager singleton, so
            // conversation changes, list updates, the local group load and the target conversation
            // lookup all feed one instance. The target conversation is requested with source type
            // FORCE_FROM_LOCAL.
            LiveSessionManager manager = LiveSessionManager.InstanceHolder.getInstance();
            LiveSessionManager.ConversationChangeWatcher conversationChangeListener = new LiveSessionManager.ConversationChangeWatcher(manager);
            IMEngine.getIMService(ConversationService.class).addConversationChangeListener(conversationChangeListener);
            LiveSessionManager.ConversationListWatcher conversationListener = new LiveSessionManager.ConversationListWatcher(manager);
            IMEngine.getIMService(ConversationService.class).addConversationListener(conversationListener);
            LiveSessionManager.LocalGroupsCallback groupConversationsCallback = new LiveSessionManager.LocalGroupsCallback(manager);
            IMEngine.getIMService(ConversationService.class).listLocalGroupConversations(groupConversationsCallback, 1000);
            LiveSessionManager.AssistantConversationCallback conversationCallback = new LiveSessionManager.AssistantConversationCallback(manager);
            IMEngine.getIMService(ConversationService.class)
                    .getConversation(conversationCallback, LiveSessionManager.getTargetConversationId(), false,
                            Conversation.ConversationSourceType.FORCE_FROM_LOCAL);
            LiveLogger.log("LiveSessionManager-init");
        }
        // Both adapters are assigned to static fields on LiveEngine and AvBaseBridge, replacing
        // any adapter set earlier.
        LiveEngine.engineAdapter = new LiveEngineAdapter();
        AvBaseBridge.eventTracker = new EventTracker.Adapter();
        
        // Routes the slide library's info logs into LiveLogger with the tag in brackets: tag
        // "Feed" with message "scroll" is logged as the pieces "[", "Feed", "]", "scroll". Only
        // i() is overridden.
        SlideLog.setLog(new ILog() {
            @Override
            public final void i(String tag, String msg) {
                LiveLogger.log("[", tag, "]", msg);
            }
        });
        // 检查so是否加载完毕
        LiveDynamicSoUtils.checkDynamicSoOnAppLaunch(new LiveDynamicSoUtils.DynamicSoLoadCallbackAdapter() {
            // Only onSuccess is overridden, so any other outcome of the check gets whatever the
            // adapter class does.
            @Override
            public final void onSuccess(Object o) {
                LiveLogger.log("onApplicationCreate checkDynamicSo onSuccess!");
            }
        });
        // Each abort statistic is installed only when its gray switch is on.
        // createGroupPageObserver checks the same group switch and returns null when it is off.
        if (LiveGrayUtils.isGroupAbortStatisticEnabled()) {
            GroupPageAbortStatistic.install();
        }
        if (LiveGrayUtils.isPageAbortStatisticEnabled()) {
            LivePageAbortStatistic.install();
        }
        // 是否走复原流程
        if (LiveGrayUtils.isColdStartRestoreEnabled()) {
            // A new ColdStartRestorer is built on each call. onLoginSuccess repeats this step, so
            // with the switch on restore() runs at start-up and again after every successful
            // login.
            ColdStartRestorer restoreRunnable = new ColdStartRestorer();
            restoreRunnable.restore();
        }
        LiveLogger.log("LiveInterfaceImpl-onApplicationCreate: AppVersion = ", ActivityUtils.getAppVersion(application));
    }
    
    /**
     * Runs the optional cold-start restore again and, for V2 only, schedules a session reload
     * through CallbackUtils.runOnUiThread. The V1 manager gets no login handling here.
     */
    @Override
    public final void onLoginSuccess() {
        LiveLogger.log("LiveInterfaceImpl, onLoginSuccess");
        
        // 是否走复原流程
        if (LiveGrayUtils.isColdStartRestoreEnabled()) {
            ColdStartRestorer restoreRunnable = new ColdStartRestorer();
            restoreRunnable.restore();
        }
        if (isSessionManagerV2Enabled()) {
            LiveSessionManagerV2 sessionManager = LiveSessionManagerV2.InstanceHolder.getInstance();
            CallbackUtils.runOnUiThread(new LiveSessionManagerV2.ReloadOnLogin(sessionManager));
        }
        
    }
    
    /**
     * The teardown is posted to the main-thread handler, so releasing the anchor, disabling
     * LiveEnvironment and destroying replay happen after onLogout returns, even when it is called
     * on the main thread. The V2 clear is scheduled separately through
     * CallbackUtils.runOnUiThread, and this method does not order the two.
     */
    @Override
    public final void onLogout() {
        MainThreadHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                AnchorManager.getInstance().release();
                
                LiveEnvironment.InstanceHolder.getInstance().setEnabled(false);
                
                // 退出回放
                ReplayManager.InstanceHolder.getInstance().destroy();
            }
        });
        
        if (isSessionManagerV2Enabled()) {
            LiveSessionManagerV2 sessionManager = LiveSessionManagerV2.InstanceHolder.getInstance();
            CallbackUtils.runOnUiThread(new LiveSessionManagerV2.ClearOnLogout(sessionManager));
        }
    }
    
    /**
     * The detail, conversation and forecast openers pass straight to LiveNavigator; the variants
     * without a rewriter parameter pass null for it.
     */
    @Override
    public final void openLiveDetail(Context context, String sceneType, String title, long liveId) {
        LiveNavigator.openLiveDetail(context, sceneType, title, liveId, null);
    }
    
    @Override
    public final void openLiveConversation(Activity context, String cid) {
        LiveNavigator.openLiveConversation(context, cid, null);
    }
    
    @Override
    public final void openLiveConversationWithRewriter(Activity context, String cid, IntentRewriter rewriter) {
        LiveNavigator.openLiveConversation(context, cid, rewriter);
    }
    
    @Override
    public final void openLiveForecast(Context context, String title, String startTime, String endTime, String description, String uuid,
                        IntentRewriter rewriter) {
        LiveNavigator.openLiveForecast(context, title, startTime, endTime, description, uuid, rewriter);
    }
    
    /**
     * The Bundle is sized for its single entry; "from"="functionPage" tags where the start came
     * from for StartLiveUtils.startLive.
     */
    @Override
    public final void startLiveFromFunctionPage(Activity context) {
        Bundle bundle = new Bundle(1);
        bundle.putString("from", "functionPage");
        StartLiveUtils.startLive(context, bundle);
    }
    
    /**
     * The records and statistics calls go straight to LiveServiceImpl with no null check on the
     * callback, unlike getLiveRecords further down.
     */
    @Override
    public final void listLiveRecords(ListLiveRecordsReqObject reqObject, Callback<ListLiveRecordsRspObject> cb) {
        LiveServiceImpl.getInstance().listLiveRecords(reqObject, cb);
    }
    
    @Override
    public final void getLiveStatistics(String cid, String rootId, Callback<LiveStatisticsObject> callback) {
        LiveServiceImpl.getInstance().getLiveStatistics(cid, rootId, callback);
    }
    
    @Override
    public final boolean isAnchorLiveEnabled() {
        return LiveGrayUtils.isAnchorLiveEnabled(false);
    }
    
    @Override
    public final void listLiveViewers(ListLiveViewersReqObject reqObject, Callback<ListLiveViewersRspObject> cb) {
        LiveServiceImpl.getInstance().listLiveViewersV2(reqObject, cb);
    }
    
    @Override
    public final boolean isLivePlaying() {
        return LiveEnvironment.InstanceHolder.getInstance().isPlaying();
    }
    
    /**
     * The session is obtained for playParams and then initialised with the same params before its
     * player, fetched with false, builds the view inside rootView.
     */
    @Override
    public final View createLiveView(Activity activity, ViewGroup rootView, LivePlayParams playParams) {
        LiveLogger.log("LiveInterfaceImpl-createLiveView");
        ISession session = LiveEnvironment.InstanceHolder.getInstance().obtainSession(playParams);
        session.init(playParams);
        return session.getLivePlayer(false).createView(activity, rootView, playParams);
    }
    
    @Override
    public final void resetLiveView() {
        LiveEnvironment.InstanceHolder.getInstance().resetView();
    }
    
    /**
     * Chooses the player to refresh. Group or group-one play objects get the session's player for
     * that origin, with both flags passed through; anything else gets LiveEnvironment's current
     * player. A group request with no session logs a warning and refreshes nothing, and a null
     * current player is skipped the same way.
     */
    @Override
    public final void refreshLiveView(LivePlayObject livePlayParams, String logStr) {
        boolean playerFromGroup = ConversationUtils2.isFromGroup(livePlayParams);
        boolean playerFromGroupOne = ConversationUtils2.isFromGroupOne(livePlayParams);
        
        ILivePlayer iLivePlayer;
        if (playerFromGroup || playerFromGroupOne) {
            LiveEnvironment env = LiveEnvironment.InstanceHolder.getInstance();
            if (env.session != null) {
                iLivePlayer = env.session.getLivePlayer(false, playerFromGroup, playerFromGroupOne);
            } else {
                LogUtil.warn("PM-getLivePlayer 2");
                iLivePlayer = null;
            }
        } else {
            iLivePlayer = LiveEnvironment.InstanceHolder.getInstance().getCurrentLivePlayer();
        }
        if (null != iLivePlayer) {
            iLivePlayer.refreshView(livePlayParams, logStr);
        }
    }
    
    @Override
    public final boolean checkLiveActivity(Activity activity) {
        return LiveEnvironment.InstanceHolder.getInstance().checkActivity(activity, false);
    }
    
    @Override
    public final boolean isLiveRoomShowing() {
        return LiveEnvironment.InstanceHolder.getInstance().isLiveRoomShowing();
    }
    
    /**
     * A gray feature switch decides which AnchorManager field answers: pushing when it is on,
     * living otherwise. checkGroupLiveBar reads living directly, whatever this switch says.
     */
    @Override
    public final boolean isAnchorLiving() {
        if (LiveGrayUtils.isGaeGrayFeatureOpen("fix_start_push_crash_android")) {
            return AnchorManager.getInstance().pushing;
            
        }
        return AnchorManager.getInstance().living;
    }
    
    @Override
    public final void closeLive() {
        LiveEnvironment.InstanceHolder.getInstance().closeLive();
    }
    
    /**
     * Copies atOpenIds into a fresh ArrayList, so the cast below always holds and StartLiveUtils
     * never shares the caller's list. Input that CollectionUtils.isEmpty reports as empty becomes
     * a new empty list. For example, an immutable one-element list becomes a mutable ArrayList
     * holding the same id.
     */
    @Override
    public final void startGroupLiveWithAt(Activity context, String cid, List<String> atOpenIds) {
        if (CollectionUtils.isEmpty(atOpenIds)) {
            atOpenIds = new ArrayList<String>();
        } else {
            atOpenIds = new ArrayList<String>(atOpenIds);
        }
        StartLiveUtils.startGroupLive(context, cid, (ArrayList<String>) atOpenIds, null);
    }
    
    /**
     * ********************************************** 大直播间 **********************************************
     */
    
    @Override
    public final void startLive(Activity activity, Bundle bundle) {
        StartLiveUtils.startLive(activity, bundle);
    }
    
    /**
     * Forwards every argument to the player held by LargeLivePlayerHolder. With no player held the
     * callback gets onException with code "404", so the callback must be non-null in that case.
     * The play, pause, seek, hide, show, destroy and drawing-cache methods below use the same null
     * check but silently do nothing when there is no player.
     */
    @Override
    public final void initLargeLivePlayer(String path, int bizArea, int livePosition, int like, int quality, int tags,
                        int fixLatency, String initialBackground, int room, Callback<Void> callback) {
        LargeLivePlayerHolder inst = LargeLivePlayerHolder.getInstance();
        if (inst.player != null) {
            inst.player.initPlayer(
                    path, bizArea, livePosition, like, quality, tags, fixLatency, initialBackground, room, callback);
        } else {
            callback.onException("404", "Failed init LargeLiveActivity");
        }
    }
    
    @Override
    public final void largeLivePlay() {
        LargeLivePlayerHolder inst = LargeLivePlayerHolder.getInstance();
        if (inst.player != null) {
            inst.player.playerPlay();
        }
    }
    
    @Override
    public final void largeLivePause() {
        LargeLivePlayerHolder inst = LargeLivePlayerHolder.getInstance();
        if (inst.player != null) {
            inst.player.playerPause();
        }
    }
    
    @Override
    public final void largeLiveSeekTo(int position) {
        LargeLivePlayerHolder inst = LargeLivePlayerHolder.getInstance();
        if (inst.player != null) {
            inst.player.playerSeekTo(position);
        }
    }
    
    /**
     * Returns 0 when no player is held, which a caller cannot tell apart from a real position of
     * zero.
     */
    @Override
    public final int getLargeLivePosition() {
        LargeLivePlayerHolder inst = LargeLivePlayerHolder.getInstance();
        if (inst.player == null) {
            return 0;
        }
        return inst.player.getPlayerPosition();
    }
    
    @Override
    public final void hideLargeLivePlayer() {
        LargeLivePlayerHolder inst = LargeLivePlayerHolder.getInstance();
        if (inst.player != null) {
            inst.player.hidePlayer();
        }
    }
    
    @Override
    public final void showLargeLivePlayer() {
        LargeLivePlayerHolder inst = LargeLivePlayerHolder.getInstance();
        if (inst.player != null) {
            inst.player.showPlayer();
        }
    }
    
    @Override
    public final void destroyLargeLivePlayer() {
        LargeLivePlayerHolder inst = LargeLivePlayerHolder.getInstance();
        if (inst.player != null) {
            inst.player.destroyPlayer();
        }
    }
    
    @Override
    public final void updateLargeLiveDrawingCache() {
        LargeLivePlayerHolder inst = LargeLivePlayerHolder.getInstance();
        if (inst.player != null) {
            inst.player.updateDrawingCache();
        }
    }
    
    /**
     * The cloud switch, read with default argument true, is checked first. When it returns false,
     * group live is off for every conversation and LiveGrayUtils is never consulted.
     */
    @Override
    public final boolean isGroupLiveEnabled(Conversation conversation) {
        if (!CloudConfigUtils.getBoolean(LiveResources.StringResources.is_live_enabled, true)) {
            return false;
        }
        return LiveGrayUtils.isGroupLiveEnabled(conversation, false);
    }
    
    @Override
    public final boolean isLiveConversation(Conversation conversation) {
        return ConversationUtils2.isLiveConversation(conversation);
    }
    
    @Override
    public final void setGroupLiveSwitch(Conversation conversation, boolean enable) {
        LiveGrayUtils.setGroupLiveSwitch2(conversation, enable);
    }
    
    /**
     * Uses the same two-step gate as isGroupLiveEnabled: the record switch in cloud config, then
     * the live-or-record gray check for the conversation.
     */
    @Override
    public final boolean isLiveRecordEnabled(Conversation conversation) {
        if (!CloudConfigUtils.getBoolean(LiveResources.StringResources.is_live_record_enabled, true)) {
            return false;
        }
        return LiveGrayUtils.isLiveOrRecordSwitchOn(conversation);
    }
    
    @Override
    public final boolean isLiveViewerEnabled() {
        return LiveGrayUtils.isLiveViewerEnabled();
    }
    
    @Override
    public final void updateOnlineRedDot(String cid) {
        OnlineRedDotHelper.update(cid, false);
    }
    
    @Override
    public final LiveViewController createLiveViewController(Activity activity, ViewGroup container) {
        return new LiveViewControllerImpl(activity, container);
    }
    
    /**
     * A null callback returns before any query. Results are converted one by one, and items the
     * converter maps to null are dropped. A null result list is passed on as null rather than as
     * an empty list, and progress updates are not forwarded.
     */
    @Override
    public final void listLiveConversations(final Callback<List<LiveConversationObject>> cb) {
        if (cb == null) {
            return;
        }
        ConversationUtils2.listLiveConversations(null, new Callback<List<LiveConversationModel>>() {
            @Override
            public final void onSuccess(List<LiveConversationModel> result) {
                List<LiveConversationObject> transformedResult;
                if (result == null) {
                    transformedResult = null;
                } else {
                    transformedResult = new ArrayList<LiveConversationObject>(result.size());
                    for (LiveConversationModel conversation : result) {
                        LiveConversationObject object = InteractionSettingConverter.convert(conversation);
                        if (object != null) {
                            transformedResult.add(object);
                        }
                    }
                }
                cb.onSuccess(transformedResult);
            }
            
            @Override
            public final void onException(String code, String msg) {
                cb.onException(code, msg);
            }
            
            @Override
            public final void onProgress(List<LiveConversationModel> data, int progress) {
            
            }
        });
    }
    
    /**
     * Adds to the notifier's shared listeners directly, skipping null and anything contains
     * already finds, so adding the same listener twice leaves one entry. Removal also ignores
     * null, and removing an unregistered listener changes nothing.
     */
    @Override
    public final void addLiveListChangeListener(LiveListChangeListener liveListChangeListener) {
        LiveListChangeNotifier notifier = LiveListChangeNotifier.getInstance();
        if (liveListChangeListener != null && !notifier.listeners.contains(liveListChangeListener)) {
            notifier.listeners.add(liveListChangeListener);
        }
    }
    
    @Override
    public final void removeLiveListChangeListener(LiveListChangeListener liveListChangeListener) {
        LiveListChangeNotifier notifier = LiveListChangeNotifier.getInstance();
        if (liveListChangeListener != null) {
            notifier.listeners.remove(liveListChangeListener);
        }
    }
    
    /**
     * A null callback returns early. The cache lookup and any service call start inside
     * CallbackUtils.runOnUiThread. The cache key is (type, start) and leaves out count, so a
     * cached page is returned even when a different count is requested.
     */
    @Override
    public final void getLiveRecords(final int start, final int count, final int type, final Callback<ListLiveRecordsRspObject> cb) {
        if (cb == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // 优先从缓存中读取, 缓存一分钟内有效
                LiveRecordsCache recordsCache = LiveRecordsCache.getInstance();
                // Records a trace point on the shared cache tracer before each lookup.
                recordsCache.tracer.trace("getValue");
                LiveRecordsCache.CacheKey key = new LiveRecordsCache.CacheKey(type, start);
                LiveRecordsCache.CacheEntry entry = recordsCache.entries.get(key);
                ListLiveRecordsRspObject result;
                if (entry != null) {
                    // Entries younger than 60000 ms are served, and older ones are removed so the
                    // service is called again. For example, an entry stored at t=10000 and read at
                    // t=65000 is 55000 old and is a hit; read at t=75000 it is 65000 old, so it is
                    // dropped and refetched.
                    if (ActivityUtils.now() - entry.timestamp < 60000L) {
                        result = entry.response;
                    } else {
                        recordsCache.entries.remove(key);
                        result = null;
                    }
                } else {
                    result = null;
                }
                if (result != null) {
                    cb.onSuccess(result);
                    return;
                }
                Callback<ListLiveRecordsRspObject> listLiveRecordCallback = new Callback<ListLiveRecordsRspObject>() {
                    @Override
                    public final void onSuccess(ListLiveRecordsRspObject data) {
                        // Only successful responses are cached, under the same (type, start) key;
                        // exceptions pass through and leave the cache unchanged.
                        LiveRecordsCache.getInstance().putValue(type, start, data);
                        cb.onSuccess(data);
                    }
                    
                    @Override
                    public final void onException(String code, String reason) {
                        cb.onException(code, reason);
                    }
                    
                    @Override
                    public final void onProgress(ListLiveRecordsRspObject data, int progress) {
                    }
                };
                
                // Type 3 goes to getLiveRecordsStartByMe, which takes no type. Every other value,
                // including 0 and negatives, goes to getLiveRecordsAroundMe with the type passed
                // along.
                if (type != 3) {
                    LiveServiceImpl.getInstance().getLiveRecordsAroundMe(type, start, count, listLiveRecordCallback);
                    return;
                }
                LiveServiceImpl.getInstance().getLiveRecordsStartByMe(start, count, listLiveRecordCallback);
            }
        });
        
    }
    
    @Override
    public final boolean isAutoPlay(Intent intent) {
        return DingTalkUtils.isAutoPlay(intent);
    }
    
    @Override
    public final void getDynamicMsgUnreadCount(Callback<LiveDynamicMsgObject> callback) {
        LiveServiceImpl.getInstance().getDynamicMsgUnreadCount(callback);
    }
    
    /**
     * A null callback returns silently. A count of zero or below fails with code "400" before any
     * IM call. The messages come from one single conversation whose id is built from a fixed peer
     * id and the current uid.
     */
    @Override
    public final void loadFuncMessages(final long fromId, final int count, final boolean forward,
                        final Callback<List<LiveFuncMsgObject>> callback) {
        if (callback == null) {
            return;
        }
        if (count <= 0) {
            callback.onException("400", "count is less than 0");
            return;
        }
        long uid = UserEngine.getInstance().getUid();
        String cid = IMInterface.getInstance().buildSingleConversationId(527778660L, uid, false);
        IMEngine.getIMService(ConversationService.class)
                .getConversation(new Callback<Conversation>() {
                    @Override
                    public final void onSuccess(Conversation data) {
                        MessageService messageService = IMEngine.getIMService(MessageService.class);
                        List<Message> result;
                        // forward selects loadForwardHistory, otherwise loadBackwardHistory, both
                        // starting at fromId with the same count. Their returned list is used
                        // directly inside this callback.
                        if (forward) {
                            result = messageService.loadForwardHistory(data, fromId, count);
                        } else {
                            result = messageService.loadBackwardHistory(data, fromId, count);
                        }
                        List<LiveFuncMsgObject> mappedList = new ArrayList<LiveFuncMsgObject>();
                        // An empty history still produces onSuccess with an empty list, never
                        // null. Messages that fromMessage cannot map are logged and left out, so
                        // the list can be shorter than count.
                        if (!CollectionUtils.isEmpty(result)) {
                            for (Message message : result) {
                                LiveFuncMsgObject liveFuncMsgObject = LiveFuncMsgObject.fromMessage(message);
                                if (liveFuncMsgObject == null) {
                                    LiveLogger.log("LiveInterfaceImpl-handleDynamicMsgData, parse error");
                                } else {
                                    mappedList.add(liveFuncMsgObject);
                                }
                            }
                        }
                        callback.onSuccess(mappedList);
                    }
                    
                    @Override
                    public final void onException(String code, String reason) {
                        callback.onException(code, reason);
                    }
                    
                    @Override
                    public final void onProgress(Conversation data, int progress) {
                    }
                }, cid);
    }
    
    /**
     * Three guards leave the video where it is: the live room is showing, the app is in the
     * background, or the classroom switch is on while classroom playback runs. Otherwise the kit's
     * view is removed from its ViewGroup parent and the session is asked for a forced refresh.
     */
    @Override
    public final void detachVideoFromParent() {
        if (LiveEnvironment.InstanceHolder.getInstance().isLiveRoomShowing()) {
            return;
        }
        
        if (LiveEnvironment.InstanceHolder.getInstance().isInBackground()) {
            return;
        }
        
        if (LiveGrayUtils.isClassroomNotDetach() && LiveEnvironment.InstanceHolder.getInstance().isClassroomPlaying()) {
            return;
        }
        
        try {
            // 将视频视图从父布局中移除, 再强制刷新
            IVideoKit videoKit = LiveEnvironment.InstanceHolder.getInstance().getVideoKit();
            // A missing kit or a parent that is not a ViewGroup ends the call before anything is
            // detached.
            if (videoKit == null) {
                return;
            }
            ViewGroup videoView = videoKit.getView();
            ViewParent parent = videoView.getParent();
            if (!(parent instanceof ViewGroup)) {
                return;
            }
            
            ((ViewGroup) parent).removeView(videoView);
            // A missing session only logs a warning, and by then the view has already been removed
            // from its parent. Any Throwable in this block is logged, not rethrown.
            LiveEnvironment env = LiveEnvironment.InstanceHolder.getInstance();
            if (env.session != null) {
                env.session.refreshViewForce();
                return;
            }
            LogUtil.warn("PM-refreshViewForce");
        } catch (Throwable throwable) {
            LiveLogger.log("detachedFromVideoParent error=", throwable.getMessage());
        }
    }
    
    /**
     * With the art entrance switch off, only a toast is shown. Otherwise navigation goes through
     * SpmTracker with a rewriter built from params.
     */
    @Override
    public final void openLiveShow(Context context, Bundle params) {
        if (!LiveGrayUtils.isArtEntranceEnabled()) {
            ToastUtils.showToast(LiveResources.StringResources.dt_live_show_unavailable_tip);
            return;
        }
        SpmTracker.from(context).to("https://live.dingtalk.com/live_show.html", new LiveNavigator.LiveShowRewriter(params));
    }
    
    @Override
    public final BaseDingTalkVideoView createVideoView(Context context) {
        return new DingTalkVideoView(context);
    }
    
    /**
     * Exact string comparison, so any query string, trailing slash or change of case gives false;
     * TextUtils.equals also returns false for a null url.
     */
    @Override
    public final boolean isLiveEntranceUrl(String url) {
        return TextUtils.equals("https://qr.app.example/page/liveentrance", url);
    }
    
    /**
     * Returns false without opening anything when the mini-app switch is off or the context is not
     * an Activity, since openUri takes an Activity. True is returned as soon as openUri has been
     * called.
     */
    @Override
    public final boolean openLiveMiniApp(Context context, Bundle bundle) {
        if (!LiveGrayUtils.isConversationMiniAppEnabled()) {
            return false;
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        MainModuleInterface
                .getInstance()
                .openUri((Activity) context, Uri.parse("https://h5.app.example/live-one/index.html?from=conversation"), bundle);
        return true;
    }
    
    /**
     * An empty bizId or cid ends the call silently. A user already in the group is sent straight
     * in from the top activity; otherwise a join RPC is made, and its callback, built from the
     * same ids, handles what follows.
     */
    @Override
    public final void joinGroup(String bizId, String cid, boolean alreadyInGroup) {
        if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(cid)) {
            return;
        }
        if (alreadyInGroup) {
            LiveLogger.log("[joinGroup] already in group");
            JoinGroupHelper.enterGroup(ActivityProvider.getTopActivity(), bizId, cid);
            return;
        }
        JoinGroupReqModel request = new JoinGroupReqModel(bizId, cid);
        LiveServiceImpl.getInstance().joinGroup(request, new JoinGroupHelper.EnterJoinedGroupCallback(bizId, cid));
    }
    
    @Override
    public final void preResolveLiveHost() {
        if (!LiveGrayUtils.isPreResolveOccasionEnabled()) {
            LiveHostIpResolver.INSTANCE.preResolveLiveHost();
        }
    }
    
    @Override
    public final boolean isTeleInAnchorLiving() {
        return LiveGrayUtils.isTeleInAnchorLiving();
    }
    
    /**
     * Runs LiveStatusChecker.check once on the main-thread handler, 5000 ms after the call. Each
     * call schedules its own check, so three calls in a row produce three checks.
     */
    @Override
    public final void checkLiveStatusDelayed() {
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                LiveStatusChecker.check();
            }
        }, TimeUnit.SECONDS.toMillis(5L));
    }
    
    @Override
    public final boolean isPublicAndGroupOneContainer() {
        return LiveGrayUtils.isPublicAndGroupOneContainer();
    }
    
    @Override
    public final boolean isClassroomNativePlayEnabled() {
        return LiveGrayUtils.isGaeGrayFeatureEnabledByDefault("enable_classroom_native_play_android");
    }
    
    /**
     * Builds the chooser arguments from LiveLinkHelper: its count limit, title and candidate ids,
     * plus a choose-control adapter holding the ids already selected. When the helper has no
     * activity the top activity is used; if that is also null, no chooser opens.
     */
    @Override
    public final void chooseLinkLiveConversations(Activity activity, Bundle bundle, ApiEventListener<String> callback) {
        LiveLinkHelper helper = new LiveLinkHelper(activity, bundle, callback);
        Bundle chooseConvBundle = new Bundle();
        chooseConvBundle.putBoolean("intent_key_inverse_choose_conversation", true);
        chooseConvBundle.putBoolean("search_mode_enabled", true);
        chooseConvBundle.putInt("count_limit", helper.countLimit);
        chooseConvBundle.putInt("choose_mode", 0);
        chooseConvBundle.putString("activity_identify", "link_live_list");
        chooseConvBundle.putString("title", helper.title);
        chooseConvBundle.putStringArrayList("conversation_ids", helper.conversationIds);
        chooseConvBundle.putSerializable("intent_key_choose_control", new LiveLinkHelper.LiveChooseControlAdapter(helper.selectedConversationIds, null));
        if (helper.activity == null) {
            helper.activity = ActivityProvider.getTopActivity();
        }
        if (helper.activity != null) {
            IMInterface.getInstance().chooseConversations(helper.activity, chooseConvBundle);
        }
    }
    
    /**
     * True in either of two cases: live playback while LiveEnvironment reports background, or
     * replay active with its video playing. For example, a paused replay with no background live
     * gives false.
     */
    @Override
    public final boolean isPlayingInBackground() {
        return (LiveEnvironment.InstanceHolder.getInstance().isInBackground()
                && LiveEnvironment.InstanceHolder.getInstance().isPlaying())
                || (ReplayManager.InstanceHolder.getInstance().isReplaying()
                && ReplayManager.InstanceHolder.getInstance().isVideoPlaying());
    }
    
    @Override
    public final boolean allowPlayWithMobile() {
        return LiveConfigs.INSTANCE.getAllowPlayWithMobile();
    }
    
    @Override
    public final boolean allowBackgroundPlay() {
        return LiveConfigs.INSTANCE.getAllowBackgroundPlay();
    }
    
    /**
     * Reads the V2 or V1 pusher according to useV2Pusher; a missing pusher counts as not
     * screencasting.
     */
    @Override
    public final boolean isScreencasting() {
        AnchorManager anchorManager = AnchorManager.getInstance();
        if (anchorManager.useV2Pusher()) {
            return anchorManager.pusherV2 != null && anchorManager.pusherV2.isScreencasting();
        }
        return anchorManager.pusher != null && anchorManager.pusher.isScreencasting();
    }
    
    /**
     * V2 returns whatever getSessions gives. V1 returns the manager's own sessions field, so the
     * caller receives that list itself, not a copy.
     */
    @Override
    public final List<LiveSession> getLiveSessions() {
        if (isSessionManagerV2Enabled()) {
            LiveSessionManagerV2 sessionManager = LiveSessionManagerV2.InstanceHolder.getInstance();
            return sessionManager.getSessions();
        } else {
            LiveSessionManager sessionManager = LiveSessionManager.InstanceHolder.getInstance();
            return sessionManager.sessions;
        }
    }
    
    /**
     * The V1 branch filters the manager's list into a new list and skips null sessions. Matching
     * uses TextUtils.equals, so a null cid matches sessions whose cid is also null. V2 matching is
     * left to getSessionsByConvId.
     */
    @Override
    public final List<LiveSession> getLiveSessionsByCid(String cid) {
        if (isSessionManagerV2Enabled()) {
            LiveSessionManagerV2 sessionManager = LiveSessionManagerV2.InstanceHolder.getInstance();
            return sessionManager.getSessionsByConvId(cid);
        } else {
            LiveSessionManager sessionManager = LiveSessionManager.InstanceHolder.getInstance();
            List<LiveSession> sessions = new ArrayList<LiveSession>();
            for (LiveSession session : sessionManager.sessions) {
                if (session != null && TextUtils.equals(session.cid, cid)) {
                    sessions.add(session);
                }
            }
            return sessions;
        }
    }
    
    @Override
    public final void setLiveFeatureEnabled(boolean enable) {
        LiveFeatureSwitch.setEnabled(enable);
    }
    
    @Override
    public final void addLiveSessionChangedListener(ILiveSessionChangedListener listener) {
        if (isSessionManagerV2Enabled()) {
            LiveSessionManagerV2.InstanceHolder.getInstance().addSessionChangedListener(listener);
        } else {
            LiveSessionManager.InstanceHolder.getInstance().addSessionChangedListener(listener);
        }
    }
    
    @Override
    public final void removeLiveSessionChangedListener(ILiveSessionChangedListener listener) {
        if (isSessionManagerV2Enabled()) {
            LiveSessionManagerV2.InstanceHolder.getInstance().removeSessionChangedListener(listener);
        } else {
            LiveSessionManager.InstanceHolder.getInstance().removeSessionChangedListener(listener);
        }
    }
    
    /**
     * Returns null when the group abort statistic switch is off, so callers must handle a null
     * observer.
     */
    @Override
    public final LifecycleObserver createGroupPageObserver(GroupPageStatisticProvider callback) {
        if (!LiveGrayUtils.isGroupAbortStatisticEnabled()) {
            return null;
        }
        return GroupPageAbortStatistic.createObserver(callback);
    }
    
    @Override
    public final boolean isLiveRoomUpgradeEnabled() {
        return LiveGrayUtils.isLiveRoomUpgradeEnabled();
    }
    
    @Override
    public final void openGroupAnchorList(Context context, String uids, IntentRewriter rewriter) {
        SpmTracker.from(context)
                .to("https://live.dingtalk.com/group_anchor_list.html", new LiveNavigator.GroupAnchorListRewriter(uids, context, rewriter));
    }
    
    /**
     * Needs both a current session and a play object; otherwise it only logs. The token is logged
     * only as whether it is non-null and is not passed on. The play object replaces the one in the
     * session's play params when they exist, and playLive runs in either case.
     */
    @Override
    public final void startLive(LivePlayObject playObject, String token) {
        ISession session = LiveEnvironment.instance.session;
        if (session == null || playObject == null) {
            LiveLogger.log("LiveInterfaceImpl-startLive: no session or live");
            return;
        }
        LiveLogger.log("LiveInterfaceImpl-startLive: ", playObject.uuid, " token=", token != null);
        if (session.getData().playParams != null) {
            session.getData().playParams.playObject = playObject;
        }
        session.playLive();
    }

    @Override
    public final void openLiveRecords(Context context, String cid) {
        LiveNavigator.openReplayList(context, cid, 0L);
    }

    @Override
    public final void openLiveSessionList(Context context) {
        SpmTracker.from(context).to("https://live.dingtalk.com/live_session.html", new LiveNavigator.SessionListRewriter(context));
    }
    
    /**
     * This method and the two listener methods below do nothing when no session exists, so a
     * listener registered before a session is created is dropped.
     */
    @Override
    public final void playLive() {
        LiveEnvironment env = LiveEnvironment.InstanceHolder.getInstance();
        if (env.session != null) {
            env.session.playLive();
        }
    }
    
    @Override
    public final void registerLiveStatusListener(LiveStatusListener listener) {
        LiveEnvironment env = LiveEnvironment.InstanceHolder.getInstance();
        if (env.session != null) {
            env.session.registerLiveStatusListener(listener);
        }
    }
    
    @Override
    public final void unregisterLiveStatusListener() {
        LiveEnvironment env = LiveEnvironment.InstanceHolder.getInstance();
        if (env.session != null) {
            env.session.unregisterLiveStatusListener();
        }
    }
    
    @Override
    public final boolean isFloatWindowShowing() {
        return FloatWindowUtil.isFloatWindowShowing();
    }
    
    @Override
    public final void startGroupLive(Activity activity, String cid) {
        StartLiveUtils.startGroupLive(activity, cid, null, null);
    }
    
    /**
     * bundle must be non-null. Without a liveUuid the call falls back to the plain startLive with
     * the same bundle. Otherwise it requests start info by uuid, and StartPlannedLiveCallback,
     * wrapped in the facade's RPC callback, carries on with the activity and bundle.
     */
    @Override
    public final void startUniformLive(Activity activity, final Bundle bundle) {
        final String liveUUID = bundle.getString("liveUuid");
        if (TextUtils.isEmpty(liveUUID)) {
            LiveLogger.log("StartLiveUtils-startUniformLiveByStartLiveInfo: liveUuid=null");
            StartLiveUtils.startLive(activity, bundle);
            return;
        }
        GetStartLiveInfoReqModel requestModel = new GetStartLiveInfoReqModel();
        requestModel.uuid = liveUUID;
        StartLiveUtils.StartPlannedLiveCallback callback = new StartLiveUtils.StartPlannedLiveCallback(activity, bundle);
        LiveRpcFacade.GetStartLiveInfoCallback rpcCallback = new LiveRpcFacade.GetStartLiveInfoCallback(callback);
        IdlServiceFactory.get(OnePunchLiveService.class).getStartLiveInfo(requestModel, rpcCallback);
    }
    
    /**
     * Does nothing for a dead activity, an empty cid, or while AnchorManager reports living. The
     * V2 branch is chosen through the LiveInterface singleton rather than this instance's field.
     * Both branches wrap their bar callback with SpmTracker.newCallback for the activity before
     * using it.
     */
    @Override
    public final void checkGroupLiveBar(Activity activity, String cid) {
        if (!ActivityUtils.isActivityAlive(activity) || TextUtils.isEmpty(cid) || AnchorManager.getInstance().living) {
            return;
        }
        if (LiveInterface.getInstance().isSessionManagerV2Enabled()) {
            StartLiveUtils.OwnStartedSessionCallback barCallback = new StartLiveUtils.OwnStartedSessionCallback(activity, cid);
            Callback callback = SpmTracker.getInstance().newCallback(barCallback, Callback.class, activity);
            LiveSessionManagerV2 sessionManager = LiveSessionManagerV2.InstanceHolder.getInstance();
            LiveLogger.log("[AvBar]:[LiveSessionManagerV2]: ", "getStartedGroupLiveSession convId: ", cid);
            List sessions = new ArrayList<>();
            // If the V2 manager is not ready, the wrapped callback gets the empty list. When its
            // cache is loaded, sessions come from memory in the same call. Otherwise a
            // QueryByConvIdTask for cid is started through
            // ActivityUtils.obtainThread("avbar-handler"), and the DAO result goes through the
            // repository's main-thread callback into StoredSessionsCallback with the same list.
            if (sessionManager.isReady() && !TextUtils.isEmpty(cid)) {
                if (sessionManager.isCacheLoaded()) {
                    LiveLogger.log("[AvBar]:[LiveSessionManagerV2]: ", "getStartedGroupLiveSession from memory");
                    List<LiveSession> cachedSessions = sessionManager.getSessionsByConvId(cid);
                    if (!CollectionUtils.isEmpty(cachedSessions)) {
                        sessions.addAll(cachedSessions);
                    }
                    CallbackUtils.onSuccess(callback, sessions);
                    return;
                }
                LiveLogger.log("[AvBar]:[LiveSessionManagerV2]: ", "getStartedGroupLiveSession from database");
                LiveSessionRepository repository = sessionManager.repository;
                LiveSessionManagerV2.StoredSessionsCallback sessionsCallback = new LiveSessionManagerV2.StoredSessionsCallback(sessionManager, callback, sessions);
                LiveSessionDao dao = repository.dao;
                LiveSessionRepository.MainThreadSessionsCallback repositoryCallback = new LiveSessionRepository.MainThreadSessionsCallback(repository, sessionsCallback);
                ActivityUtils.obtainThread("avbar-handler").start(new LiveSessionDao.QueryByConvIdTask(dao, repositoryCallback, cid));
                return;
            }
            CallbackUtils.onSuccess(callback, sessions);
        } else {
            // V1 asks the IM service for the conversation and hands it to the wrapped
            // OwnLiveBarCallback.
            StartLiveUtils.OwnLiveBarCallback barCallback = new StartLiveUtils.OwnLiveBarCallback(activity, cid);
            Callback callback = SpmTracker.getInstance().newCallback(barCallback, Callback.class, activity);
            IMEngine.getIMService(ConversationService.class).getConversation(callback, cid);
        }
    }
    
    @Override
    public final void openVideoPlayer(Context context, Bundle params) {
        SpmTracker.from(context).to("https://live.dingtalk.com/video_player.html", new LiveNavigator.VideoPlayerRewriter(params));
    }
    
    @Override
    public final boolean isLiveRuntimeEnabled() {
        return LiveRuntimeFlags.enabled;
    }
    
    @Override
    public final void listLocalGroupConversations(Callback<Map<String, Conversation>> callback) {
        ConversationUtils2.LocalGroupsByIdCallback localCallback = new ConversationUtils2.LocalGroupsByIdCallback(callback);
        // Same 1000 value as the V1 startup load. ConversationUtils2.LocalGroupsByIdCallback delivers the result to
        // callback as a map.
        IMEngine.getIMService(ConversationService.class).listLocalGroupConversations(localCallback, 1000);
    }
    
    /**
     * A missing liveUuid only logs. allow_link_share reads as false when absent, as
     * Bundle.getBoolean does. It is passed with the activity and uuid into
     * ShareUniformLiveCallback, which receives the forecast detail response.
     */
    @Override
    public final void handleShareUniformLive(Activity activity, Bundle bundle) {
        final String liveUuid = bundle.getString("liveUuid");
        if (TextUtils.isEmpty(liveUuid)) {
            LiveLogger.log("handleShareUniformLive: liveUuid null");
            return;
        }
        final boolean allowLinkShare = bundle.getBoolean("allow_link_share");
        GetForecastDetailReqModel requestModel = new GetForecastDetailReqModel();
        requestModel.liveUuid = liveUuid;
        LiveRpcFacade.getForecastDetail(requestModel, new ShareUniformLiveCallback(activity, liveUuid, allowLinkShare));
    }
    
    /**
     * A null conversation or an empty id gives false in both branches. V2 scans every value in
     * sessionMap and returns true at the first session with a matching convId that isStarted
     * accepts; V1 leaves the decision to hasLive(cid).
     */
    @Override
    public final boolean hasStartedLive(Conversation conversation) {
        if (isSessionManagerV2Enabled()) {
            LiveSessionManagerV2 sessionManager = LiveSessionManagerV2.InstanceHolder.getInstance();
            if (conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
                LiveLogger.log("[AvBar]:[LiveSessionManagerV2]: ", "hasStartedLive: empty convId");
                return false;
            }
            String cid = conversation.conversationId();
            for (LiveSession session : sessionManager.sessionMap.values()) {
                if (session != null && TextUtils.equals(cid, session.convId)) {
                    if (LiveSessionManagerV2.isStarted(session)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            LiveSessionManager sessionManager = LiveSessionManager.InstanceHolder.getInstance();
            if (conversation == null || TextUtils.isEmpty(conversation.conversationId())) {
                LiveLogger.log("LiveSessionManager-hasLive: empty cid");
                return false;
            }
            String cid = conversation.conversationId();
            return sessionManager.hasLive(cid);
        }
    }
    
    @Override
    public final boolean isLiveModuleAvailable() {
        return true;
    }
}
