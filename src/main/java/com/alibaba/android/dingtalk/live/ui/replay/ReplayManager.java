/*
 * Holds all state for one replay session in a single shared instance and drives its player from
 * creation to teardown. The first getVideoKit call builds the player, then its status listeners,
 * time statistics, play controller, app-state listener and push-message listener, in that order.
 * startPlay returns at once unless getVideoKit has run. It seeks to the saved or overriding start
 * position, then starts the player either directly or after HttpDnsParse returns IPs. Push
 * messages for the current liveUuid update the watermark, anchor relation or card extension and
 * are forwarded to replyCallback. destroy saves progress, reports traces, releases every part and
 * resets the fields so the instance can serve the next replay.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.avbase.base.notify.IDataChangedListener;
import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.avbase.event.IEventListener;
import com.alibaba.android.avbase.idl.model.EnterInteractionRoomRspModel;
import com.alibaba.android.avbase.player.IPlayerController;
import com.alibaba.android.avbase.plugin.interaction.IInteractionRoomCallback;
import com.alibaba.android.avbase.plugin.interaction.InteractionPlugin;
import com.alibaba.android.avbase.powermsg.msg.PowerMessage;
import com.alibaba.android.dingtalk.live.LiveConfigs;
import com.alibaba.android.dingtalk.live.business.holmes.PlayHolmesWorker;
import com.alibaba.android.dingtalk.live.httpdns.HttpDnsParse;
import com.alibaba.android.dingtalk.live.idl.models.open.AnchorRelationStatusModel;
import com.alibaba.android.dingtalk.live.idl.models.open.LiveRoomCardExtensionModel;
import com.alibaba.android.dingtalk.live.player.couting.LiveTimeStatistics;
import com.alibaba.android.dingtalk.live.player.listener.IPlayerListeners;
import com.alibaba.android.dingtalk.live.player.statistics.ReplayAbortStatistic;
import com.alibaba.android.dingtalk.live.ui.replay.floatwindow.IReplayFloatWindowStrategy;
import com.alibaba.android.dingtalk.live.widget.RecordRateFrame;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCardExtensionObject;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCustomExtensionObject;
import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.android.dingtalk.videokit.base.VideoKitInterface;
import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayer;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.dd.mediaplay.MediaPlayCenter;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityUtils;
import unnamed.AnchorRelationStatusConverter;
import unnamed.AppContextHolder;
import unnamed.ConfigManager;
import unnamed.ConversationUtils2;
import unnamed.DataNotifier;
import unnamed.ErrorInfo2;
import unnamed.InteractionRoomAdapter;
import unnamed.InteractionSettingConverter;
import unnamed.IntentExtras;
import unnamed.LegacyPlayerListeners;
import unnamed.LiveCodecConfig;
import unnamed.LiveGrayUtils;
import unnamed.LiveLogger;
import unnamed.LiveSession;
import unnamed.NumberParser;
import unnamed.PlayerStatusListener;
import unnamed.PreferenceStore;
import unnamed.R;
import unnamed.ReplayData;
import unnamed.ReplayFlags;
import unnamed.ReplayFloatWindowStrategy;
import unnamed.ReplayPlayerController;
import unnamed.TraceReporter;
import unnamed.UserEngine;
import unnamed.VideoKitPlayerListeners;

/**
 * 直播回放界面的管理类
 */
public final class ReplayManager {

    /**
     * Created on the first enterInteractionRoom call; destroy leaves the room, destroys the plugin
     * and nulls the field.
     */
    private InteractionPlugin interactionPlugin;
    /**
     * Non-null exactly while registered with DataNotifier.instance, which is what keeps
     * registerDataListener from adding a second copy.
     */
    private IDataChangedListener<PowerMessage> dataChangedListener;
    /**
     * Implementation chosen by a gray switch in initPlayerListeners; the holmes worker, completion
     * handler, abort statistic and time statistics all hang off it as status listeners.
     */
    private IPlayerListeners playerListeners;
    private APPStateListener appStateListener;
    /**
     * Set by the replay screen; every call site checks it for null, so leaving it unset only drops
     * those notifications.
     */
    IReplyCallback replyCallback;
    /**
     * Only enter-room success is forwarded to it, from the adapter built in enterInteractionRoom.
     */
    IInteractionRoomCallback interactionRoomCallback;

    /**
     * 回放组件
     */
    IVideoKit videoKit;
    /**
     * Built once by initPlayerController around an adapter whose calls route back into startPlay
     * and pauseVideo on this manager.
     */
    ReplayPlayerController playerController;
    LiveTimeStatistics liveTimeStatistics;
    /**
     * When non-null and not yet finished, startPlay defers setup and start until this parser
     * reports IPs for hostName.
     */
    HttpDnsParse httpDnsParse;
    /**
     * Records the play_flow trace events; destroy reports a stop_player event and recycles it.
     */
    PlayHolmesWorker holmesWorker;
    /**
     * 数据埋点
     */
    final TraceReporter traceReporter = new TraceReporter();
    /**
     * 播放异常状态
     */
    ReplayAbortStatistic abortStatistic;
    /**
     * May be null at any time, including after destroy, so every reader here checks it first.
     */
    public ReplayData data;
    /**
     * Playback rate; destroy puts it back to 1.0.
     */
    RecordRateFrame.Rate rate = RecordRateFrame.Rate.rate_1_0;

    public Intent intent;

    /**
     * 直播间的uuid
     */
    String liveUuid;

    /**
     * HttpDns 解析用的域名
     */
    String hostName;

    String secondaryId;


    /**
     * 播放地址
     */
    String playUrl;
    /** The play address as given to the player (resolved, signed). */
    String playPath;
    /** The key that signs the play address. */
    String liveKey;
    /**
     * 大于 0 时优先于历史记录作为起播进度
     */
    long overrideProgressMs;

    /**
     * 播放帧率，未设置时使用 30
     */
    float frameRate;
    boolean pendingFlag;
    /**
     * 是否允许后台播放
     */
    boolean allowBackgroundPlay;
    int enterType;

    /**
     * Last watermark state returned by the async request in updateWaterMask.
     */
    boolean waterMaskEnabled;

    /**
     * hostName is also copied into playUrl, which is the address turned into HTTPS when DNS
     * parsing fails; secondaryId is also copied into liveKey.
     */
    public final void setPlayParams(String hostName, String secondaryId) {
        this.hostName = hostName;
        this.secondaryId = secondaryId;
        this.playUrl = hostName;
        this.liveKey = secondaryId;
    }

    /**
     * The data.interactionEntering flag stops repeat entries, and only destroy clears it. When
     * data is null there is no guard, and each call enters the room again.
     */
    public void enterInteractionRoom(String ownerid) {
        /*
         * start enter room
         */
        if (this.data != null) {
            if (this.data.interactionEntering) {
                return;
            }
            this.data.interactionEntering = true;
        }
        LiveLogger.log("ReplayManager-initInteractionPlugin: enterRoom");
        // The plugin and its callback adapter are built only once, so repeated entries do not
        // stack extra callbacks.
        if (this.interactionPlugin == null) {
            this.interactionPlugin = new InteractionPlugin();
            this.interactionPlugin.addCallback(new InteractionRoomAdapter() {
                @Override
                public void onEnterRoomSuccess(EnterInteractionRoomRspModel model) {
                    super.onEnterRoomSuccess(model);
                    if (interactionRoomCallback != null) {
                        interactionRoomCallback.onEnterRoomSuccess(model);
                    }
                }
            });
        }
        // The last argument is 1 only when data exists and has liveRecordFlag set; otherwise it is
        // 0.
        this.interactionPlugin.enterRoomByCid(this.liveUuid, ownerid, this.data != null && this.data.liveRecordFlag ? 1 : 0);

    }

    /**
     * The teardown order matters. Progress is read from videoKit before destroyPlayer nulls it.
     * Listeners are unregistered before the controller and player are released. The fields are
     * reset last, because the shared instance is reused for the next replay.
     */
    public void destroy() {
        LiveLogger.log("ReplayManager-destroy");
        // abort statics
        if (abortStatistic != null) {
            removeEventListener(abortStatistic);
            abortStatistic.finish();
            abortStatistic = null;
        }
        // save progress
        if (this.videoKit != null) {
            // saveHistoryProgress ignores a position of 0 or less, so a replay closed before
            // playing keeps its older saved progress.
            saveHistoryProgress(this.liveUuid, this.videoKit.getCurrentPosition());
        }
        this.traceReporter.setLiveUuid(this.liveUuid);
        this.traceReporter.setScene("scene_record");
        this.traceReporter.setSource("taobao");
        this.traceReporter.setAnchorDevice(IntentExtras.getString(this.intent, "intent_key_anchor_device"));
        this.traceReporter.report();
        if (this.holmesWorker != null) {
            // Milliseconds since reportLaunchPlayer stored player_start_time. For example, a
            // stored 1000 and a current time of 6000 give 5000, and an unparsable value gives 0.
            long extraParams;
            Map<String, String> traceBeginExtraParams = this.holmesWorker.getTraceBeginExtraParams("play_flow");
            if (traceBeginExtraParams != null && traceBeginExtraParams.containsKey("player_start_time")) {
                try {
                    extraParams = ActivityUtils.currentTimeMs() - Long.parseLong(traceBeginExtraParams.get("player_start_time"));
                } catch (NumberFormatException ignore) {
                    extraParams = 0;
                }
                // The start time is removed so a later stop on the same worker cannot reuse it.
                traceBeginExtraParams.remove("player_start_time");
                Map<String, String> map = new HashMap<>();
                map.put("event", "stop_player");
                map.put("duration", String.valueOf(extraParams));
                map.put("feed_id", this.liveUuid);
                this.holmesWorker.onEvent("play_flow", "stop_player", map);
            }
            PlayHolmesWorker.recycle(this.holmesWorker);
            this.holmesWorker = null;
        }
        if (this.liveTimeStatistics != null) {
            this.liveTimeStatistics.stop();
            this.liveTimeStatistics = null;
        }
        if (this.playerListeners != null) {
            this.playerListeners.unregister();
            this.playerListeners = null;
        }
        if (this.playerController != null) {
            this.playerController.release();
            this.playerController = null;
        }
        // reset live config
        LiveConfigs.reset();
        LiveSession.release();

        if (dataChangedListener != null) {
            DataNotifier.instance.removeListener(dataChangedListener);
            dataChangedListener = null;
        }
        /*
         * start leave room
         */
        if (this.interactionPlugin != null) {
            this.interactionPlugin.leaveRoom(this.liveUuid);
            this.interactionPlugin.onDestroy();
            this.interactionPlugin = null;
            if (this.data != null) {
                // Clears the re-entry guard set in enterInteractionRoom.
                this.data.interactionEntering = false;
            }
        }
        // destroy window
        ReplayFlags.setKeepAlive(false);
        this.exitFloatWindow();
        this.unregisterAppState();
        this.destroyPlayer();
        // Listeners added during this session are dropped, so the next session starts with none.
        this.eventListeners.clear();

        // reset state
        this.rate = RecordRateFrame.Rate.rate_1_0;
        this.intent = null;
        this.liveUuid = null;
        this.hostName = null;
        this.secondaryId = null;
        this.overrideProgressMs = 0;
        this.playUrl = null;
        this.playPath = null;
        this.liveKey = null;
        this.frameRate = 0F;
        this.pendingFlag = false;
        this.allowBackgroundPlay = false;
        this.enterType = 0;
        this.data = null;
    }

    /**
     * Sets the global float-window flag and tells the abort statistic, so aborts from here on are
     * counted as happening in the small window.
     */
    public final void enterFloatWindow() {
        ReplayFlags.setFlag("type_in_float_window", true);
        if (this.abortStatistic != null) {
            this.abortStatistic.setInFloatWindow(true);
        }
        this.floatWindowStrategy.showSmallView();
    }

    public final void exitFloatWindow() {
        ReplayFlags.setFlag("type_in_float_window", false);
        if (this.abortStatistic != null) {
            this.abortStatistic.setInFloatWindow(false);
        }
        this.floatWindowStrategy.destroyFloatingWindow();
    }

    public boolean shouldShowSmallView() {
        return this.floatWindowStrategy.needShowSmallView();
    }

    public boolean isInSmallWindow() {
        return floatWindowStrategy.isInSmall();
    }

    /**
     * Builds everything only while no player exists, so later calls just return it. liveUuid,
     * data, holmesWorker and abortStatistic are read during these steps, so they must be assigned
     * before the first call. initTimeStatistics must follow initPlayerListeners, because it
     * registers on playerListeners.
     */
    public final IVideoKit getVideoKit() {
        if (this.videoKit == null) {
            initVideoKit();
            initPlayerListeners();
            initTimeStatistics();
            initPlayerController();
            registerAppState();
            registerDataListener();
        }
        return this.videoKit;
    }

    public boolean isVideoPlaying() {
        return this.videoKit != null && this.videoKit.isPlaying();
    }

    public void startPlay() {
        // Returns without starting when no player exists or when the current network is not
        // allowed; blockOnMobileNetwork has already updated the UI in that case.
        if (this.videoKit == null || blockOnMobileNetwork()) {
            return;
        }
        LiveLogger.log("ReplayManager-startPlay");
        traceReporter.onStartPlay();

        // Positioning runs before either start path, so both begin from the saved or overriding
        // progress.
        seekToStartPosition();

        // Starts directly when there is no DNS parser or it has already finished; otherwise waits
        // for its callback.
        if (this.httpDnsParse == null || this.httpDnsParse.isParseFinished()) {
            LiveLogger.log("direct start");
            videoKit.setup();
            LiveLogger.log("setPropertyLong:", 20139);
            videoKit.setPropertyLong(20139, 1);
            // The config must be two comma-separated counts, video then audio. For example,
            // "600,1000" gives 600 and 1000, while "600" or "1,2,3" keeps 500 and 900. Each
            // element falls back to its default through NumberParser.
            if (LiveGrayUtils.isPlayerBufferEnabled()) {
                String bufferCountStr = ConfigManager.getBufferCountConfig();
                long videoBufferCount = 500;
                long audioBufferCount = 900;
                if (!TextUtils.isEmpty(bufferCountStr)) {
                    String[] countArr = bufferCountStr.split(",");
                    if (countArr.length == 2) {
                        videoBufferCount = NumberParser.parseLong(countArr[0], 500);
                        audioBufferCount = NumberParser.parseLong(countArr[1], 900);
                    }
                }
                LiveLogger.log("adjust playback video buffer count = ", videoBufferCount, ", audio buffer count = ", audioBufferCount);
                videoKit.setPropertyLong(11016, videoBufferCount);
                videoKit.setPropertyLong(11017, audioBufferCount);
            }

            ConversationUtils2.attachVideoKit(videoKit);

            // Uses the playlist frame rate if one has been parsed by now, else 30.
            applyFrameRate();

            traceReporter.onRealStart();
            videoKit.start();
            LiveLogger.log("ReplayManager-startPlay: real start");
        } else {
            LiveLogger.log("wait to HttpDnsSetter start");
            // On this path only setup and start follow, once IPs arrive.
            httpDnsParse.parse(this.hostName, new HttpDnsParse.IParseIpsCallback() {
                @Override
                public void ipsResultCallBack(String ips, boolean success) {
                    // The session may have been destroyed while the parse was running.
                    if (videoKit == null) {
                        return;
                    }
                    // When parsing fails and the gray switch is on, the player gets the HTTPS form
                    // of playUrl, and the launch is traced with that address.
                    if (!success && LiveGrayUtils.isGaeGrayFeatureOpen("playback_use_https_after_parse_failed_v2_android")) {
                        String url = HttpDnsParse.toHttpsUrl(playUrl);
                        videoKit.setVideoPath(url);
                        reportLaunchPlayer(url);
                    }
                    // Resolved IPs are handed to the player as its CDN address only when some were
                    // returned.
                    if (!TextUtils.isEmpty(ips)) {
                        videoKit.setCdnIP(ips);
                    }
                    LiveLogger.log("httpDns wait to HttpDnsSetter start ip = " + ips);
                    videoKit.setup();
                    videoKit.start();
                }
            });
        }
    }

    /**
     * With duration 600000 and history 595000 only 5000 ms remain, which is within 10000, so no
     * seek is made. A duration of 0 or less skips that check. With history 120000 and position 0,
     * the player seeks to 120000. A position already above 0 is left as it is.
     */
    private void seekToStartPosition() {
        int duration = this.videoKit.getDuration();
        int historyProgress = getHistoryProgress(this.liveUuid);
        if (duration > 0 && duration - historyProgress <= 10000) {
            LiveLogger.log("LiveVideoPlayerActivity-startPlay: duration = ", duration, ";historyProgress = ", historyProgress);
            return;
        }
        int currentPosition = this.videoKit.getCurrentPosition();
        if (currentPosition > 0) {
            return;
        }
        // Reaching this line means currentPosition is 0 or less. A negative position or no history
        // gives a seek to 0.
        int seekToPosition = currentPosition == 0 && historyProgress > 0 ? historyProgress : 0;
        this.videoKit.seekTo(seekToPosition);
        if (this.holmesWorker != null) {
            // Traces the jump from 0 to the chosen start position.
            this.holmesWorker.onSeek(0L, seekToPosition);
        }
        LiveLogger.log("LiveVideoPlayerActivity-startPlay: duration = ", duration, ";historyProgress = ", historyProgress, ";currentPosition = ", currentPosition, ";seekToPosition = ", seekToPosition);
    }

    public void pauseVideo() {
        if (this.videoKit != null) {
            this.videoKit.pause();
            LiveLogger.log("ReplayManager-pauseVideo");
        }
    }

    /**
     * Nulling the field makes isReplaying false and lets the next getVideoKit build a fresh
     * player.
     */
    private void destroyPlayer() {
        if (this.videoKit != null) {
            this.videoKit.release();
            this.videoKit.destroy();
            this.videoKit = null;
            LiveLogger.log("ReplayManager-destroyPlayer");
        }
    }

    private void initVideoKit() {
        // The config is tagged with the current uid and the liveUuid as they are at this moment;
        // LiveGrayUtils then sets the hardware codec choice on it.
        final LiveCodecConfig codecConfig = new LiveCodecConfig("dingtalk_lv", String.valueOf(UserEngine.getInstance().getCurrentUid()));
        codecConfig.videoCodec = 2;
        codecConfig.audioCodec = 2;
        codecConfig.playerType = 3;
        codecConfig.flags = 0;
        codecConfig.bizName = "dingtalk_liveReplay";
        codecConfig.liveUuid = liveUuid;
        codecConfig.enableReplay = true;
        LiveGrayUtils.setHardwareAvCodec(codecConfig);

        // Marked before creation, so the trace includes player construction time.
        this.traceReporter.onVideoKitCreated();
        this.videoKit = VideoKitInterface.getInstance().createVideoKit(AppContextHolder.getInstance().getContext(), "dingtalk_liveReplay");
        this.videoKit.initConfig(codecConfig);
        // The hardware AVC setting from data applies only when data exists and the player is a
        // MediaPlayCenter.
        if (data != null && this.videoKit instanceof MediaPlayCenter) {
            ((MediaPlayCenter) this.videoKit).setHardwareAvc(data.hardwareAvc);
        }
        LiveLogger.log("ReplayManager-initVideoKit");
    }

    /**
     * Does nothing without a player. A frameRate of 0 or less means unset and gives 30; for
     * example, 25 gives 25. A rate parsed before the player exists stays in the field until
     * startPlay applies it.
     */
    final void applyFrameRate() {
        if (this.videoKit != null) {
            float finalFrameRate;
            if (this.frameRate > 0) {
                finalFrameRate = this.frameRate;
            } else {
                finalFrameRate = 30F;
            }
            videoKit.setPropertyFloat(14001, finalFrameRate);
            videoKit.setPropertyLong(14002, 1);
        }
    }

    private void initPlayerListeners() {
        // The gray switch picks between two listener implementations, and both then get the same
        // status listeners.
        if (LiveGrayUtils.isVideoKitWidgetEnabled()) {
            this.playerListeners = new VideoKitPlayerListeners();
        } else {
            this.playerListeners = new LegacyPlayerListeners();
        }
        this.playerListeners.setVideoKit(videoKit);
        this.playerListeners.register();
        this.playerListeners.registerStatusListener(this.holmesWorker);
        this.playerListeners.registerStatusListener(new PlayerStatusListener() {
            @Override
            public void onCompletion(IMediaPlayer onCompletion) {
                // Playback completion is shown through the float-window strategy.
                ReplayManager.this.floatWindowStrategy.showComplete();
            }
        });
        this.playerListeners.registerStatusListener(abortStatistic);
    }

    private void initTimeStatistics() {
        if (this.liveTimeStatistics == null) {
            // The callback reads the manager's fields at each query, so it always reports the
            // current intent, uuid and player position.
            this.liveTimeStatistics = new LiveTimeStatistics(new LiveTimeStatistics.InfoCallback() {
                @Override
                public String getCid() {
                    return getCid2();
                }

                @Override
                public String getLiveUuid() {
                    return liveUuid;
                }

                @Override
                public int getLiveTypeValue() {
                    return IntentExtras.getInt(intent, "type", 0);
                }

                @Override
                public long getWatchProgressMs() {
                    if (videoKit != null) {
                        return videoKit.getCurrentPosition();
                    }
                    return 0;
                }

                @Override
                public int getType() {
                    return 2;
                }
            });
        }
        // Registered only when player listeners exist; getVideoKit ensures this by building them
        // first.
        if (this.playerListeners != null) {
            this.playerListeners.registerStatusListener(liveTimeStatistics);
        }
    }

    /**
     * Built once; the adapter lets the controller start and pause playback through this manager,
     * which keeps the network check and start-position logic in one path.
     */
    private void initPlayerController() {
        if (this.playerController == null) {
            this.playerController = new ReplayPlayerController(new IPlayerController() {
                @Override
                public void start() {
                    if (videoKit != null) {
                        // Any controller-driven start, pause or stop clears the manual-pause mark.
                        playerController.manualPaused = false;
                        startPlay();
                    }
                }

                @Override
                public void pause() {
                    if (videoKit != null) {
                        playerController.manualPaused = false;
                        pauseVideo();
                    }
                }

                @Override
                public void stop() {
                    if (videoKit != null) {
                        playerController.manualPaused = false;
                        pauseVideo();
                    }
                }

                @Override
                public boolean isPlaying() {
                    return videoKit != null && videoKit.isPlaying();
                }

                @Override
                public boolean isPaused() {
                    // Paused means not playing, so buffering or an absent player also count as
                    // paused.
                    return !isPlaying();
                }

                @Override
                public boolean isCanNotPlayingWhenBackgroud() {
                    // With the background switch on, playback may continue in the small window or
                    // when allowBackgroundPlay is true. For example, full screen with
                    // allowBackgroundPlay true returns false. With the switch off, only the small
                    // window allows it.
                    if (LiveGrayUtils.isBackgroundPlayEnabled()) {
                        return !isInSmallWindow() && !allowBackgroundPlay;
                    }
                    return !isInSmallWindow();
                }

                @Override
                public int getCurrentState() {
                    if (videoKit != null) {
                        return videoKit.getCurrentState();
                    }
                    return 0;
                }

                @Override
                public void release(boolean b) {
                }
            });
            this.playerController.init();
        }
    }

    private void registerAppState() {
        // Registered once with the lifecycle monitor; its handlers only log.
        if (this.appStateListener == null) {
            this.appStateListener = new APPStateListener() {
                @Override
                public void onEnterForeground() {
                    LiveLogger.log("ReplayManager-onEnterForeground");
                }

                @Override
                public void onEnterBackground() {
                    LiveLogger.log("ReplayManager-onEnterBackground");
                }
            };
            ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).registerAppStateListener(this.appStateListener);
        }
    }

    private void unregisterAppState() {
        if (this.appStateListener != null) {
            ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).unregisterAppStateListener(this.appStateListener);
            this.appStateListener = null;
        }
    }

    /**
     * Does nothing without a holmes worker. Besides the launch event, it stores the current time
     * as player_start_time, which destroy later turns into the stop_player duration.
     */
    public final void reportLaunchPlayer(String playUrl) {
        if (this.holmesWorker != null) {
            Map<String, String> map = new HashMap<>();
            map.put("event", "launch_player");
            map.put("feed_id", this.liveUuid);
            map.put("url", playUrl);
            map.put("sub_biz", ConversationUtils2.toSubBizName(IntentExtras.getInt(intent, "type", 0)));
            this.holmesWorker.onEvent("play_flow", "launch_player", map);
            this.holmesWorker.putExtraParams("play_flow", "player_start_time", String.valueOf(ActivityUtils.currentTimeMs()));
        }
    }

    /**
     * Saves only when the uuid is non-empty and the position is above 0, keyed by uuid; any other
     * input is just logged.
     */
    public static void saveHistoryProgress(String liveUuid, int mp_ms) {
        if (!TextUtils.isEmpty(liveUuid) && mp_ms > 0) {
            LiveLogger.log("ReplayManager-saveHistoryProgress: progress = ", mp_ms);
            PreferenceStore.putInt("live_record_watch_history", liveUuid, mp_ms);
        } else {
            LiveLogger.log("ReplayManager-saveHistoryProgress: uuid=", liveUuid, ";position=", mp_ms);
        }

    }

    /**
     * An override above 0 wins. For example, an override of 90000 is used even if 300000 is
     * stored. Otherwise the stored value is used, or 0 if there is none.
     */
    private int getHistoryProgress(String liveUuid) {
        long progress = this.overrideProgressMs;
        if (progress > 0) {
            return (int) progress;
        }
        return PreferenceStore.getInt("live_record_watch_history", liveUuid, 0);
    }

    public final void updateWaterMask(final boolean enableWaterMask) {
        // Needs an existing player and the commerce gray switch; the new state is applied only
        // when the async request succeeds.
        if (this.videoKit != null && LiveGrayUtils.isLiveCommerceEnabled()) {
            ConversationUtils2.setWaterMask(enableWaterMask, getCid2(), new DDCallback() {
                @Override
                public void onSuccess(Object o) {
                    Boolean result = (Boolean) o;
                    // The player may have been destroyed before the result arrived, in which case
                    // nothing is applied.
                    if (ReplayManager.this.videoKit != null) {
                        waterMaskEnabled = result;
                        videoKit.enableWaterMask(result);
                        if (replyCallback != null) {
                            // Lets the screen follow the watermark state, for example by toggling
                            // window security.
                            replyCallback.toggleWindowSecurity(result);
                        }
                    }
                }

                @Override
                public void onFail(ErrorInfo2 errorInfo) {
                }
            });
        }
    }

    /**
     * Only messages whose topic equals the current liveUuid are handled. Type 20021 goes to the
     * watermark; types 60001 and 60000 are handled only when data has anchorRelationEnabled.
     */
    private void registerDataListener() {
        if (this.dataChangedListener != null) {
            return;
        }
        this.dataChangedListener = new IDataChangedListener<PowerMessage>() {
            @Override
            public void onDataChanged(PowerMessage message) {
                if (TextUtils.equals(message.topic, ReplayManager.this.liveUuid)) {
                    if (message.type == 20021) {
                        LiveInteractionSettingObject settingObject = InteractionSettingConverter.convert(message.data);
                        if (settingObject != null) {
                            updateWaterMask(settingObject.enableWaterMask);
                        }
                    } else if (message.type == 60001) {
                        if (data != null && data.anchorRelationEnabled) {
                            try {
                                // notify CHANGE to user
                                AnchorRelationStatusModel model = JSON.parseObject(new String(message.data, Charset.defaultCharset()), AnchorRelationStatusModel.class);
                                AnchorRelationStatusConverter anchorRelationStatusData = AnchorRelationStatusConverter.convert(model);
                                LiveLogger.log("ReplayManager-", "ANCHOR_RELATION_CHANGE ", anchorRelationStatusData);
                                if (replyCallback != null) {
                                    replyCallback.onAnchorRelationDataChange(anchorRelationStatusData);
                                }
                            } catch (JSONException e) {
                                LiveLogger.log("ReplayManager-", "ANCHOR_RELATION_CHANGE parse json failed ", e.toString());
                            }
                        }
                    } else if (message.type == 60000) {
                        if (data != null && data.anchorRelationEnabled) {
                            try {
                                LiveRoomCardExtensionModel model = JSON.parseObject(new String(message.data, Charset.defaultCharset()), LiveRoomCardExtensionModel.class);
                                LiveRoomCardExtensionObject cardExtensionStatus = InteractionSettingConverter.convert(model);
                                LiveInfoObject liveInfo = data.liveInfo;
                                // Without live info there is nowhere to store the card extension,
                                // so the message is dropped.
                                if (liveInfo == null) {
                                    LiveLogger.log("ReplayManager-", "ROOM_CARD_EXTENSION_UPDATE liveInfo = null");
                                    return;
                                }
                                LiveRoomCustomExtensionObject custom = liveInfo.roomCustomExtension;
                                // The custom extension is created on demand so the new card
                                // extension stays on the live info for later readers.
                                if (custom == null) {
                                    custom = new LiveRoomCustomExtensionObject();
                                    liveInfo.roomCustomExtension = custom;
                                }
                                custom.cardExtension = cardExtensionStatus;
                                if (replyCallback != null) {
                                    replyCallback.onCardExtensionDataChange(cardExtensionStatus);
                                }
                            } catch (JSONException e) {
                                LiveLogger.log("ReplayManager-", "ROOM_CARD_EXTENSION_UPDATE parse json failed ", e.toString());
                            }
                        }
                    }
                }
            }
        };
        DataNotifier.instance.addListener(this.dataChangedListener);
    }

    /**
     * All callers share the one instance, and with it every field above.
     */
    public static final class InstanceHolder {
        private static final ReplayManager instance = new ReplayManager();

        private InstanceHolder() {
        }

        public static ReplayManager getInstance() {
            return instance;
        }
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private ReplayManager() {
    }

    private boolean blockOnMobileNetwork() {
        // Without a controller there is no network check, so playback is never blocked here.
        if (this.playerController != null && !this.playerController.canPlayOnCurrentNetwork()) {
            LiveLogger.log("mobile network, cannot start without permission");
            final ViewGroup videoPlayer = this.videoKit != null ? this.videoKit.getView() : null;
            if (videoPlayer != null) {
                // Posted to the view, so the play button icon is reset on the view's thread.
                videoPlayer.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView playBtn = (ImageView) videoPlayer.findViewById(R.id.video_controller_play_btn);
                        if (playBtn != null) {
                            playBtn.setImageResource(R.drawable.avsdk_video_btn_start);
                        }
                    }
                });
            }
            if (this.replyCallback != null) {
                this.replyCallback.onInvokeStart();
            }
            // true makes startPlay return before seeking or starting.
            return true;
        }
        return false;
    }

    final IReplayFloatWindowStrategy floatWindowStrategy = new ReplayFloatWindowStrategy();

    /**
     * A copy-on-write list, so publishEvent can iterate while listeners are added or removed.
     */
    final List<IEventListener> eventListeners = new CopyOnWriteArrayList<>();

    private void removeEventListener(IEventListener l) {
        if (l != null) {
            this.eventListeners.remove(l);
        }
    }

    /**
     * Null entries are skipped, and each listener gets the same event and data.
     */
    public void publishEvent(Event event, Object data) {
        LiveLogger.log("ReplayManager-", "publishEvent event = ", event, "; data = ", String.valueOf(data));
        for (IEventListener eventListener : this.eventListeners) {
            if (eventListener != null) {
                eventListener.onEvent(event, data);
            }
        }
    }

    public final String getCid2() {
        // Read from the current intent at each call, so after destroy it reflects the null intent.
        return IntentExtras.getString(this.intent, "cid");
    }

    /** The holder under the name the replay screen uses. */
    static final InstanceHolder instanceHolder = new InstanceHolder();

    /** A replay is set up: its player exists. */
    public boolean isReplaying() {
        return this.videoKit != null;
    }

    /** What signs the play address: the viewer. */
    final String getAuthParam() {
        return String.valueOf(UserEngine.getInstance().getUid());
    }

    /** The player was given its path: the launch is traced with it. */
    final void onPlayPathSet(String path) {
        reportLaunchPlayer(path);
    }

    /**
     * Implemented by the replay screen; called from the watermark result, the push-message
     * listener and a start blocked by the network check.
     */
    public interface IReplyCallback {
        void toggleWindowSecurity(boolean setSecure);

        void onAnchorRelationDataChange(AnchorRelationStatusConverter anchorRelationStatusData);

        void onCardExtensionDataChange(LiveRoomCardExtensionObject cardExtensionStatus);

        void onInvokeStart();

    }

    /** The replay the manager plays, for its abort statistic. */
    static final class AbortStatisticReplayInfo implements ReplayAbortStatistic.ReplayInfo {
        final ReplayManager manager;

        AbortStatisticReplayInfo(ReplayManager manager) {
            this.manager = manager;
        }

        @Override
        public String getLiveUuid() {
            return manager.liveUuid;
        }

        @Override
        public long getPosition() {
            // 0 when no player exists, for example after destroy.
            return manager.videoKit == null ? 0 : manager.videoKit.getCurrentPosition();
        }
    }

    /** The replay the manager plays, for its play trace. */
    static final class HolmesTraceInfo implements PlayHolmesWorker.TraceInfo {
        final ReplayManager manager;

        HolmesTraceInfo(ReplayManager manager) {
            this.manager = manager;
        }

        @Override
        public String getLiveUuid() {
            // Read at each call, so the trace always gets the current uuid.
            return manager.liveUuid;
        }
    }

    /** Takes the frame rate read from the replay's playlist into the manager's player. */
    static final class PlaylistFrameRateCallback implements M3U8InfoParser.Callback {
        final ReplayManager manager;

        PlaylistFrameRateCallback(ReplayManager manager) {
            this.manager = manager;
        }

        @Override
        public void onParsed(float frameRate) {
            LiveLogger.log("ReplayManager-m3u8 frameRate = ", frameRate);
            // Stored before it is applied: with no player yet, applyFrameRate does nothing, and
            // startPlay applies the stored rate later.
            manager.frameRate = frameRate;
            manager.applyFrameRate();
        }
    }

}
