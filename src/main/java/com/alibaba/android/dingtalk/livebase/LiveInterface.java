/*
 * Declares, as one abstract plugin, the calls other modules use to open live pages, start lives,
 * query and page live records and viewers, drive an embedded player and watch live sessions.
 * Callers reach the registered object through getInstance. Asynchronous queries return nothing and
 * deliver their results to the Callback, ApiEventListener or listener they pass. The concrete
 * methods near the end forward to abstract ones, or negate or combine their answers, so the
 * implementation's answers decide those results too.
 */
package com.alibaba.android.dingtalk.livebase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import androidx.lifecycle.LifecycleObserver;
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
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import java.util.List;
import java.util.Map;
import unnamed.GroupPageStatisticProvider;
import unnamed.LivePlayParams;
import unnamed.LiveViewController;

/**
 * Module entry of live broadcasts, registered as "module_live". The live module's
 * implementation (registered as "module_live_impl") answers every call; a few questions asked of
 * the module are answered here from its other answers.
 */
@RegisterPlugin("module_live")
public abstract class LiveInterface extends BasePlugin {

    /**
     * Looks the object up in PluginManager by this class on every call; nothing is cached here.
     */
    public static LiveInterface getInstance() {
        return PluginManager.getInstance().getPlugin(LiveInterface.class);
    }

    /**
     * Same object as getInstance.
     */
    public static LiveInterface getInterfaceImpl() {
        return getInstance();
    }

    /**
     * A flag pair: a query and a call to turn it on; no call here turns it off.
     */
    public abstract boolean isSessionManagerV2Enabled();

    public abstract void enableSessionManagerV2();

    /** Called once with the application when the module is set up. */
    public void init(Application application) {
    }

    /**
     * Does nothing here; only an override adds work.
     */
    public void onApplicationCreate() {
    }

    public abstract void onLoginSuccess();

    public abstract void onLogout();

    public abstract void openLiveDetail(Context context, String sceneType, String title, long liveId);

    public abstract void openLiveConversation(Activity context, String cid);

    public abstract void openLiveConversationWithRewriter(Activity context, String cid, IntentRewriter rewriter);

    public abstract void openLiveForecast(Context context, String title, String startTime, String endTime, String description, String uuid, IntentRewriter rewriter);

    public abstract void startLiveFromFunctionPage(Activity context);

    /**
     * Paged request: ListLiveRecordsReqObject carries cid, openId, count and index, and the page
     * arrives in the callback.
     */
    public abstract void listLiveRecords(ListLiveRecordsReqObject reqObject, Callback<ListLiveRecordsRspObject> cb);

    public abstract void getLiveStatistics(String cid, String rootId, Callback<LiveStatisticsObject> callback);

    public abstract boolean isAnchorLiveEnabled();

    /**
     * Same request-and-callback shape as listLiveRecords, with its own request and response types.
     */
    public abstract void listLiveViewers(ListLiveViewersReqObject reqObject, Callback<ListLiveViewersRspObject> cb);

    /**
     * Combined with isAnchorLiving in isInLive below.
     */
    public abstract boolean isLivePlaying();

    public abstract View createLiveView(Activity activity, ViewGroup rootView, LivePlayParams playParams);

    public abstract void resetLiveView();

    public abstract void refreshLiveView(LivePlayObject livePlayParams, String logStr);

    public abstract boolean checkLiveActivity(Activity activity);

    /**
     * Also answers isInLiveRoom.
     */
    public abstract boolean isLiveRoomShowing();

    /**
     * Several concrete methods below derive from this answer: isAnchorLive, isLiving,
     * isCallAllowedDuringLive and isInLive.
     */
    public abstract boolean isAnchorLiving();

    public abstract void closeLive();

    public abstract void startGroupLiveWithAt(Activity context, String cid, List<String> atOpenIds);

    public abstract void startLive(Activity activity, Bundle bundle);

    /**
     * Callback<Void> carries no result value.
     */
    public abstract void initLargeLivePlayer(String path, int bizArea, int livePosition, int like, int quality, int tags, int fixLatency, String initialBackground, int room, Callback<Void> callback);

    public abstract void largeLivePlay();

    public abstract void largeLivePause();

    public abstract void largeLiveSeekTo(int position);

    public abstract int getLargeLivePosition();

    public abstract void hideLargeLivePlayer();

    public abstract void showLargeLivePlayer();

    public abstract void destroyLargeLivePlayer();

    public abstract void updateLargeLiveDrawingCache();

    public abstract boolean isGroupLiveEnabled(Conversation conversation);

    public abstract boolean isLiveConversation(Conversation conversation);

    public abstract void setGroupLiveSwitch(Conversation conversation, boolean enable);

    public abstract boolean isLiveRecordEnabled(Conversation conversation);

    public abstract boolean isLiveViewerEnabled();

    public abstract void updateOnlineRedDot(String cid);

    public abstract LiveViewController createLiveViewController(Activity activity, ViewGroup container);

    /**
     * Also backs getLiveList, which passes it a raw Callback.
     */
    public abstract void listLiveConversations(Callback<List<LiveConversationObject>> cb);

    /**
     * Listeners are passed by instance, so removal needs the same object that was added.
     */
    public abstract void addLiveListChangeListener(LiveListChangeListener liveListChangeListener);

    public abstract void removeLiveListChangeListener(LiveListChangeListener liveListChangeListener);

    /**
     * Another way to page records, by start and count plus a type, with the same response type as
     * listLiveRecords.
     */
    public abstract void getLiveRecords(int start, int count, int type, Callback<ListLiveRecordsRspObject> cb);

    public abstract boolean isAutoPlay(Intent intent);

    public abstract void getDynamicMsgUnreadCount(Callback<LiveDynamicMsgObject> callback);

    public abstract void loadFuncMessages(long fromId, int count, boolean forward, Callback<List<LiveFuncMsgObject>> callback);

    public abstract void detachVideoFromParent();

    public abstract void openLiveShow(Context context, Bundle params);

    public abstract BaseDingTalkVideoView createVideoView(Context context);

    public abstract boolean isLiveEntranceUrl(String url);

    public abstract boolean openLiveMiniApp(Context context, Bundle bundle);

    public abstract void joinGroup(String bizId, String cid, boolean alreadyInGroup);

    /**
     * Also run by preload.
     */
    public abstract void preResolveLiveHost();

    public abstract boolean isTeleInAnchorLiving();

    public abstract void checkLiveStatusDelayed();

    public abstract boolean isPublicAndGroupOneContainer();

    public abstract boolean isClassroomNativePlayEnabled();

    /**
     * The chosen result comes back as a String through ApiEventListener rather than through
     * Callback.
     */
    public abstract void chooseLinkLiveConversations(Activity activity, Bundle bundle, ApiEventListener<String> callback);

    public abstract boolean isPlayingInBackground();

    public abstract boolean allowPlayWithMobile();

    public abstract boolean allowBackgroundPlay();

    public abstract boolean isScreencasting();

    /**
     * Returns the list directly, unlike the callback-based queries above.
     */
    public abstract List<LiveSession> getLiveSessions();

    public abstract List<LiveSession> getLiveSessionsByCid(String cid);

    public abstract void setLiveFeatureEnabled(boolean enable);

    /**
     * Paired with removeLiveSessionChangedListener below; listeners receive a List of LiveSession,
     * the same type getLiveSessions returns.
     */
    public abstract void addLiveSessionChangedListener(ILiveSessionChangedListener listener);

    public abstract void removeLiveSessionChangedListener(ILiveSessionChangedListener listener);

    public abstract LifecycleObserver createGroupPageObserver(GroupPageStatisticProvider callback);

    public abstract boolean isLiveRoomUpgradeEnabled();

    public abstract void openGroupAnchorList(Context context, String uids, IntentRewriter rewriter);

    /**
     * Also reached through nav2LiveSessionList.
     */
    public abstract void openLiveSessionList(Context context);

    public abstract void playLive();

    /**
     * Takes one listener, while the unregister call takes none, so unregistering is not tied to a
     * particular listener.
     */
    public abstract void registerLiveStatusListener(LiveStatusListener listener);

    public abstract void unregisterLiveStatusListener();

    public abstract boolean isFloatWindowShowing();

    public abstract void startGroupLive(Activity activity, String cid);

    public abstract void startUniformLive(Activity activity, Bundle bundle);

    public abstract void checkGroupLiveBar(Activity activity, String cid);

    /**
     * Also reached through startVideoPlayer.
     */
    public abstract void openVideoPlayer(Context context, Bundle params);

    public abstract boolean isLiveRuntimeEnabled();

    public abstract void listLocalGroupConversations(Callback<Map<String, Conversation>> callback);

    public abstract void handleShareUniformLive(Activity activity, Bundle bundle);

    public abstract boolean hasStartedLive(Conversation conversation);

    /**
     * Also answers isLiveSessionEnabled.
     */
    public abstract boolean isLiveModuleAvailable();

    // ---- answered here; the implementation does not override these ----

    public boolean isAnchorLive() {
        // Same answer as isAnchorLiving and isLiving.
        return isAnchorLiving();
    }

    /** The user is hosting a live now. */
    public boolean isLiving() {
        return isAnchorLiving();
    }

    /** An incoming call may ring during a live unless the user is hosting it. */
    public boolean isCallAllowedDuringLive() {
        // True when the user is not hosting, even while watching a live.
        return !isAnchorLiving();
    }

    /** The user is in a live, hosting or watching. */
    public boolean isInLive() {
        // Hosting is checked first; isLivePlaying is asked only when isAnchorLiving is false.
        return isAnchorLiving() || isLivePlaying();
    }

    /** The conversations with a live going on (as listLiveConversations). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void getLiveList(Callback callback) {
        // The raw Callback is handed to the typed call unchecked, so its results arrive as
        // List<LiveConversationObject>; a callback expecting another type fails only when it casts
        // them.
        listLiveConversations(callback);
    }

    public boolean isInLiveRoom() {
        // Same answer as isLiveRoomShowing.
        return isLiveRoomShowing();
    }

    public boolean isLiveSessionEnabled() {
        // True exactly when isLiveModuleAvailable is true.
        return isLiveModuleAvailable();
    }

    /** Plays playObject (a public live, allowed by token) in the live session being watched. */
    public void startLive(LivePlayObject playObject, String token) {
    }

    /** The replays of conversation cid, with search. */
    public void openLiveRecords(Context context, String cid) {
    }

    public void nav2LiveSessionList(Context context) {
        openLiveSessionList(context);
    }

    /** Warms up what the first live page needs: the live host's address. */
    public void preload() {
        // Forwards to preResolveLiveHost and does nothing else.
        preResolveLiveHost();
    }

    /**
     * Does nothing here.
     */
    public void setDebugLogEnable(boolean enable) {
    }

    public void startVideoPlayer(Context context, Bundle params) {
        // Passes the same context and Bundle to openVideoPlayer.
        openVideoPlayer(context, params);
    }
}
