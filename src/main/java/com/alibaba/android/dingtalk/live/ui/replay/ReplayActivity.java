/*
 * Plays back a recorded live session in a full-screen activity. The activity reads its launch
 * extras, then reuses or resets playback state held in the shared ReplayManager instance. It loads
 * the live info, applies it to the title, praise count, comment list and extension widgets, asks
 * for a live config, and only then attaches and starts the video player. Control runs onCreate →
 * dynamic library check → fetchLiveInfo → onLiveInfoLoaded → config callback → afterConfigRequest
 * → initVideoView → startPlay. The activity and the manager share the play URL, speed rate,
 * pendingFlag (whether comments were closed) and the background-play toggle, so the manager's
 * state can outlive this activity while small-window playback continues. Rotation requests from
 * the rotate button, the back key, sensor callbacks and tablets are applied through
 * handleOrientationChange.
 */
package com.alibaba.android.dingtalk.live.ui.replay;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.avbase.barrage.plugin.BaseBarrageView;
import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.avbase.plugin.title.TitleWidget;
import com.alibaba.android.avbase.scene.LiveType;
import com.alibaba.android.avbase.widget.KeyboardRelativeLayout;
import com.alibaba.android.avbase.widget.menu.FunctionMenuDialog;
import com.alibaba.android.avbase.widget.sheet.ISheetItemClickListener;
import com.alibaba.android.avbase.widget.sheet.SheetDialog;
import com.alibaba.android.dingtalk.live.LiveConfigs;
import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.live.barrage.input.BarrageInputListener;
import com.alibaba.android.dingtalk.live.barrage.live.BarrageDataConverter;
import com.alibaba.android.dingtalk.live.barrage.live.SpaceItemDecoration;
import com.alibaba.android.dingtalk.live.business.PraiseManager;
import com.alibaba.android.dingtalk.live.business.holmes.PlayHolmesWorker;
import com.alibaba.android.dingtalk.live.httpdns.HttpDnsParse;
import com.alibaba.android.dingtalk.live.idl.models.PlayerDeviceConfig;
import com.alibaba.android.dingtalk.live.im.model.BarrageMessage;
import com.alibaba.android.dingtalk.live.player.statistics.LivePageAbortStatistic;
import com.alibaba.android.dingtalk.live.player.statistics.ReplayAbortStatistic;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.AuthorExtension.AnchorExtensionWidget;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.BottomToolsExtension.BottomToolsExtensionWidget;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.CardExtension.CardExtensionWidget;
import com.alibaba.android.dingtalk.live.ui.gesture.GestureFrameLayout;
import com.alibaba.android.dingtalk.live.ui.gesture.MediaPlayGestureController;
import com.alibaba.android.dingtalk.live.ui.gesture.ScreenRotationController;
import com.alibaba.android.dingtalk.live.ui.playplugin.ILivePlayerPlugin;
import com.alibaba.android.dingtalk.live.ui.projection.controller.ProjectionViewController;
import com.alibaba.android.dingtalk.live.util.ColorPickerUtils;
import com.alibaba.android.dingtalk.live.util.ScreenRotateHelper;
import com.alibaba.android.dingtalk.live.widget.RecordRateFrame;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;
import com.alibaba.android.dingtalk.livebase.model.LiveRoomInfoObject;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomAnchorViewExtensionObject;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomBottomToolsExtensionObject;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCardExtensionObject;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCustomExtensionItemObject;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCustomExtensionObject;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayLifecycleListener;
import com.alibaba.android.dingtalk.videokit.base.sdk.MediaAspectRatio;
import com.alibaba.android.dingtalk.videokit.base.snapshot.IVideoSnapshotHelper;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.dingtalk.flashminiutesinterface.FlashMinutesInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.taobao.dd.mediaplay.MediaPlayCenter;
import com.taobao.taolive.sdk.utils.DingTalkUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BarrageController;
import unnamed.MessageStyleConfig;
import unnamed.DataNotifier;
import unnamed.PlayPermission;
import unnamed.ExtensionInfo;
import unnamed.TitleData;
import unnamed.ProgressOverlay;
import unnamed.ProgressIndicatorView;
import unnamed.ToastUtils;
import unnamed.ViewAnimator;
import unnamed.InputHelper;
import unnamed.CountFormatter;
import unnamed.AbTestManager;
import unnamed.ImageIdGenerator;
import unnamed.FunctionMenuItem;
import unnamed.SpeedItem;
import unnamed.R;
import unnamed.InputPanel;
import unnamed.BarrageBinder;
import unnamed.RecordBarrageFrame;
import unnamed.ReplayPreloader;
import unnamed.LiveRecordsCache;
import unnamed.LayoutSizes;
import unnamed.FunctionMenuGuider;
import unnamed.AnchorInfo;
import unnamed.LiveEnvironment;
import unnamed.ProjectionManager;
import unnamed.LiveDegradeController;
import unnamed.LiveNavigator;
import unnamed.AnchorRelationStatusConverter;
import unnamed.LiveConfig;
import unnamed.DefaultPlayerPlugin;
import unnamed.CidPlayerPlugin;
import unnamed.PublicLivePlayerPlugin;
import unnamed.ClassRoomPlayerPlugin;
import unnamed.ReplayData;
import unnamed.ActivityProvider;
import unnamed.LiveDynamicSoUtils;
import unnamed.LiveGrayUtils;
import unnamed.OnlineRedDotHelper;
import unnamed.TrackingHelper;
import unnamed.LiveLogger;
import unnamed.ConversationUtils2;
import unnamed.PermissionRequester;
import unnamed.PermissionCallback;
import unnamed.UserEngine;
import unnamed.Dimens;
import unnamed.ActivityUtils;
import unnamed.SpmTracker;
import unnamed.NumberParser;
import unnamed.CallbackWrapper;
import unnamed.IntentExtras;
import unnamed.CollectionUtils;
import unnamed.StringUtils;
import unnamed.ResourceUtils;
import unnamed.MainThreadHandler;
import unnamed.ErrorInfo2;
import unnamed.FlashMinutesParams;

/**
 * The activity registers itself as the click, key, keyboard, lock-state and sensor-orientation
 * listener, so all of those callbacks dispatch by view id or argument inside this one class.
 */
public class ReplayActivity extends DingtalkBaseActivity implements View.OnClickListener,
        View.OnKeyListener, KeyboardRelativeLayout.OnKeyboardListener,
        ScreenRotationController.ScreenLockStateChangeListener, ScreenRotateHelper.OrientationListener {

    /**
     * Exists only on the legacy input path (emoji input off). On the emoji path it stays null, and
     * sendComment returns before touching it.
     */
    private EditText commentEdit;
    ProgressIndicatorView statusBarHolder;
    private TextView floatWindowButton;
    View moreRedDot;
    BaseBarrageView.OnScrollChangeListener barrageScrollListener;
    /**
     * Built at runtime in onCreate only when emoji input is on. It holds the input button and the
     * emotion icon, so visibility and width changes target it instead of the bare button.
     */
    private LinearLayout barrageEntryContainer;
    private IconFontTextView emotionButton;
    private AnchorExtensionWidget mAnchorExtensionWidget;
    private BottomToolsExtensionWidget mBottomToolsWidget;
    private CardExtensionWidget mCardWidget;
    /**
     * Taken from the manager's data object rather than created here, so it keeps values set by an
     * earlier activity when the same replay is reopened.
     */
    ReplayData replayData;
    String liveUuid;
    String cid;
    String title;
    /**
     * Holds the intent's live info when the replay is not in live room mode. In live room mode the
     * info lives in replayData.liveInfo instead, and readers such as openQuickNote and
     * openFlashMinutes pick the source by isLiveRoom.
     */
    LiveInfoObject pendingLiveInfo;
    /**
     * Parsed from the live info string with 0 as the fallback.
     */
    int liveRecordStatus;
    String publicLandingUrl;
    /**
     * A value of 0 greys out the share item in the function menu.
     */
    int publicType;
    String coverUrl;
    LiveInteractionSettingObject interactionSetting;
    private boolean isLandscapeVideo;
    /**
     * Set by pausePlayer when it finds playback running. onResume clears it and restarts only if
     * the video is not still playing, which covers background play that never stopped.
     */
    private boolean playPendingOnResume;
    boolean replayEnded;
    /**
     * While true, shouldHideBarrage reports true, toggleBarrage only hides, and the comment list
     * is forced gone after live info loads.
     */
    boolean barrageForcedHidden;
    /**
     * Reset to 0 by resetPlaybackUi and passed to the manager by saveHistoryProgress as the stored
     * watch position.
     */
    int currentPosition;
    boolean controlsAnimating;
    KeyboardRelativeLayout keyboardLayout;
    /**
     * Set while the speed sheet or function menu is open. onOrientationChange ignores sensor
     * rotation during that time, and the dismiss listeners clear it.
     */
    boolean dialogShowing;
    boolean resetGestureVisible;
    /**
     * Makes the function menu guide appear on the first focus gain only, not on every return to
     * the window.
     */
    private boolean windowTipShown;
    /**
     * Tracks whether the overlay controls are hidden, so a tap on the root or player container
     * toggles between showControls and hideControls.
     */
    boolean controlsHidden;
    /**
     * Chooses center-crop over fit-center, but only takes effect when canFillScreen is true.
     */
    boolean fillScreenEnabled;
    private boolean quickNoteEnabled;
    /**
     * Starts at a default and is recomputed per orientation in live room mode. showBarrageList
     * animates the input back to this width.
     */
    private int barrageInputWidth;
    private boolean newMessageButtonEnabled;
    private boolean fixReplayOrientation;
    private boolean emojiInputEnabled;
    private boolean newBarrageInputEnabled;
    /**
     * Starts at 0, which no real Configuration orientation uses, so the first configuration change
     * with emoji input on always refreshes the input panel.
     */
    private int lastOrientation;
    /**
     * Obtained from the manager in initVideoView. onDestroy only unregisters the listener and
     * drops this reference; releasing the kit itself happens in the manager.
     */
    IVideoKit player;
    private PraiseManager praiseManager;
    private RecordBarrageFrame barrageController;
    private ILivePlayerPlugin playerPlugin;
    ScreenRotationController screenRotationController;
    ProjectionViewController projectionController;
    IVideoSnapshotHelper snapshotHelper;
    private IMediaPlayLifecycleListener mediaLifecycleListener;
    private FunctionMenuGuider mFunctionMenuGuider;
    private InputPanel inputPanel;
    GestureFrameLayout gestureLayout;
    ImageView coverImage;
    View loadingView;
    private TextView lockScreenButton;
    private TextView rotateScreenButton;
    private FrameLayout barrageLayout;
    private RecyclerView barrageList;
    private ViewGroup bizContainer;
    private View topContainer;
    private View bottomContainer;
    private View layerTop;
    private View layerBottom;
    private TitleWidget titleWidget;
    private TextView functionMenuButton;
    private LinearLayout playerOperateLayout;
    ImageView playPauseButton;
    TextView currentPositionText;
    SeekBar seekBar;
    TextView totalTimeText;
    private TextView speedText;
    private TextView barrageInputButton;
    private ImageView barrageToggleButton;
    TextView resetGestureButton;
    FrameLayout projectionContainer;
    private View commentLayout;
    final ProgressOverlay uiVisibilityController = new ProgressOverlay();
    /**
     * Read once when the activity is constructed. It decides whether the interaction room is
     * entered in onCreate or after the config request, and whether config.sdkFlag is copied.
     */
    private final boolean autoRequestConfig = AbTestManager.isAutoRequestEnabled();

    /**
     * Bound to the main looper, so every case runs on the UI thread. onDestroy removes all of its
     * pending messages so none fires against destroyed views.
     */
    final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // 隐藏加载中
                case 1991:
                    if (ReplayActivity.this.loadingView != null) {
                        ReplayActivity.this.loadingView.setVisibility(View.GONE);
                    }
                    break;
                // 释放播放器后重新播放
                case 1992: {
                    // Releases the shared kit first, then calls startPlay, which repeats the
                    // permission and network checks before asking the manager to play again.
                    ReplayManager manager = ReplayManager.instanceHolder.getInstance();
                    if (manager.videoKit != null) {
                        manager.videoKit.release();
                        LiveLogger.log("ReplayManager-releasePlayer");
                    }
                    ReplayActivity.this.startPlay();
                    return;
                }
                // 隐藏锁屏按钮
                case 1993:
                    // Posted with a 3000 ms delay by showControlsOnTap. A newer tap removes the
                    // pending message and posts a fresh one.
                    if (ReplayActivity.this.lockScreenButton != null) {
                        ReplayActivity.this.lockScreenButton.setVisibility(View.GONE);
                        return;
                    }
                    break;
                // 取画面颜色作为背景色
                case 1994:
                    // The picker reads a colour from the current frame. The root background then
                    // animates from the default player colour to it over 500 ms, with
                    // ArgbEvaluator interpolating each channel rather than the packed int.
                    ColorPickerUtils.pickBackgroundColor(ReplayActivity.this.player, new ColorPickerUtils.IBackGroundColorCallback() {
                        @Override
                        public final void onColorGet(int color) {
                            ValueAnimator animator = ObjectAnimator.ofInt(ReplayActivity.this.keyboardLayout, "backgroundColor",
                                    new int[]{ResourceUtils.getColor(R.color.live_player_bg), color});
                            animator.setDuration(500L);
                            animator.setEvaluator(new ArgbEvaluator());
                            animator.start();
                            // The player's own background is set too, so letterbox areas match the
                            // animated root.
                            if (ReplayActivity.this.player instanceof MediaPlayCenter) {
                                ((MediaPlayCenter) ReplayActivity.this.player).setBackgroundColor(color);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onDestroy removes it from the main thread handler, so a pending auto-hide cannot run after
     * teardown.
     */
    final Runnable hideControlsTask = new Runnable() {
        @Override
        public final void run() {
            ReplayActivity.this.uiVisibilityController.setVisible(false);
        }
    };

    /**
     * Returns true, so touches on the top and bottom containers are consumed and never reach views
     * underneath. The keyboard is hidden only if it is open.
     */
    private final View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            if (ReplayActivity.this.keyboardLayout != null && ReplayActivity.this.keyboardLayout.isInputShown()) {
                ReplayActivity.this.keyboardLayout.hideKeyboard();
            }
            return true;
        }
    };

    /**
     * Every callback except onSendAction is ignored unless the new barrage input is on, so the
     * legacy layout is never moved by the panel.
     */
    private final BarrageInputListener barrageInputListener = new BarrageInputListener() {
        @Override
        public final void onInputPanelVisibilityChanged(int visibility) {
            if (ReplayActivity.this.newBarrageInputEnabled) {
                // While the panel is open the overlay controls are hidden. On close they come
                // back, the comment list is re-laid for the current orientation and scrolled to
                // the newest entry, and system UI flags are refreshed.
                if (visibility == View.VISIBLE) {
                    ReplayActivity.this.hideControls();
                    return;
                }
                ReplayActivity.this.showControls();
                ReplayActivity.updateBarrageLayoutForOrientation(ReplayActivity.this);
                ReplayActivity.scrollBarrageToBottom(ReplayActivity.this);
                ActivityProvider.updateSystemUi(ReplayActivity.this);
            }
        }

        @Override
        public final void onInputMoveUp(int offset) {
            if (ReplayActivity.this.newBarrageInputEnabled) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ReplayActivity.this.barrageLayout.getLayoutParams();
                if (layoutParams != null) {
                    // Keeps the comment list 70 dp above the panel's top. For example, an offset
                    // of 300 px on a density-3 screen gives 300 + 210 = 510 px of bottom margin.
                    layoutParams.bottomMargin = offset + ActivityUtils.dpToPx(ReplayActivity.this, 70.0F);
                    ReplayActivity.this.barrageLayout.setLayoutParams(layoutParams);
                    ReplayActivity.scrollBarrageToBottom(ReplayActivity.this);
                }
            }
        }

        @Override
        public final void onSendAction(String content) {
            ReplayActivity.sendBarrageIfNotEmpty(ReplayActivity.this, content);
        }
    };

    /**
     * Static accessors used by helper classes and listeners. This one returns a constant true
     * after marking the replay as ended.
     */
    static boolean markReplayEnded(ReplayActivity activity) {
        activity.replayEnded = true;
        return true;
    }

    static void applySpeed(ReplayActivity activity, RecordRateFrame.Rate rate) {
        activity.applySpeed(rate);
    }

    static void toggleBarrage(ReplayActivity activity, String switchName) {
        activity.toggleBarrage(switchName);
    }

    /**
     * Returns a constant false after clearing the flag that blocks sensor rotation.
     */
    static boolean clearDialogShowing(ReplayActivity activity) {
        activity.dialogShowing = false;
        return false;
    }

    static void onLiveInfoLoaded(ReplayActivity activity, LiveInfoObject liveInfoObject) {
        activity.onLiveInfoLoaded(liveInfoObject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new barrage input requires emoji input, so newBarrageInputEnabled can only be true
        // when emojiInputEnabled is true.
        emojiInputEnabled = AbTestManager.isEnabled("enable_input_emoji_android");
        newBarrageInputEnabled = emojiInputEnabled && LiveGrayUtils.isBarrageMoveEnabled();
        setContentView(R.layout.live_activity_replay_v2);
        // Passing 0 for both animations makes the activity appear without a transition when the
        // caller asks for that.
        if (IntentExtras.get(getIntent(), "intent_extra_replay_disable_anim", false)) {
            overridePendingTransition(0, 0);
        }
        LiveLogger.log("LiveReplayActivity-onCreate");
        newMessageButtonEnabled = AbTestManager.isEnabled("enable_optimize_new_message_button_android");
        fixReplayOrientation = LiveGrayUtils.isGaeGrayFeatureOpen("fix_replay_orientation_error_android");
        if (LiveGrayUtils.isPageAbortStatisticEnabled()) {
            getLifecycle().addObserver(new LivePageAbortStatistic("replay"));
        }
        Intent intent = getIntent();
        ActivityProvider.parseIntent(intent);
        // Shared live configs are reset before any extras are read, so values from an earlier page
        // do not leak in.
        LiveConfigs.reset();
        String playUrl = IntentExtras.get(intent, "intent_extra_play_url");
        liveUuid = IntentExtras.get(intent, "liveUuid");
        String liveKey = IntentExtras.get(intent, "intent_extra_live_key");
        cid = IntentExtras.get(intent, "cid");
        title = IntentExtras.get(intent, "title");
        LiveInfoObject liveInfoObject = (LiveInfoObject) IntentExtras.getObject(intent, "intent_extra_live_info");
        // Only the host of the play URL is logged. A parse failure is caught and printed, so a
        // malformed URL cannot abort onCreate.
        if (TextUtils.isEmpty(playUrl)) {
            LiveLogger.log("LiveReplayActivity playUrl is empty");
        } else {
            try {
                Uri uri = Uri.parse(playUrl);
                if (uri != null) {
                    LiveLogger.log("LiveReplayActivity-initData: host = ", uri.getHost());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 切换到其他回放时释放旧的回放数据
        ReplayManager manager = ReplayManager.instanceHolder.getInstance();
        String uuid = liveUuid;
        LiveLogger.log("ReplayManager-checkUuidAndInitIfNeed uuid=", uuid, "; mUuid=", manager.liveUuid);
        // Opening a different replay than the one the manager holds destroys the old state. An
        // empty uuid or the same uuid keeps the existing state, including a small window being
        // returned from.
        if (!TextUtils.isEmpty(uuid) && !TextUtils.equals(manager.liveUuid, uuid)) {
            ReplayManager.instanceHolder.getInstance().destroy();
        }
        // Data and the abort statistic are created lazily. The statistic is added to the manager's
        // event listeners at most once and started right away.
        if (manager.data == null) {
            LiveLogger.log("ReplayManager-init create new ReplayData");
            manager.data = new ReplayData();
        }
        if (manager.abortStatistic == null) {
            manager.abortStatistic = new ReplayAbortStatistic(new ReplayManager.AbortStatisticReplayInfo(manager));
            ReplayAbortStatistic abortStatistic = manager.abortStatistic;
            if (abortStatistic != null && !manager.eventListeners.contains(abortStatistic)) {
                manager.eventListeners.add(abortStatistic);
            }
            manager.abortStatistic.start();
        }
        replayData = ReplayManager.instanceHolder.getInstance().data;
        // Outside live room mode the intent's info goes to pendingLiveInfo. In live room mode it
        // fills replayData.liveInfo only when that is still empty, so info kept by the manager
        // wins over the intent.
        if (!replayData.isLiveRoom) {
            pendingLiveInfo = liveInfoObject;
        } else if (replayData.liveInfo == null) {
            replayData.liveInfo = liveInfoObject;
        }
        if (LiveGrayUtils.isLiveRoomUpgradeEnabled()) {
            replayData.liveRoomInfo = (LiveRoomInfoObject) IntentExtras.getObject(intent, "intent_extra_live_room_info");
        }
        // Called on every launch, so coming back from the small window moves playback out of the
        // floating view before this activity takes over.
        ReplayManager.instanceHolder.getInstance().exitFloatWindow();
        ReplayManager dataManager = ReplayManager.instanceHolder.getInstance();
        dataManager.intent = intent;
        dataManager.liveUuid = IntentExtras.get(dataManager.intent, "liveUuid");
        // The trace worker is created once per manager and reused across activity instances.
        if (dataManager.holmesWorker == null) {
            dataManager.holmesWorker = PlayHolmesWorker.create("0", new ReplayManager.HolmesTraceInfo(dataManager));
        }
        ReplayData data = dataManager.data;
        data.from = IntentExtras.get(intent, "from");
        data.bizType = IntentExtras.get(intent, "bizType");
        // The conversation id is copied, and a nickname requested for it, only when custom
        // nicknames apply. The nick later labels comments sent locally.
        if (data.hasCustomNick) {
            data.conversationId = IntentExtras.get(intent, "cid");
        }
        if (dataManager.data.hasCustomNick) {
            ImageIdGenerator.request(dataManager.data.conversationId, new UserNickCallback(dataManager));
        }
        // Sets the play URL and key from the intent. onLiveInfoLoaded overwrites them with the
        // live info's URL and token.
        ReplayManager.instanceHolder.getInstance().setPlayParams(playUrl, liveKey);
        replayData.fixedOrientation = ActivityProvider.isFixedOrientation(this);
        quickNoteEnabled = LiveGrayUtils.isQuickNoteEnabled();
        barrageInputWidth = LayoutSizes.barrageInputWidthDefault;

        this.keyboardLayout = (KeyboardRelativeLayout) findViewById(R.id.root);
        this.keyboardLayout.setFullScreen(true);
        gestureLayout = (GestureFrameLayout) findViewById(R.id.fl_player_container);
        coverImage = (ImageView) findViewById(R.id.iv_replay_cover);
        loadingView = findViewById(R.id.player_loading);
        lockScreenButton = (TextView) findViewById(R.id.tv_lock_screen);
        rotateScreenButton = (TextView) findViewById(R.id.tv_rotate_screen);
        barrageLayout = (FrameLayout) findViewById(R.id.layout_barrage);
        barrageList = (RecyclerView) findViewById(R.id.recyclerview_barrage);
        bizContainer = (ViewGroup) findViewById(R.id.rl_biz_container);
        topContainer = findViewById(R.id.layout_top_container);
        bottomContainer = findViewById(R.id.layout_bottom_container);
        layerTop = findViewById(R.id.view_layer_top);
        layerBottom = findViewById(R.id.view_layer_bottom);
        titleWidget = (TitleWidget) findViewById(R.id.widget_title);
        functionMenuButton = (TextView) findViewById(R.id.tv_function_menu);
        playerOperateLayout = (LinearLayout) findViewById(R.id.ll_player_operate);
        playPauseButton = (ImageView) findViewById(R.id.im_pause_play);
        currentPositionText = (TextView) findViewById(R.id.tv_current_position);
        this.seekBar = (SeekBar) findViewById(R.id.seek_bar_pos);
        totalTimeText = (TextView) findViewById(R.id.tv_total);
        this.speedText = (TextView) findViewById(R.id.tv_speed);
        barrageInputButton = (TextView) findViewById(R.id.tv_barrage_input);
        barrageToggleButton = (ImageView) findViewById(R.id.im_barrage_opt);
        resetGestureButton = (TextView) findViewById(R.id.tv_reset_gesture_transform);
        projectionContainer = (FrameLayout) findViewById(R.id.fl_projection_container_v2);
        floatWindowButton = (TextView) findViewById(R.id.tv_float_window);
        // With emoji input on, the input button is taken out of its XML parent and put in a new
        // horizontal container. It gets weight 1 and a 36 dp height, followed by a 21 dp emotion
        // icon with a 6 dp end margin. The container starts at the landscape input width.
        if (emojiInputEnabled) {
            // 输入框和表情按钮包到同一个容器中
            LinearLayout entryLayout = (LinearLayout) findViewById(R.id.ll_barrage_entry);
            if (entryLayout.indexOfChild(barrageInputButton) != -1) {
                entryLayout.removeView(barrageInputButton);
            }
            barrageEntryContainer = new LinearLayout(this);
            ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(getResources()
                    .getDimensionPixelSize(R.dimen.live_barrgae_input_width_landscape), ViewGroup.LayoutParams.WRAP_CONTENT);
            entryLayout.addView(barrageEntryContainer, containerParams);
            LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, ActivityUtils.dpToPx(this, 36.0F));
            inputParams.weight = 1.0F;
            inputParams.gravity = Gravity.CENTER_VERTICAL;
            barrageEntryContainer.addView(barrageInputButton, inputParams);
            emotionButton = new IconFontTextView(this);
            emotionButton.setId(R.id.btn_emotion_input);
            emotionButton.setText(R.string.icon_XDS_ImFace);
            emotionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.0F);
            emotionButton.setTextColor(ResourceUtils.getColor(R.color.comment_text_color));
            emotionButton.setGravity(Gravity.CENTER);
            int iconSize = ActivityUtils.dpToPx(this, 21.0F);
            LinearLayout.LayoutParams emotionParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            emotionParams.gravity = Gravity.CENTER_VERTICAL;
            emotionParams.setMarginEnd(ActivityUtils.dpToPx(this, 6.0F));
            barrageEntryContainer.addView(emotionButton, emotionParams);
            emotionButton.setOnClickListener(this);
        } else {
            commentLayout = findViewById(R.id.layout_comment_edit);
            commentEdit = (EditText) findViewById(R.id.et_comment);
            commentEdit.setOnKeyListener(this);
            ActivityProvider.bindEditorListener(commentEdit, new CommentSendActionListener(this));
            InputHelper.setupEditText(commentEdit);
            findViewById(R.id.tv_send).setOnClickListener(this);
            // When quick note is on, the keyboard listener is attached only while the comment box
            // is open; onClick adds it and onKeyboardHide removes it.
            if (!LiveGrayUtils.isQuickNoteEnabled()) {
                this.keyboardLayout.setOnKeyboardListener(this);
            }
            this.keyboardLayout.setOnKeyListener(this);
        }
        topContainer.setOnTouchListener(hideKeyboardTouchListener);
        bottomContainer.setOnTouchListener(hideKeyboardTouchListener);
        lockScreenButton.setOnClickListener(new ScreenLockClickListener(this));
        rotateScreenButton.setOnClickListener(this);
        titleWidget.setCallback(new ReplayTitleCallback(this));
        this.keyboardLayout.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
        barrageInputButton.setOnClickListener(this);
        barrageToggleButton.setOnClickListener(this);
        resetGestureButton.setOnClickListener(this);
        functionMenuButton.setOnClickListener(this);
        floatWindowButton.setOnClickListener(this);
        // The label is restored from the manager's rate, so a speed chosen earlier for the same
        // replay still shows.
        updateSpeedText(ReplayManager.instanceHolder.getInstance().rate);
        this.speedText.setOnClickListener(this);
        gestureLayout.setSingleTapConfirmed(this);
        gestureLayout.setDoubleTapListener(new ReplayDoubleTapListener(this));
        gestureLayout.setTransformListener(new ReplayZoomListener(this));
        // The seek bar uses a fixed scale of 1000 steps that does not depend on the video's
        // duration.
        this.seekBar.setMax(1000);
        this.seekBar.setOnSeekBarChangeListener(new ReplaySeekBarListener(this));
        gestureLayout.setAdjustListener(new ReplayGestureAdjustListener(this));
        // The red dot stub is inflated at most once, and only when feedback V2 is on and at least
        // one menu entry has a pending red dot.
        if (LiveGrayUtils.isFeedbackV2Enabled() && moreRedDot == null && hasMoreRedDot()) {
            moreRedDot = ((ViewStub) this.keyboardLayout.findViewById(R.id.stub_more_red_dot)).inflate();
        }

        // 按直播类型选择播放插件
        Intent pluginIntent = getIntent();
        ILivePlayerPlugin plugin = null;
        // Plugin choice: no intent gives the default plugin. A class room type with a room id
        // gives the class room plugin, and a public live type gives the public plugin. Anything
        // else, including a class room type whose room id is empty, falls back to the cid plugin.
        if (pluginIntent == null) {
            plugin = new DefaultPlayerPlugin();
        } else {
            int type = IntentExtras.get(pluginIntent, "type", 0);
            if (type == LiveType.CLASS_ROOM.value()) {
                String roomId = IntentExtras.get(pluginIntent, "roomId");
                String roomLiveUuid = IntentExtras.get(pluginIntent, "liveUuid");
                if (!TextUtils.isEmpty(roomId)) {
                    plugin = new ClassRoomPlayerPlugin(roomId, roomLiveUuid, type);
                }
            } else if (type == LiveType.PUBLIC_LIVE.value()) {
                String publicLiveUuid = IntentExtras.get(pluginIntent, "liveUuid");
                boolean fromUniformLive = IntentExtras.get(pluginIntent, "from_uniform_live", false);
                plugin = new PublicLivePlayerPlugin(publicLiveUuid, fromUniformLive);
            }
            if (plugin == null) {
                plugin = new CidPlayerPlugin(IntentExtras.get(pluginIntent, "cid"), IntentExtras.get(pluginIntent, "liveUuid"));
            }
        }
        playerPlugin = plugin;
        // The praise manager exists only when the plugin allows praise. Code that uses it checks
        // it for null.
        if (!playerPlugin.shouldHidePraiseView()) {
            this.praiseManager = new PraiseManager(this);
            PraiseManager praise = this.praiseManager;
            praise.isReplay = true;
            praise.liveUuid = liveUuid;
            if (LiveGrayUtils.isPraiseCallbackEnabled()) {
                this.praiseManager.onPraiseListener = new ReplayPraiseTracker(this);
            }
            ViewStub favorStub = (ViewStub) findViewById(R.id.stub_favor);
            ViewStub favorCountStub = (ViewStub) findViewById(R.id.stub_favor_count);
            this.praiseManager.init(favorStub, favorCountStub);
        }
        // The input panel exists only on the emoji path. The shared listener above receives its
        // visibility, move and send events.
        if (emojiInputEnabled) {
            inputPanel = new InputPanel(this);
            ViewStub inputStub = (ViewStub) findViewById(R.id.stub_input_panel);
            inputPanel.inflate(inputStub);
            inputPanel.setInputListener(barrageInputListener);
        }
        ReplayManager.instanceHolder.getInstance().interactionRoomCallback = new ReplayInteractionRoomCallback(this);
        // Joining the interaction room happens here or after the live config returns (see
        // afterConfigRequest), never both. Which one depends on the A/B flag read when the activity was
        // constructed.
        if (!autoRequestConfig) {
            ReplayManager.instanceHolder.getInstance().enterInteractionRoom(cid);
        }
        screenRotationController = new ScreenRotationController(this);
        screenRotationController.setOrientationListener(this);
        screenRotationController.lockStateListener = this;
        mFunctionMenuGuider = new FunctionMenuGuider(functionMenuButton, "live_replay_function_menu_guider",
                getString(R.string.dt_live_all_function_tip), 5);
        mFunctionMenuGuider.setShadowColor(ResourceUtils.getColor(R.color.live_tip_popup_shadow_color_dark));
        mFunctionMenuGuider.setBackgroundColor(ResourceUtils.getColor(R.color.live_tip_popup_bg_color_dark));
        // The live environment is switched off on entry if it was on.
        if (LiveEnvironment.instanceHolder.getInstance().isEnabled()) {
            LiveEnvironment.instanceHolder.getInstance().setEnabled(false);
        }
        // Anchor state, cached live records and any pending replay preload are cleared before this
        // replay starts.
        AnchorManager.getInstance().release();
        LiveRecordsCache.getInstance().clear();
        ReplayPreloader.cancel();
        ActivityUtils.setKeepScreenOn(this, true);
        // Live info is fetched only after the dynamic library loads, and only if the activity is
        // still alive when the callback arrives.
        LiveDynamicSoUtils.checkDynamicSoWithLoading(this, new LiveDynamicSoUtils.DynamicSoLoadCallbackAdapter() {
            @Override
            public final void onSuccess(Object result) {
                if (ActivityUtils.isAlive(ReplayActivity.this)) {
                    ReplayActivity.fetchLiveInfo(ReplayActivity.this);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only playback that pausePlayer stopped, and only if the video is not already
        // playing.
        if (playPendingOnResume && !ReplayManager.instanceHolder.getInstance().isVideoPlaying()) {
            playPendingOnResume = false;
            startPlay();
        }
        ScreenRotationController controller = this.screenRotationController;
        if (controller != null) {
            controller.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The gesture controller is paused before the player, so no half-finished gesture keeps
        // acting on the video.
        GestureFrameLayout gestureFrameLayout = this.gestureLayout;
        if (gestureFrameLayout != null && gestureFrameLayout.gestureController != null) {
            gestureFrameLayout.gestureController.pause();
        }
        // With quick note on, pausing moves to onStop, so playback continues while the activity is
        // paused but still visible.
        if (!quickNoteEnabled) {
            pausePlayer();
        }
        ScreenRotationController controller = this.screenRotationController;
        if (controller != null) {
            controller.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (quickNoteEnabled) {
            pausePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
        FunctionMenuGuider guider = this.mFunctionMenuGuider;
        if (guider != null) {
            guider.dismiss();
            this.mFunctionMenuGuider = null;
        }
        // The null token removes every pending message and runnable of this handler, including the
        // delayed lock-button hide.
        uiHandler.removeCallbacksAndMessages(null);
        MainThreadHandler.getInstance().removeCallbacks(hideControlsTask);
        // Only the lifecycle listener is unregistered and the reference dropped. The video kit
        // belongs to the manager and may keep playing in a small window.
        IVideoKit videoKit = this.player;
        if (videoKit != null) {
            IMediaPlayLifecycleListener listener = this.mediaLifecycleListener;
            if (listener != null) {
                videoKit.unregisterMediaLifecycleListener(listener);
                this.mediaLifecycleListener = null;
            }
            this.player = null;
        }
        // The comment frame is detached by hand: ids and flags are cleared, its scroll listener is
        // removed from the list, and its data listener is removed from the global notifier so the
        // notifier stops holding it.
        RecordBarrageFrame frame = this.barrageController;
        if (frame != null) {
            frame.liveId = null;
            frame.isRequesting = false;
            frame.isLoading = false;
            frame.conversation = null;
            if (frame.recyclerView != null) {
                frame.recyclerView.removeOnScrollListener(frame.scrollListener);
            }
            if (frame.dataChangedListener != null) {
                DataNotifier.instance.removeListener(frame.dataChangedListener);
                frame.dataChangedListener = null;
            }
        }
        PraiseManager manager = this.praiseManager;
        if (manager != null) {
            manager.release();
        }
        ScreenRotationController controller = this.screenRotationController;
        if (controller != null) {
            controller.rotateHelper.release();
            this.screenRotationController = null;
        }
        IVideoSnapshotHelper helper = this.snapshotHelper;
        if (helper != null) {
            helper.release();
            this.snapshotHelper = null;
        }
        // An active projection is stopped before the controller is released.
        ProjectionViewController projection = this.projectionController;
        if (projection != null) {
            if (projection.projecting) {
                this.projectionController.stopProjection();
            }
            this.projectionController.release();
        }
        // Shared replay state is destroyed unless playback moved to the small window, which keeps
        // using it.
        if (!ReplayManager.instanceHolder.getInstance().isInSmallWindow()) {
            ReplayManager.instanceHolder.getInstance().destroy();
        }
        // Both callbacks are cleared in every case, so a surviving manager never calls back into
        // this destroyed activity.
        ReplayManager.instanceHolder.getInstance().interactionRoomCallback = null;
        ReplayManager.instanceHolder.getInstance().replyCallback = null;
        CardExtensionWidget widget = mCardWidget;
        if (widget != null) {
            widget.release();
        }
        InputPanel panel = this.inputPanel;
        if (panel != null) {
            panel.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling order: close the input UI first, then exit directly on tablets, then turn
        // landscape into portrait instead of leaving, and only then leave normally.
        if (emojiInputEnabled) {
            InputPanel panel = this.inputPanel;
            if (panel != null && panel.handleBack()) {
                return;
            }
        } else if (keyboardLayout.isInputShown()) {
            keyboardLayout.hideKeyboard();
            return;
        }
        if (ActivityProvider.isTablet(this)) {
            LiveLogger.log("ReplayActivity-onBackPressed: tablet");
            super.onBackPressed();
            return;
        }
        if (ActivityProvider.isLandscape(this)) {
            // With the orientation fix on, the window-focus check is skipped, so the rotation is
            // applied even without focus.
            if (fixReplayOrientation) {
                handleOrientationChange(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, false);
                return;
            }
            handleOrientationChange(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only key-up events count. Enter in the comment field sends the text, and Back on the
        // root closes an open keyboard. Anything else is not consumed.
        int id = view.getId();
        if (id == R.id.et_comment && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            sendComment();
            return true;
        }
        if (id == R.id.root && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && keyboardLayout.isInputShown()) {
            keyboardLayout.hideKeyboard();
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        // The input panel is refreshed before super and only when the orientation value changes,
        // so other configuration changes do not rebuild it.
        if (emojiInputEnabled && lastOrientation != orientation) {
            lastOrientation = orientation;
            InputPanel panel = this.inputPanel;
            if (panel != null) {
                panel.refresh();
            }
        }
        super.onConfigurationChanged(newConfig);
        // The status bar holder's top margin follows the orientation-dependent hint margin.
        ProgressIndicatorView holder = statusBarHolder;
        if (holder != null) {
            int topMarginPx = getTopHintMargin();
            if (holder.layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) holder.layoutParams).topMargin = topMarginPx;
            }
        }
        IVideoKit videoKit = this.player;
        if (videoKit != null) {
            // The render view may be recreated on rotation, so a TextureView is bound again to the
            // gesture controller.
            View mediaRenderView = videoKit.getMediaRenderView();
            if (mediaRenderView instanceof TextureView) {
                MediaPlayGestureController.bindTextureView((TextureView) mediaRenderView);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System UI flags are refreshed on every focus gain. The function menu guide is shown on
        // the first one only.
        if (hasFocus) {
            ActivityProvider.updateSystemUi(this);
            FunctionMenuGuider guider = this.mFunctionMenuGuider;
            if (guider != null && !windowTipShown) {
                guider.show();
                windowTipShown = true;
            }
        }
    }

    /**
     * Applies loaded live info: it publishes a detail event, copies fields, overrides the play
     * parameters, builds the title and comment list, inflates live room extensions, lays out for
     * orientation, and finally requests the live config. Nothing happens if the activity is dead
     * or the info is null.
     */
    private void onLiveInfoLoaded(LiveInfoObject liveInfoObject) {
        if (ActivityUtils.isAlive(this) && liveInfoObject != null) {
            ReplayManager.instanceHolder.getInstance().publishEvent(Event.DATA_GET_LIVE_DETAIL, liveInfoObject);
            title = liveInfoObject.title;
            liveRecordStatus = NumberParser.parseInt(liveInfoObject.liveRecordStatus, 0);
            publicLandingUrl = liveInfoObject.publicLandingUrl;
            publicType = liveInfoObject.publicType;
            coverUrl = liveInfoObject.coverUrl;
            interactionSetting = liveInfoObject.liveInteractionSetting;
            // Only the exact value 1 marks a landscape video. Any other value is treated as
            // portrait.
            isLandscapeVideo = liveInfoObject.isLandscape == 1;
            // Under this gray flag, portrait videos start in fill mode and landscape videos start
            // in fit mode.
            if (LiveGrayUtils.isGaeGrayFeatureOpen("enable_portrait_video_full_fill_android")) {
                fillScreenEnabled = !isLandscapeVideo;
            }
            // The anchor device is stored in the intent extras, so later readers of the intent can
            // find it.
            getIntent().putExtra("intent_key_anchor_device", liveInfoObject.anchorDevice);
            ReplayManager.instanceHolder.getInstance().setPlayParams(liveInfoObject.playUrl, liveInfoObject.token);
            // A watch position from the server replaces whatever progress the manager would
            // otherwise resume from.
            ReplayManager.instanceHolder.getInstance().overrideProgressMs = liveInfoObject.watchProgressMs;
            LiveLogger.log("ReplayActivity-onGetLiveInfo: playUrl = ", liveInfoObject.playUrl, "; title = ", title,
                    "; cid = ", cid, "; uuid = ", liveUuid, "; ", interactionSetting);

            // 主播上报的状态为1或2时提示回放时间不可靠
            List<Integer> anchorReportStatusList = liveInfoObject.anchorReportStatusList;
            if (!CollectionUtils.isEmpty(anchorReportStatusList) && ActivityUtils.isAlive(this)) {
                for (Integer status : anchorReportStatusList) {
                    // The loop stops at the first status of 1 or 2, so the toast appears at most
                    // once however many statuses match.
                    if (status != null && (status.intValue() == 1 || status.intValue() == 2)) {
                        ToastUtils.show(getString(R.string.dt_live_play_back_time_unreliable), null, 1);
                        break;
                    }
                }
            }
            ((ImageMagician) Doraemon.getArtifact("IMAGE"))
                    .setImageDrawable(coverImage,
                    !TextUtils.isEmpty(coverUrl) ? coverUrl
                    : "https://images.example/default-replay-cover.png",
                    null);
            long anchorId = liveInfoObject.anchorId;
            // Only the cached profile is read here. It may be null, and then the live room path
            // fetches one from the server.
            UserProfileObject profileObject = ContactInterface.getInstance().getCachedUserProfile(anchorId);
            AnchorInfo.Entry entry;
            if (profileObject != null) {
                entry = new AnchorInfo.Entry(profileObject.nick, profileObject.avatarMediaId);
            } else {
                entry = null;
            }
            TitleData titleData = new TitleData();
            titleData.title = title;
            // In live room mode the custom anchor extension wins when it has both an icon and a
            // title. Otherwise a cached profile with both nick and avatar is used, and failing
            // that the profile is fetched and filled in asynchronously. Outside live room mode a
            // missing profile leaves empty strings.
            if (replayData.isLiveRoom) {
                // 直播间模式：优先使用自定义扩展信息
                titleData.setMode(5);
                LiveRoomCustomExtensionItemObject extension;
                LiveRoomCustomExtensionObject roomCustomExtension;
                LiveRoomAnchorViewExtensionObject anchorViewExtension;
                if (replayData.liveInfo != null && (roomCustomExtension = replayData.liveInfo.roomCustomExtension) != null
                        && (anchorViewExtension = roomCustomExtension.anchorViewExtension) != null) {
                    extension = anchorViewExtension.extension;
                } else {
                    extension = null;
                }
                if (extension != null && !TextUtils.isEmpty(extension.iconMediaId)
                        && !TextUtils.isEmpty(extension.title)) {
                    titleData.nick = extension.title;
                    titleData.avatarMediaId = extension.iconMediaId;
                } else {
                    TitleWidget titleView = this.titleWidget;
                    long profileAnchorId = liveInfoObject.anchorId;
                    if (entry == null || TextUtils.isEmpty(entry.nick) || TextUtils.isEmpty(entry.avatarMediaId)) {
                        // 主播信息无效，从服务器获取
                        ContactInterface.getInstance().fetchUserProfile(profileAnchorId, new AnchorProfileListener(this, titleData, titleView));
                    } else {
                        titleData.nick = entry.nick;
                        titleData.avatarMediaId = entry.avatarMediaId;
                    }
                }
            } else {
                titleData.nick = entry != null ? entry.nick : "";
                titleData.avatarMediaId = entry != null ? entry.avatarMediaId : "";
            }
            // Under the watch-count flag the count is formatted and put into a "watching" string.
            // Otherwise the raw integer count is used.
            if (AbTestManager.isEnabled("enable_optimize_watch_count_android")) {
                String formatCount = CountFormatter.formatCount(liveInfoObject.uv);
                titleData.setSubtitle(getString(R.string.dt_live_n_watching, formatCount));
            } else {
                titleData.setSubtitle(getString(R.string.dt_live_watch_count, Integer.valueOf(liveInfoObject.uv)));
            }
            this.titleWidget.setData(titleData);
            PraiseManager manager = this.praiseManager;
            if (manager != null) {
                manager.setPraiseCount(liveInfoObject.praiseCount);
                LiveInteractionSettingObject setting = interactionSetting;
                // Thumbs-up is disabled only when an interaction setting exists and says so; a
                // null setting leaves it enabled.
                this.praiseManager.setThumbupDisabled(setting != null && setting.disableThumbup);
            }
            if (liveInfoObject != null) {
                if (LiveGrayUtils.isReplayBarrageStateFixEnabled()) {
                    updateBarrageVisibility();
                }
                updateCommentHint();
                // The comment frame gets its list, a vertical layout manager and a controller.
                // Item animation is turned off. Spacing and the view factory are applied only when
                // the factory is set, and it is set just above.
                this.barrageController = new RecordBarrageFrame(this, liveInfoObject.liveInteractionSetting, new InteractionSettingCallback(this));
                this.barrageController.viewFactory = new MessageStyleConfig();
                RecordBarrageFrame frame = this.barrageController;
                frame.recyclerView = barrageList;
                frame.layoutManager = new LinearLayoutManager(frame.context);
                frame.layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                frame.recyclerView.setItemAnimator(null);
                frame.recyclerView.setLayoutManager(frame.layoutManager);
                frame.barrageController = new BarrageController(frame.recyclerView);
                if (frame.viewFactory != null) {
                    frame.recyclerView.addItemDecoration(new SpaceItemDecoration(Dimens.barrageItemSpacing));
                    frame.barrageController.setViewFactory(frame.viewFactory);
                }
                BarrageBinder.bind(frame.barrageController, frame.context);
                // The fading edge is a fifth of the portrait list height. For example, a 300 px
                // list fades over 60 px.
                int barrageHeight = getResources().getDimensionPixelSize(R.dimen.live_barrage_list_height_portrait);
                barrageList.setVerticalFadingEdgeEnabled(true);
                barrageList.setFadingEdgeLength(barrageHeight / 5);
                TextView moveToLeast = (TextView) findViewById(R.id.tv_move_to_least);
                // apply style for go bottom button
                if (newMessageButtonEnabled) {
                    int padding = ActivityUtils.dpToPx(this, 6.0F);
                    moveToLeast.setGravity(Gravity.CENTER_VERTICAL);
                    moveToLeast.setBackgroundResource(R.drawable.bg_live_barrage_new_msg_btn);
                    moveToLeast.setPadding(padding, 0, padding, 0);
                    moveToLeast.setCompoundDrawablePadding(ActivityUtils.dpToPx(this, 2.0F));
                    moveToLeast.setTextSize(TypedValue.COMPLEX_UNIT_PX, ActivityUtils.dpToPx(this, 14.0F));
                    moveToLeast.setText(R.string.dt_live_go_bottom);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) moveToLeast.getLayoutParams();
                    params.height = ActivityUtils.dpToPx(this, 24.0F);
                    params.leftMargin = 0;
                    params.bottomMargin = padding;
                    moveToLeast.setLayoutParams(params);
                }
                // This listener takes the list, the jump-to-newest button and the new-input flag.
                // scrollBarrageToBottom checks it for null before posting a scroll.
                barrageScrollListener = new BaseBarrageView.OnScrollChangeListener(barrageList, moveToLeast, newBarrageInputEnabled);
                barrageList.addOnScrollListener(barrageScrollListener);
                RecordBarrageFrame barrageFrame = this.barrageController;
                String frameCid = cid;
                String frameUuid = liveUuid;
                long datetime = liveInfoObject.datetime;
                long duration = liveInfoObject.duration;
                // The comment window covers the whole recording. With datetime 1,000,000 and
                // duration 3,600,000 ms, beforeTime is 1,000,000 and afterTime is 4,600,000.
                barrageFrame.liveId = frameCid;
                barrageFrame.dataConverter = new BarrageDataConverter(barrageFrame.liveId, new RecordBarrageFrame.ContextColorProvider(barrageFrame));
                barrageFrame.dataConverter.textColorRes = R.color.comment_white_color_alpha_60;
                barrageFrame.roomId = frameUuid;
                barrageFrame.beforeTime = datetime;
                barrageFrame.afterTime = datetime + duration;
                // The load-more scroll listener is created and attached once per frame.
                if (barrageFrame.scrollListener == null) {
                    barrageFrame.scrollListener = new RecordBarrageFrame.LoadMoreScrollListener(barrageFrame);
                    if (barrageFrame.recyclerView != null) {
                        barrageFrame.recyclerView.addOnScrollListener(barrageFrame.scrollListener);
                    }
                }
                // The conversation is fetched only when a cid is present. The wrapped callback is
                // tied to the frame's context.
                if (!TextUtils.isEmpty(barrageFrame.liveId)) {
                    // 获取会话对象
                    com.alibaba.wukong.Callback callback = ActivityProvider.wrapCallback(new RecordBarrageFrame.ConversationLoadedCallback(barrageFrame),
                            com.alibaba.wukong.Callback.class, barrageFrame.context);
                    IMEngine.getIMService(ConversationService.class).getConversation(callback, barrageFrame.liveId);
                }
                // The optimized mode starts paging from now. The other mode starts from the
                // recording's start time.
                if (barrageFrame.isOptimized) {
                    barrageFrame.loadMoreId = ActivityUtils.now();
                } else {
                    barrageFrame.loadMoreId = barrageFrame.beforeTime;
                }
                barrageFrame.loadComments();
                // The room-message listener is registered with the global notifier once. onDestroy
                // removes it.
                if (barrageFrame.dataChangedListener == null) {
                    barrageFrame.dataChangedListener = new RecordBarrageFrame.RoomMessageListener(barrageFrame);
                    DataNotifier.instance.addListener(barrageFrame.dataChangedListener);
                }
                this.barrageController.degradeListener = new ReplayBarrageDegradeListener(this);
                // If comments were forced hidden before info arrived, the list is hidden again
                // after the frame is set up.
                if (barrageForcedHidden) {
                    barrageLayout.setVisibility(View.GONE);
                }
            }
            // Extension widgets are inflated from stubs on first use and bound with fresh
            // extension info. Each part of the custom extension is optional and handled
            // separately.
            if (replayData.isLiveRoom) {
                if (replayData.liveInfo == null) {
                    LiveLogger.log("ReplayActivity-", "initExtView liveInfo = null");
                } else {
                    ExtensionInfo extensionInfo = createExtensionInfo();
                    LiveRoomCustomExtensionObject customExtension = replayData.liveInfo.roomCustomExtension;
                    if (customExtension != null) {
                        // 主播扩展
                        LiveRoomAnchorViewExtensionObject anchorViewExtension = customExtension.anchorViewExtension;
                        if (anchorViewExtension != null) {
                            inflateAnchorWidget();
                            mAnchorExtensionWidget.bindData(extensionInfo, anchorViewExtension);
                        }
                        // 底部工具栏扩展
                        LiveRoomBottomToolsExtensionObject toolsExtension = customExtension.bottomToolsExtension;
                        if (toolsExtension != null) {
                            if (mBottomToolsWidget == null) {
                                mBottomToolsWidget = (BottomToolsExtensionWidget) ((ViewStub) findViewById(R.id.stub_bottom_tools_extension))
                                        .inflate();
                            }
                            mBottomToolsWidget.bindData(createExtensionInfo(), toolsExtension);
                        }
                        // 卡片扩展
                        LiveRoomCardExtensionObject cardExtension = customExtension.cardExtension;
                        if (cardExtension != null) {
                            inflateCardWidget();
                            mCardWidget.bindData(createExtensionInfo(), cardExtension, true);
                        }
                    }
                }
            }
            // Tablets switch a landscape video to landscape right away. In every other case the
            // layout is only updated for portrait, without a rotation request.
            if (ActivityProvider.isTablet(this) && isLandscapeVideo) {
                LiveLogger.log("ReplayActivity-doUpdateOrientation: tablet");
                if (fixReplayOrientation) {
                    handleOrientationChange(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
                } else {
                    handleOrientationChange(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
                }
            } else {
                updateLayoutForOrientation(true);
            }
            // Both success and failure go on to afterConfigRequest, so a failed config request
            // still starts playback. The one exit is a permission that forbids playback.
            DDCallback configCallback = new DDCallback() {
                @Override
                public final void onSuccess(Object result) {
                    LiveConfig config = (LiveConfig) result;
                    if (config == null) {
                        LiveLogger.log("ReplayActivity-getLiveConfig-onSuccess response null");
                    } else {
                        ReplayActivity.this.replayData.permission = config.permission;
                        if (ReplayActivity.this.autoRequestConfig) {
                            ReplayActivity.this.replayData.sdkFlag = config.sdkFlag;
                        }
                        if (ReplayActivity.this.praiseManager != null) {
                            ReplayActivity.this.praiseManager.setPraiseCount(config.praiseCount);
                        }
                        if (config.deviceConfig != null) {
                            PlayerDeviceConfig deviceConfig = config.deviceConfig;
                            ReplayData data = ReplayActivity.this.replayData;
                            // A parsed colour of 0 or less leaves the existing background colour
                            // unchanged.
                            int backgroundColor = NumberParser.parseInt(deviceConfig.backgroundColorSecond, 0);
                            if (backgroundColor > 0) {
                                data.backgroundColor = backgroundColor;
                            }
                            ReplayActivity.this.replayData.hardwareDecode264 = deviceConfig.enable264HardwareDecode;
                            ReplayActivity.this.replayData.hardwareDecode265 = deviceConfig.enable265HardwareDecode;
                        }
                        // 禁播时不初始化播放器
                        if (ReplayActivity.this.checkPlayBlocked()) {
                            return;
                        }
                    }
                    ReplayActivity.afterConfigRequest(ReplayActivity.this);
                }

                @Override
                public final void onFail(ErrorInfo2 errorInfo) {
                    ReplayActivity.afterConfigRequest(ReplayActivity.this);
                }
            };
            LiveLogger.log("ReplayActivity-getLiveConfig mUuid: ", liveUuid, "; mCid: ", cid);
            // The relay callback takes the activity and forwards the config result to the callback
            // above.
            new LiveDegradeController().getLiveConfig(liveUuid, cid, new LiveConfigRelayCallback(this, configCallback));
        }
    }

    /**
     * Three states in order of precedence: comments disabled by settings, then muted (enter type
     * 1), then normal. Only the normal branch resets the colours, so the dimmed colour from the
     * other two states stays until then.
     */
    final void updateCommentHint() {
        LiveInteractionSettingObject setting = interactionSetting;
        if (setting != null && setting.disableComment) {
            if (emojiInputEnabled) {
                barrageInputButton.setTextColor(ResourceUtils.getColor(R.color.color_20_white));
                IconFontTextView button = emotionButton;
                if (button != null) {
                    button.setTextColor(ResourceUtils.getColor(R.color.color_20_white));
                }
            } else {
                barrageInputButton.setTextColor(ResourceUtils.getColor(R.color.text_color_white_alpha_60));
            }
            barrageInputButton.setText(R.string.dt_live_comment_disable_tips);
            return;
        }
        if (ReplayManager.instanceHolder.getInstance().enterType == 1) {
            if (emojiInputEnabled) {
                barrageInputButton.setTextColor(ResourceUtils.getColor(R.color.color_20_white));
                IconFontTextView button = emotionButton;
                if (button != null) {
                    button.setTextColor(ResourceUtils.getColor(R.color.color_20_white));
                }
            }
            // 禁言中
            barrageInputButton.setText(R.string.dt_live_mute_comment);
            return;
        }
        barrageInputButton.setTextColor(ResourceUtils.getColor(R.color.comment_text_color));
        IconFontTextView button = emotionButton;
        if (button != null) {
            button.setTextColor(ResourceUtils.getColor(R.color.comment_text_color));
        }
        barrageInputButton.setText(R.string.lv_replay_comment_placeholder);
    }

    /**
     * Hidden when degraded, when the plugin says so, or when forced. Otherwise the list and the
     * input follow the manager's pendingFlag, so a choice to close comments survives into a
     * reopened activity.
     */
    final void updateBarrageVisibility() {
        if (shouldHideBarrage()) {
            if (emojiInputEnabled) {
                barrageEntryContainer.setVisibility(View.GONE);
            } else {
                barrageInputButton.setVisibility(View.GONE);
            }
            barrageLayout.setVisibility(View.GONE);
            barrageToggleButton.setVisibility(View.GONE);
            return;
        }
        boolean closed = ReplayManager.instanceHolder.getInstance().pendingFlag;
        if (emojiInputEnabled) {
            barrageEntryContainer.setVisibility(closed ? View.GONE : View.VISIBLE);
        } else {
            barrageInputButton.setVisibility(closed ? View.GONE : View.VISIBLE);
        }
        barrageLayout.setVisibility(!closed ? View.VISIBLE : View.GONE);
        barrageToggleButton.setImageResource(getBarrageIconRes());
    }

    private boolean shouldHideBarrage() {
        return LiveGrayUtils.isLiveCommentDegraded() || playerPlugin.shouldHideBarrage() || barrageForcedHidden;
    }

    /**
     * Runs at most once per activity because of the player guard. An empty URL returns before a
     * player is taken, so a later call can still set it up.
     */
    private void initVideoView() {
        // 防止重复初始化
        if (player != null) {
            return;
        }
        String playUrl = ReplayManager.instanceHolder.getInstance().playUrl;
        if (TextUtils.isEmpty(playUrl)) {
            LiveLogger.log("initVideoView playUrl empty");
            return;
        }
        if (player == null) {
            player = ReplayManager.instanceHolder.getInstance().getVideoKit();
        }
        // Center-crop is used only when the video and screen orientations match and fill mode is
        // on. Anything else fits the whole frame.
        player.setMediaAspectRatio(canFillScreen() && fillScreenEnabled ? MediaAspectRatio.DW_CENTER_CROP : MediaAspectRatio.DW_FIT_CENTER);
        ViewGroup playerView = player.getView();
        // The kit's view may still be attached elsewhere, for example to the small window, so it
        // is removed from its old parent first. Adding a view that already has a parent would
        // throw.
        ViewParent parentView = playerView.getParent();
        if (parentView instanceof ViewGroup) {
            ((ViewGroup) parentView).removeView(playerView);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        playerView.setBackgroundColor(ResourceUtils.getColor(R.color.live_player_bg));
        // Index 0 puts the video below the cover, the loading view and the gesture overlays in the
        // same container.
        gestureLayout.addView(playerView, 0, layoutParams);
        gestureLayout.setVideoKit(player);
        gestureLayout.setUuid(liveUuid);

        // 解析实际播放地址
        ReplayManager manager = ReplayManager.instanceHolder.getInstance();
        // Path resolution: with a DNS parser already present the raw URL is used. Otherwise an
        // auth URL is built only if the kit is in state 0, and that URL or the raw URL is then
        // resolved through HttpDnsParse.
        manager.playPath = manager.playUrl;
        String playPath;
        if (manager.httpDnsParse != null) {
            playPath = manager.playPath;
        } else {
            String authUrl = null;
            IVideoKit videoKit = ReplayManager.instanceHolder.getInstance().getVideoKit();
            if (!TextUtils.isEmpty(manager.playUrl) && videoKit != null && videoKit.getCurrentState() == 0) {
                authUrl = DingTalkUtils.getAuthUrl(manager.playUrl, manager.liveUuid, manager.liveKey, manager.getAuthParam());
                if (TextUtils.isEmpty(authUrl)) {
                    LiveLogger.log("reply when end but no videoUrl");
                }
            }
            if (!TextUtils.isEmpty(authUrl)) {
                manager.playPath = HttpDnsParse.resolve(authUrl);
                playPath = manager.playPath;
            } else if (!TextUtils.isEmpty(authUrl)) {
                if (manager.httpDnsParse == null) {
                    manager.httpDnsParse = new HttpDnsParse();
                }
                manager.playPath = HttpDnsParse.resolve(authUrl);
                playPath = manager.playPath;
            } else {
                manager.playPath = HttpDnsParse.resolve(manager.playUrl);
                playPath = manager.playPath;
            }
        }
        LiveLogger.log("ReplayManager-setVideoPath: path = ", playPath);
        manager.videoKit.setVideoPath(playPath);
        manager.onPlayPathSet(playPath);
        ReplayManager.PlaylistFrameRateCallback parserCallback = new ReplayManager.PlaylistFrameRateCallback(manager);
        // The playlist is parsed for frame rate on a pool thread, and the result goes back to the
        // manager through the callback.
        if (!TextUtils.isEmpty(playPath)) {
            ((com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD"))
                    .start("M3U8InfoParser", new M3U8InfoParser.FrameRateFetcher(playPath, parserCallback));
        }
        // The lifecycle listener is created once and unregistered in onDestroy.
        if (mediaLifecycleListener == null) {
            mediaLifecycleListener = new ReplayMediaLifecycleListener(this);
        }
        player.registerMediaLifecycleListener(mediaLifecycleListener);
        // The manager calls these methods during playback: they hide loading, set the window's
        // secure flag, and in live room mode refresh the anchor relation and card widgets,
        // inflating each on first use.
        ReplayManager.instanceHolder.getInstance().replyCallback = new ReplayManager.IReplyCallback() {
            @Override
            public final void onInvokeStart() {
                if (ReplayActivity.this.loadingView != null) {
                    ReplayActivity.this.loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public final void toggleWindowSecurity(boolean secure) {
                ConversationUtils2.setWindowSecurity(ReplayActivity.this, secure);
            }

            @Override
            public final void onAnchorRelationDataChange(AnchorRelationStatusConverter converter) {
                if (ReplayActivity.this.replayData.isLiveRoom) {
                    ReplayActivity.this.inflateAnchorWidget();
                    ReplayActivity.this.mAnchorExtensionWidget.updateRelation(converter);
                }
            }

            @Override
            public final void onCardExtensionDataChange(LiveRoomCardExtensionObject cardExtension) {
                if (ReplayActivity.this.replayData.isLiveRoom) {
                    ReplayActivity.this.inflateCardWidget();
                    ReplayActivity.this.mCardWidget.bindData(ReplayActivity.this.createExtensionInfo(), cardExtension, false);
                }
            }
        };
        ReplayManager waterMaskManager = ReplayManager.instanceHolder.getInstance();
        LiveInteractionSettingObject setting = interactionSetting;
        // The watermark is on only when the interaction setting exists and enables it.
        waterMaskManager.updateWaterMask(setting != null && setting.enableWaterMask);
        if (!TextUtils.isEmpty(playUrl)) {
            startPlay();
        }
    }

    /**
     * Puts the controls in their idle state: position 0, the play icon, and empty primary and
     * secondary progress.
     */
    public final void resetPlaybackUi() {
        currentPosition = 0;
        playPauseButton.setImageResource(R.drawable.avsdk_video_btn_start);
        currentPositionText.setText(ActivityProvider.formatTime(currentPosition));
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
    }

    /**
     * The permission check runs before the network check, so a blocked user sees the permission
     * message even when offline.
     */
    final void startPlay() {
        if (checkPlayBlocked()) {
            return;
        }
        if (!ActivityUtils.isNetworkAvailable(this)) {
            LiveLogger.log("LiveReplayActivity-startPlay: network not available");
            ToastUtils.show(R.string.dt_live_network_poor);
            return;
        }
        ReplayManager.instanceHolder.getInstance().startPlay();
    }

    private void pausePlayer() {
        // Nothing happens in the small window, because playback there continues. Otherwise a
        // resume is marked, and the video pauses unless both the gray switch and the user's
        // background-play toggle allow it to keep running.
        if (ReplayManager.instanceHolder.getInstance().isVideoPlaying()
                && !ReplayManager.instanceHolder.getInstance().isInSmallWindow()) {
            playPendingOnResume = true;
            if (!LiveGrayUtils.isBackgroundPlayEnabled() || !ReplayManager.instanceHolder.getInstance().allowBackgroundPlay) {
                ReplayManager.instanceHolder.getInstance().pauseVideo();
            }
        }
    }

    /**
     * A null permission counts as allowed. A denial shows the server message, or a generic error
     * when that is empty.
     */
    private boolean checkPlayBlocked() {
        PlayPermission permission = replayData.permission;
        if (permission != null && !permission.allowed) {
            LiveLogger.log("ReplayActivity-startPlay: not allow play");
            ActivityUtils.showTip(this, !TextUtils.isEmpty(permission.message) ? permission.message : getString(R.string.unknown_error));
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id. While the screen is locked, only taps on the root or player
        // container do anything, and they just reveal the lock button.
        ActivityProvider.onViewClick(view);
        int id = view.getId();
        ScreenRotationController controller = this.screenRotationController;
        if (controller != null && controller.locked) {
            if (id == R.id.root || id == R.id.fl_player_container) {
                showControlsOnTap();
            }
            return;
        }
        if (id != R.id.root && id != R.id.fl_player_container) {
            if (id == R.id.tv_rotate_screen) {
                // If the keyboard is open, the first tap on rotate only closes it; rotating needs
                // a second tap.
                if (this.keyboardLayout.isInputShown()) {
                    this.keyboardLayout.hideKeyboard();
                    return;
                }
                TrackingHelper.track("Landscape");
                if (fixReplayOrientation) {
                    handleOrientationChange(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
                    return;
                }
                handleOrientationChange(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
                return;
            }
            if (id == R.id.tv_float_window) {
                TrackingHelper.track("Small-Window");
                onFloatWindowClick();
                return;
            }
            if (id == R.id.tv_function_menu) {
                // Menu item ids are 1 comments, 2 small window, 3 share, 4 screenshot, 5
                // projection, 6 background play, 7 video to text, 8 fill screen, 9 feedback and 10
                // quick note. Items that cannot be used right now still appear but use the 40%
                // alpha colour.
                List<FunctionMenuItem> list = new ArrayList<>();
                int colorSelected = ResourceUtils.getColor(R.color.comment_text_color);
                // 评论
                if (!shouldHideBarrage()) {
                    list.add(new FunctionMenuItem(1, getString(R.string.dt_live_comments), false, getBarrageIconRes()));
                }
                // 小窗播放
                list.add(new FunctionMenuItem(2, getString(R.string.dt_live_float_window), false,
                        getString(R.string.icon_smallwindowplayback_outlined), colorSelected));
                // 分享
                FunctionMenuItem shareMenuItem = new FunctionMenuItem(3, getString(R.string.dt_live_share), false, getString(R.string.icon_sharefile),
                        publicType == 0 ? ResourceUtils.getColor(R.color.text_color_white_alpha_40) : colorSelected);
                list.add(shareMenuItem);
                // 随心记
                if (quickNoteEnabled) {
                    boolean isQuickNoteRedDot = OnlineRedDotHelper.isRedDot("live_quick_note");
                    list.add(new FunctionMenuItem(10, getString(R.string.dt_live_quick_note), isQuickNoteRedDot, getString(R.string.icon_XDS_note),
                            isPortrait() ? colorSelected : ResourceUtils.getColor(R.color.text_color_white_alpha_40)));
                }
                // 截屏
                if (!isProjecting()) {
                    int screenshotColor = ReplayManager.instanceHolder.getInstance().waterMaskEnabled
                            ? ResourceUtils.getColor(R.color.text_color_white_alpha_40) : colorSelected;
                    list.add(new FunctionMenuItem(4, getString(R.string.dt_live_screenshot), false, getString(R.string.icon_camera), screenshotColor));
                }
                // 填满屏
                if (!replayData.fixedOrientation) {
                    boolean canFillScreen = canFillScreen();
                    int fillColor = !canFillScreen ? ResourceUtils.getColor(R.color.text_color_white_alpha_40)
                            : fillScreenEnabled ? ResourceUtils.getColor(R.color.ui_common_blue1_color) : colorSelected;
                    String fillIcon = getString(canFillScreen && fillScreenEnabled ? R.string.icon_live_nofullscreen_outlined
                            : R.string.icon_live_fullscreen_outlined);
                    String fillTitle = getString(canFillScreen && fillScreenEnabled ? R.string.dt_live_not_fill_screen : R.string.dt_live_fill_screen);
                    boolean isFillRedDot = LiveGrayUtils.isFeedbackV2Enabled() ? canFillScreen && OnlineRedDotHelper.isRedDot("live_red_dot_full_fill_screen") : false;
                    list.add(new FunctionMenuItem(8, fillTitle, isFillRedDot, fillIcon, fillColor));
                }
                // 投屏
                if (LiveGrayUtils.isProjectionEnabledV4() && ProjectionManager.getInstance().hasInit()) {
                    int projectionColor = ReplayManager.instanceHolder.getInstance().waterMaskEnabled ? ResourceUtils.getColor(R.color.text_color_white_alpha_40)
                            : isProjecting() ? ResourceUtils.getColor(R.color.ui_common_blue1_color) : colorSelected;
                    list.add(new FunctionMenuItem(5, getString(R.string.dt_projection_title), false, getString(R.string.icon_airplay), projectionColor));
                }
                // 后台播放
                int bgColor = isProjecting() ? ResourceUtils.getColor(R.color.text_color_white_alpha_40)
                        : ReplayManager.instanceHolder.getInstance().allowBackgroundPlay ? ResourceUtils.getColor(R.color.ui_common_blue1_color) : colorSelected;
                list.add(new FunctionMenuItem(6, getString(R.string.dt_live_background_play), false, getString(R.string.icon_headset_line),
                        bgColor));
                // 视频转文字，仅群直播
                if (IntentExtras.get(getIntent(), "type", 0) == LiveType.GROUP_LIVE.value()) {
                    list.add(new FunctionMenuItem(7, getString(R.string.dt_common_video_to_text), false,
                            getString(R.string.icon_voice_to_text_line), colorSelected));
                }
                // 意见反馈
                if (LiveGrayUtils.isFeedbackV2Enabled()) {
                    boolean isFeedbackRedDot = OnlineRedDotHelper.isRedDot("live_feedback_replay");
                    list.add(new FunctionMenuItem(9, getString(R.string.dt_live_feedback), isFeedbackRedDot, getString(R.string.icon_star),
                            !isPortrait() ? ResourceUtils.getColor(R.color.text_color_white_alpha_40) : colorSelected));
                }
                // The dismiss listener runs when the menu closes, and dialogShowing blocks sensor
                // rotation until then.
                FunctionMenuDialog functionMenuDialog = new FunctionMenuDialog(this, isPortrait(), new ReplayMenuItemListener(this));
                functionMenuDialog.setOnDismissListener(new ReplayMenuDismissListener(this));
                functionMenuDialog.show(list);
                dialogShowing = true;
                return;
            }
            if (id == R.id.im_pause_play) {
                // While projecting, the pause and play button does nothing.
                if (!isProjecting()) {
                    if (ReplayManager.instanceHolder.getInstance().isVideoPlaying()) {
                        TrackingHelper.track("Pause-Play", "options", "pause");
                        ReplayManager.instanceHolder.getInstance().pauseVideo();
                        return;
                    }
                    TrackingHelper.track("Pause-Play", "options", "play");
                    startPlay();
                    return;
                }
            } else {
                if (id == R.id.tv_speed) {
                    if (isProjecting()) {
                        ToastUtils.show(R.string.dt_live_speed_disable_projection);
                        return;
                    }
                    showSpeedSheet();
                    return;
                }
                if (id != R.id.tv_barrage_input && id != R.id.btn_emotion_input) {
                    if (id == R.id.im_barrage_opt) {
                        toggleBarrage("Barrage-Switch");
                        return;
                    }
                    if (id == R.id.tv_reset_gesture_transform) {
                        TrackingHelper.track("Restore-Screen");
                        this.gestureLayout.resetTransform();
                        return;
                    }
                    if (id == R.id.tv_send) {
                        sendComment();
                    }
                } else {
                    TrackingHelper.track("Comment");
                    // Muted users (enter type 1) get no reaction. When comments are disabled, a
                    // toast explains why. The legacy path opens the inline comment box with the
                    // keyboard, and the emoji path opens the panel in text or emotion mode by
                    // which button was tapped.
                    if (ReplayManager.instanceHolder.getInstance().enterType == 1) {
                        return;
                    }
                    LiveInteractionSettingObject setting = interactionSetting;
                    if (setting != null && setting.disableComment) {
                        ToastUtils.show(R.string.dt_live_comment_disable_tips);
                        return;
                    }
                    if (!emojiInputEnabled) {
                        this.commentLayout.setVisibility(View.VISIBLE);
                        if (LiveGrayUtils.isQuickNoteEnabled()) {
                            this.keyboardLayout.setOnKeyboardListener(this);
                        }
                        this.keyboardLayout.showKeyboard(commentEdit);
                        return;
                    }
                    if (id == R.id.tv_barrage_input) {
                        InputPanel panel = this.inputPanel;
                        if (panel != null) {
                            panel.showInput();
                        }
                        return;
                    }
                    InputPanel panel = this.inputPanel;
                    if (panel != null) {
                        panel.showEmotion();
                    }
                }
            }
            return;
        }
        // Taps on the root or player container first close the legacy keyboard if open, and
        // otherwise toggle the overlay controls.
        if (!emojiInputEnabled && this.keyboardLayout.isInputShown()) {
            this.keyboardLayout.hideKeyboard();
            return;
        }
        if (controlsHidden) {
            showControls();
            return;
        }
        hideControls();
    }

    /**
     * Shows the lock button only while locked and hides it 3000 ms after the latest tap. A tap at
     * 0 s then at 2 s removes the first hide and hides at 5 s.
     */
    private void showControlsOnTap() {
        if (lockScreenButton == null) {
            return;
        }
        if (uiHandler.hasMessages(1993)) {
            uiHandler.removeMessages(1993);
        }
        ScreenRotationController controller = this.screenRotationController;
        if (controller != null && controller.locked) {
            lockScreenButton.setVisibility(View.VISIBLE);
            uiHandler.sendEmptyMessageDelayed(1993, 3000L);
        }
    }

    /**
     * The rotate button is shown only for a landscape video in portrait. In every other case the
     * bottom layer and the lock button are shown. The reset button comes back only if a zoom or
     * pan is active.
     */
    final void showControls() {
        controlsHidden = false;
        View top = this.layerTop;
        ViewAnimator.apply(top, ViewAnimator.build(top, keyboardLayout, true, true));
        View topView = this.topContainer;
        ViewAnimator.apply(topView, ViewAnimator.build(topView, keyboardLayout, true, true));
        View bottomView = this.bottomContainer;
        ViewAnimator.apply(bottomView, ViewAnimator.build(bottomView, keyboardLayout, true, false));
        ViewAnimator.apply(playerOperateLayout);
        if (isPortrait() && isLandscapeVideo) {
            ViewAnimator.apply(rotateScreenButton);
        } else {
            View bottom = this.layerBottom;
            ViewAnimator.apply(bottom, ViewAnimator.build(bottom, keyboardLayout, true, false));
            ViewAnimator.apply(lockScreenButton);
        }
        if (resetGestureVisible) {
            ViewAnimator.apply(resetGestureButton);
        }
        CardExtensionWidget widget = mCardWidget;
        if (widget != null) {
            widget.setControlsHidden(false);
        }
    }

    /**
     * The function menu guide is dismissed as well. The lock button stays on screen while locked,
     * so the user can still unlock.
     */
    private void hideControls() {
        controlsHidden = true;
        FunctionMenuGuider guider = this.mFunctionMenuGuider;
        if (guider != null) {
            guider.dismiss();
        }
        View top = this.layerTop;
        ViewAnimator.apply(top, ViewAnimator.build(top, keyboardLayout, false, true), true);
        View topView = this.topContainer;
        ViewAnimator.apply(topView, ViewAnimator.build(topView, keyboardLayout, false, true), true);
        View bottom = this.layerBottom;
        ViewAnimator.apply(bottom, ViewAnimator.build(bottom, keyboardLayout, false, false), true);
        View bottomView = this.bottomContainer;
        ViewAnimator.apply(bottomView, ViewAnimator.build(bottomView, keyboardLayout, false, false), false);
        ViewAnimator.apply(playerOperateLayout, true);
        ScreenRotationController controller = this.screenRotationController;
        if (controller == null || !controller.locked) {
            ViewAnimator.apply(lockScreenButton, true);
        }
        if (isPortrait() && isLandscapeVideo) {
            ViewAnimator.apply(rotateScreenButton, true);
        }
        ViewAnimator.apply(resetGestureButton, true);
        CardExtensionWidget widget = mCardWidget;
        if (widget != null) {
            widget.setControlsHidden(true);
        }
    }

    /**
     * Blocked while projecting. If a permission request was started, the grant callback enters the
     * small window. Otherwise it is entered directly.
     */
    final void onFloatWindowClick() {
        if (isProjecting()) {
            ToastUtils.show(R.string.dt_live_float_disable_projection);
            return;
        }
        if (!requestFloatPermission()) {
            enterFloatWindow();
        }
    }

    /**
     * Returns true when an asynchronous request was started, so the caller does not enter the
     * small window twice.
     */
    private boolean requestFloatPermission() {
        if (FloatWindowUtil.needRequestPermission()) {
            PermissionRequester.request(this, 0, new String[]{"android.permission.SYSTEM_ALERT_WINDOW"}, new PermissionCallback() {
                @Override
                public final void grant() {
                    ReplayActivity.this.enterFloatWindow();
                }

                @Override
                public final void onDenied() {
                    super.onDenied();
                    ToastUtils.show(R.string.dt_live_float_window_permission_background_tips);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * The zoom is reset before handing playback to the small window, and the activity finishes.
     * The manager is kept alive because onDestroy checks isInSmallWindow.
     */
    private void enterFloatWindow() {
        if (!ReplayManager.instanceHolder.getInstance().shouldShowSmallView()) {
            return;
        }
        GestureFrameLayout gestureFrameLayout = this.gestureLayout;
        if (gestureFrameLayout != null) {
            gestureFrameLayout.resetTransform();
        }
        ReplayManager.instanceHolder.getInstance().enterFloatWindow();
        finish();
    }

    /**
     * True only for pages without a fixed orientation, when video and screen orientation match,
     * and when not projecting. A portrait video on a portrait screen qualifies; a landscape video
     * on a portrait screen does not.
     */
    final boolean canFillScreen() {
        return !replayData.fixedOrientation && (isPortrait() && !isLandscapeVideo || !isPortrait() && isLandscapeVideo) && !isProjecting();
    }

    private void showSpeedSheet() {
        List<SpeedItem> speedItems = new ArrayList<>();
        // Labels are built as the rate followed by "X", and the current rate is marked as
        // selected.
        for (RecordRateFrame.Rate rate : RecordRateFrame.rates) {
            speedItems.add(new SpeedItem(StringUtils.concat(Float.valueOf(rate.rate), "X"),
                    ReplayManager.instanceHolder.getInstance().rate == rate));
        }
        SheetDialog sheetDialog = new SheetDialog(this, isPortrait(), getString(R.string.dt_lv_record_play_rate),
                new ISheetItemClickListener() {
            @Override
            public final void onSheetItemClick(View view, int position) {
                // Positions outside the rate list are ignored, so a stray index cannot throw.
                if (position >= 0 && position < RecordRateFrame.rates.size()) {
                    ReplayActivity.onSpeedSelected(ReplayActivity.this, RecordRateFrame.rates.get(position));
                }
            }
        });
        sheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                ReplayActivity.clearDialogShowing(ReplayActivity.this);
            }
        });
        if (AbTestManager.isEnabled("enable_optimize_dialog_v2_android")) {
            sheetDialog.v2Style = true;
        }
        sheetDialog.show(speedItems);
        dialogShowing = true;
    }

    private void updateSpeedText(RecordRateFrame.Rate rate) {
        String rateText = StringUtils.concat(Float.valueOf(rate.rate), "X");
        // Normal speed shows the generic speed label instead of a number.
        speedText.setText(rate == RecordRateFrame.Rate.rate_1_0 ? getString(R.string.dt_lv_record_play_rate) : rateText);
    }

    private void applySpeed(RecordRateFrame.Rate rate) {
        // Nothing happens without a player. onSpeedSelected stores the rate in the manager before
        // calling this.
        if (player != null) {
            ReplayManager.instanceHolder.getInstance().publishEvent(Event.COMMON_CHANGE_SPEED, rate);
            // 10003: 播放倍速
            player.setPropertyFloat(10003, rate.rate);
        }
    }

    private void toggleBarrage(String switchName) {
        LiveInteractionSettingObject setting = interactionSetting;
        if (setting != null && setting.disableComment) {
            ToastUtils.show(R.string.dt_live_comment_disable_tips);
            return;
        }
        // The state being left is read from the list's current visibility, so each call flips it.
        // The flag is saved before the forced-hidden check, so the user's choice is kept even when
        // comments are forced off.
        boolean closing = barrageLayout.getVisibility() == View.VISIBLE;
        ReplayManager.instanceHolder.getInstance().pendingFlag = closing;
        if (barrageForcedHidden) {
            hideBarrageList();
            return;
        }
        if (closing) {
            TrackingHelper.track(switchName, "options", "close");
            hideBarrageList();
        } else {
            TrackingHelper.track(switchName, "options", "open");
            showBarrageList();
        }
        ToastUtils.show(closing ? R.string.dt_live_disabled : R.string.dt_live_enabled, R.string.dt_live_comments);
    }

    private void hideBarrageList() {
        // The input is animated to width 0 and then GONE, and listeners are told the list is
        // hidden.
        ViewAnimator.apply(barrageLayout, true);
        if (emojiInputEnabled) {
            ViewAnimator.apply(barrageEntryContainer, 0, View.GONE);
        } else {
            ViewAnimator.apply(barrageInputButton, 0, View.GONE);
        }
        barrageToggleButton.setImageResource(getBarrageIconRes());
        ReplayManager.instanceHolder.getInstance().publishEvent(Event.UI_BARRAGE_LIST_VISIBILITY_UPDATE, Boolean.valueOf(false));
    }

    private void showBarrageList() {
        // Reverses hideBarrageList, animating the input back to barrageInputWidth.
        ViewAnimator.apply(barrageLayout);
        if (emojiInputEnabled) {
            ViewAnimator.apply(barrageEntryContainer, barrageInputWidth, View.VISIBLE);
        } else {
            ViewAnimator.apply(barrageInputButton, barrageInputWidth, View.VISIBLE);
        }
        barrageToggleButton.setImageResource(getBarrageIconRes());
        ReplayManager.instanceHolder.getInstance().publishEvent(Event.UI_BARRAGE_LIST_VISIBILITY_UPDATE, Boolean.valueOf(true));
    }

    /**
     * Works only on the legacy input path. Empty text is ignored, and the keyboard closes before
     * sending.
     */
    final void sendComment() {
        if (emojiInputEnabled) {
            return;
        }
        String content = commentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        keyboardLayout.hideKeyboard();
        sendBarrage(content);
    }

    private void sendBarrage(final String content) {
        if (!ActivityUtils.isAlive(this)) {
            return;
        }
        if (!emojiInputEnabled) {
            // The legacy field is cleared before the result returns, so a failed send does not put
            // the text back.
            commentEdit.setText(null);
        }
        ILivePlayerPlugin.IBarragePlayerPlugin barragePlayerPlugin = playerPlugin.getBarragePlayerPlugin();
        if (barragePlayerPlugin != null) {
            LiveLogger.log("send barrage: ", content);
            LiveInteractionSettingObject setting = interactionSetting;
            // Whether to skip syncing to the group chat comes from the interaction setting; a null
            // setting means sync.
            barragePlayerPlugin.setDisableSyncGroupMsg(setting != null && setting.disableSyncGroupMsg);
            barragePlayerPlugin.sendBarrage(content, SpmTracker.wrap(new com.alibaba.wukong.Callback() {
                @Override
                public final void onSuccess(Object data) {
                    Boolean rspMode = (Boolean) data;
                    // Only an explicit true counts as success. The sent text is then added
                    // locally, because the list does not receive it from the server here.
                    if (rspMode != null && rspMode) {
                        if (!ReplayActivity.this.newBarrageInputEnabled) {
                            ToastUtils.show(R.string.dt_common_has_sent);
                        }
                        ReplayActivity.insertLocalBarrage(ReplayActivity.this, content);
                        if (ReplayActivity.this.newBarrageInputEnabled) {
                            ReplayActivity.scrollBarrageToBottom(ReplayActivity.this);
                        }
                        return;
                    }
                    LiveLogger.log("[sendTxt] rspMode = null");
                    ToastUtils.show(R.string.unknown_error);
                }

                @Override
                public final void onException(String code, String reason) {
                    if (!TextUtils.isEmpty(reason)) {
                        ToastUtils.show(reason, null, 0);
                        return;
                    }
                    ToastUtils.show(R.string.unknown_error);
                }

                @Override
                public final void onProgress(Object data, int progress) {}
            }, com.alibaba.wukong.Callback.class, this));
        }
    }

    /**
     * Moves the legacy comment box above the keyboard. The layout is requested only when the
     * margin actually changes.
     */
    @Override
    public void onKeyboardShow(int bottomMargin) {
        if (emojiInputEnabled) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) commentLayout.getLayoutParams();
        if (params != null && params.bottomMargin != bottomMargin) {
            params.bottomMargin = bottomMargin;
            commentLayout.requestLayout();
        }
    }

    /**
     * Puts the legacy comment box back at the bottom, hides it and restores system UI. With quick
     * note on, the listener is detached again until the next comment tap.
     */
    @Override
    public void onKeyboardHide() {
        if (emojiInputEnabled) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) commentLayout.getLayoutParams();
        if (params != null && params.bottomMargin != 0) {
            params.bottomMargin = 0;
            commentLayout.requestLayout();
        }
        commentLayout.setVisibility(View.GONE);
        ActivityProvider.updateSystemUi(this);
        if (LiveGrayUtils.isQuickNoteEnabled()) {
            keyboardLayout.setOnKeyboardListener(null);
        }
    }

    /**
     * Locking hides the controls and turns off gestures. Unlocking brings them back. The lock icon
     * changes either way, and showControlsOnTap then shows the lock button only when locked.
     */
    @Override
    public void onScreenLockStateChanged(boolean locked) {
        if (keyboardLayout.isInputShown()) {
            keyboardLayout.hideKeyboard();
        }
        if (locked) {
            hideControls();
        } else {
            showControls();
        }
        GestureFrameLayout gestureFrameLayout = this.gestureLayout;
        if (gestureFrameLayout != null) {
            gestureFrameLayout.setEnableGestures(!locked);
        }
        TextView lockButton = this.lockScreenButton;
        if (lockButton != null) {
            lockButton.setText(locked ? R.string.icon_lock1_line : R.string.icon_unlock1_line);
        }
        showControlsOnTap();
    }

    @Override
    public void onOrientationChange(int orientation) {
        // Sensor rotation happens only when gravity rotation is on, no keyboard is open, no
        // gesture is active and no dialog is showing. It also still checks window focus.
        if (ScreenRotateHelper.isGravityEnabled(this) && !keyboardLayout.isInputShown()) {
            GestureFrameLayout gestureFrameLayout = this.gestureLayout;
            boolean gestureActive = gestureFrameLayout.gestureController != null && gestureFrameLayout.gestureController.isActive();
            if (!gestureActive && !dialogShowing) {
                TrackingHelper.track("GravityRotate-Screen");
                handleOrientationChange(orientation, true);
            }
        }
    }

    /**
     * With checkFocus false, the rotation is applied even without window focus. The input panel is
     * refreshed before the orientation request.
     */
    private void handleOrientationChange(int orientation, boolean checkFocus) {
        if (!hasWindowFocus() && checkFocus) {
            LiveLogger.log("ReplayActivity-", "handleOrientationChange, no windowFocus");
            return;
        }
        InputPanel panel = this.inputPanel;
        if (panel != null) {
            panel.refresh();
        }
        setRequestedOrientation(orientation);
        // Both portrait values clear the fullscreen flag. Any other value, including sensor
        // values, counts as landscape and sets the flag.
        boolean isPortrait = orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        updateLayoutForOrientation(isPortrait);
        if (getWindow() != null) {
            if (isPortrait) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                return;
            }
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private void updateLayoutForOrientation(boolean isPortrait) {
        ViewGroup.LayoutParams topLayerParams = layerTop.getLayoutParams();
        ViewGroup.LayoutParams bottomLayerParams = layerBottom.getLayoutParams();
        ViewGroup.MarginLayoutParams bottomContainerParams = (ViewGroup.MarginLayoutParams) bottomContainer.getLayoutParams();
        ViewGroup.MarginLayoutParams lockScreenParams = (ViewGroup.MarginLayoutParams) lockScreenButton.getLayoutParams();
        ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) titleWidget.getLayoutParams();
        ViewGroup.MarginLayoutParams floatButtonParams = (ViewGroup.MarginLayoutParams) floatWindowButton.getLayoutParams();
        ViewGroup.LayoutParams barrageEntryParams;
        if (emojiInputEnabled) {
            barrageEntryParams = barrageEntryContainer.getLayoutParams();
        } else {
            barrageEntryParams = barrageInputButton.getLayoutParams();
        }
        ViewGroup.MarginLayoutParams gestureParams = (ViewGroup.MarginLayoutParams) resetGestureButton.getLayoutParams();
        // The reset-zoom button follows the orientation-dependent hint margin.
        gestureParams.topMargin = getTopHintMargin();
        resetGestureButton.setLayoutParams(gestureParams);
        if (isPortrait) {
            topLayerParams.height = LayoutSizes.landscapeTopHeight;
            bottomLayerParams.height = LayoutSizes.landscapeBottomHeight;
            layerBottom.setVisibility(isLandscapeVideo ? View.GONE : View.VISIBLE);
            lockScreenButton.setVisibility(isLandscapeVideo ? View.GONE : View.VISIBLE);
            lockScreenParams.rightMargin = Dimens.marginLarge;
            rotateScreenButton.setVisibility(isLandscapeVideo ? View.VISIBLE : View.GONE);
            this.bizContainer.setPadding(0, 0, 0, 0);
            bottomContainerParams.bottomMargin = Dimens.fullscreenBottomMargin;
            titleParams.topMargin = Dimens.marginLarge + ActivityProvider.getStatusBarHeight(this);
            floatButtonParams.rightMargin = Dimens.floatButtonRightMargin;
            // In live room mode the portrait input width is the navigation bar height minus a
            // fixed offset.
            if (replayData.isLiveRoom) {
                barrageInputWidth = ActivityProvider.getNavBarHeight(this) - LayoutSizes.barrageWidthOffset;
            }
        } else {
            topLayerParams.height = LayoutSizes.portraitTopHeight;
            bottomLayerParams.height = LayoutSizes.portraitBottomHeight;
            layerBottom.setVisibility(View.VISIBLE);
            lockScreenButton.setVisibility(View.VISIBLE);
            lockScreenParams.rightMargin = LayoutSizes.sideMarginSmall;
            rotateScreenButton.setVisibility(View.GONE);
            this.bizContainer.setPadding(Dimens.contentSidePadding, 0, Dimens.contentSidePadding, 0);
            bottomContainerParams.bottomMargin = Dimens.bottomContainerMargin;
            titleParams.topMargin = Dimens.titleTopMargin;
            floatButtonParams.rightMargin = Dimens.titleTopMargin;
            if (replayData.isLiveRoom) {
                barrageInputWidth = getResources().getDimensionPixelSize(R.dimen.live_barrgae_input_width_landscape);
            }
        }
        if (replayData.isLiveRoom) {
            barrageEntryParams.width = barrageInputWidth;
            if (emojiInputEnabled) {
                barrageEntryContainer.setLayoutParams(barrageEntryParams);
            } else {
                barrageInputButton.setLayoutParams(barrageEntryParams);
            }
        }
        layerTop.setLayoutParams(topLayerParams);
        layerBottom.setLayoutParams(bottomLayerParams);
        lockScreenButton.setLayoutParams(lockScreenParams);
        titleWidget.setLayoutParams(titleParams);
        floatWindowButton.setLayoutParams(floatButtonParams);
        ViewGroup.MarginLayoutParams gestureLayoutParams = (ViewGroup.MarginLayoutParams) gestureLayout.getLayoutParams();
        FrameLayout.LayoutParams operateParams = (FrameLayout.LayoutParams) playerOperateLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams barrageParams = (ViewGroup.MarginLayoutParams) barrageLayout.getLayoutParams();
        // For a landscape video in portrait, the player is 16:9 under the top layer and the
        // controls sit right below it. A 1080 px short side gives a height of 1080 × 9 / 16 = 607
        // px after truncation.
        if (isPortrait && isLandscapeVideo) {
            // 竖屏 && 视频为横屏 固定16:9比例
            gestureLayoutParams.topMargin = LayoutSizes.landscapeTopHeight;
            gestureLayoutParams.height = (int) (Math.min(ActivityUtils.getScreenWidth(this), ActivityUtils.getScreenHeight(this)) * 9.0F / 16.0F);
            if (operateParams != null) {
                operateParams.gravity = Gravity.TOP;
                operateParams.topMargin = LayoutSizes.operateFrameTopOffset + gestureLayoutParams.height;
            }
            if (newBarrageInputEnabled) {
                updateBarrageLayout(isPortrait);
            } else {
                barrageParams.bottomMargin = LayoutSizes.fullscreenBarrageBottom;
                barrageParams.leftMargin = Dimens.marginLarge;
                barrageParams.height = getResources().getDimensionPixelSize(R.dimen.live_barrage_list_height_portrait);
            }
        } else {
            gestureLayoutParams.topMargin = 0;
            gestureLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (operateParams != null) {
                operateParams.gravity = Gravity.BOTTOM;
                operateParams.bottomMargin = isPortrait
                        ? getResources().getDimensionPixelSize(R.dimen.live_replay_operate_frame_bottom_margin_portrait)
                        : getResources().getDimensionPixelSize(R.dimen.live_replay_operate_frame_bottom_margin_landscape);
            }
            if (newBarrageInputEnabled) {
                updateBarrageLayout(isPortrait);
            } else {
                barrageParams.bottomMargin = isPortrait ? LayoutSizes.portraitBarrageBottom : LayoutSizes.landscapeBarrageBottom;
                barrageParams.leftMargin = isPortrait ? Dimens.marginLarge : LayoutSizes.sideMarginSmall;
                barrageParams.height = isPortrait ? getResources().getDimensionPixelSize(R.dimen.live_barrage_list_height_portrait)
                        : getResources().getDimensionPixelSize(R.dimen.live_barrage_list_height_landscape);
            }
        }
        gestureLayout.setLayoutParams(gestureLayoutParams);
        playerOperateLayout.setLayoutParams(operateParams);
        // On the new input path, updateBarrageLayout has already applied the list params, so they
        // are not set again.
        if (!newBarrageInputEnabled) {
            barrageLayout.setLayoutParams(barrageParams);
        }
        // The aspect ratio is recomputed because canFillScreen depends on the new orientation.
        playerOperateLayout.setVisibility(View.VISIBLE);
        IVideoKit videoKit = this.player;
        if (videoKit != null) {
            videoKit.setMediaAspectRatio(canFillScreen() && fillScreenEnabled ? MediaAspectRatio.DW_CENTER_CROP : MediaAspectRatio.DW_FIT_CENTER);
        }
        if (replayData.isLiveRoom) {
            updateCardLayout(isPortrait);
        }
    }

    /**
     * Applies the same margins and heights as the legacy branch. It is also reached through
     * updateBarrageLayoutForOrientation when the input panel closes.
     */
    private void updateBarrageLayout(boolean isPortrait) {
        ViewGroup.MarginLayoutParams barrageParams = (ViewGroup.MarginLayoutParams) barrageLayout.getLayoutParams();
        int barrageHeight;
        if (isPortrait && isLandscapeVideo) {
            barrageParams.bottomMargin = LayoutSizes.fullscreenBarrageBottom;
            barrageParams.leftMargin = Dimens.marginLarge;
            barrageHeight = getResources().getDimensionPixelSize(R.dimen.live_barrage_list_height_portrait);
        } else {
            barrageParams.bottomMargin = isPortrait ? LayoutSizes.portraitBarrageBottom : LayoutSizes.landscapeBarrageBottom;
            barrageParams.leftMargin = isPortrait ? Dimens.marginLarge : LayoutSizes.sideMarginSmall;
            barrageHeight = isPortrait ? getResources().getDimensionPixelSize(R.dimen.live_barrage_list_height_portrait)
                    : getResources().getDimensionPixelSize(R.dimen.live_barrage_list_height_landscape);
        }
        barrageParams.height = barrageHeight;
        barrageLayout.setLayoutParams(barrageParams);
    }

    /**
     * Reads the requested orientation through isPortrait, not the current configuration.
     */
    final int getTopHintMargin() {
        if (isPortrait()) {
            return ResourceUtils.getDimen(R.dimen.live_top_hint_margin_portrait);
        }
        return ResourceUtils.getDimen(R.dimen.live_top_hint_margin_landscape);
    }

    /**
     * Static because it reads only the manager's pendingFlag, which means comments were closed.
     */
    private static int getBarrageIconRes() {
        if (ReplayManager.instanceHolder.getInstance().pendingFlag) {
            return R.drawable.live_icon_barrage_off;
        }
        return R.drawable.live_icon_barrage_on;
    }

    /**
     * Based on the requested orientation, so unspecified or sensor requests count as portrait.
     */
    final boolean isPortrait() {
        return getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    /**
     * A skip flag in replay data forces true. Otherwise this is true only while a projection
     * controller exists and is projecting.
     */
    final boolean isProjecting() {
        if (!replayData.skipProjectionCheck) {
            ProjectionViewController projection = this.projectionController;
            if (projection == null || !projection.projecting) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if any menu entry still has a pending red dot. hideMoreRedDot hides the dot on the more
     * button once this turns false.
     */
    final boolean hasMoreRedDot() {
        return canFillScreen() && OnlineRedDotHelper.isRedDot("live_red_dot_full_fill_screen")
                || LiveGrayUtils.isFeedbackV2Enabled() && OnlineRedDotHelper.isRedDot("live_feedback_replay")
                || quickNoteEnabled && OnlineRedDotHelper.isRedDot("live_quick_note");
    }

    /**
     * Inflates from the stub on first use. A second inflate on the same stub would fail, since the
     * stub is replaced in the hierarchy.
     */
    private void inflateAnchorWidget() {
        if (mAnchorExtensionWidget == null) {
            mAnchorExtensionWidget = (AnchorExtensionWidget) ((ViewStub) findViewById(R.id.stub_anchor_extension)).inflate();
        }
    }

    private void inflateCardWidget() {
        if (mCardWidget == null) {
            mCardWidget = (CardExtensionWidget) ((ViewStub) findViewById(R.id.stub_float_card_extension)).inflate();
        }
    }

    /**
     * Places the card on the right so it lines up with the comment list's bottom margin for the
     * same layout case.
     */
    private void updateCardLayout(boolean portrait) {
        CardExtensionWidget widget = mCardWidget;
        if (widget != null) {
            ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) widget.getLayoutParams();
            if (portrait && isLandscapeVideo) {
                cardParams.bottomMargin = LayoutSizes.fullscreenBarrageBottom;
                cardParams.rightMargin = Dimens.marginLarge;
            } else {
                cardParams.bottomMargin = portrait ? LayoutSizes.portraitBarrageBottom : LayoutSizes.landscapeBarrageBottom;
                cardParams.rightMargin = LayoutSizes.sideMarginSmall;
            }
            mCardWidget.setLayoutParams(cardParams);
        }
    }

    /**
     * Fields stay unset when replay data or its live info is missing. Callers get a new object
     * each time.
     */
    private ExtensionInfo createExtensionInfo() {
        ExtensionInfo info = new ExtensionInfo();
        ReplayData data = replayData;
        if (data != null) {
            if (data.liveInfo != null) {
                info.liveUuid = replayData.liveInfo.liveUuid;
            }
            info.from = replayData.from;
        }
        return info;
    }

    /**
     * Source order: live room info that already has a play URL, then pending intent info with a
     * URL, then direct setup when the plugin's parameters suffice, and otherwise a server fetch
     * through the plugin.
     */
    static void fetchLiveInfo(ReplayActivity activity) {
        if (activity.replayData.isLiveRoom && activity.replayData.liveInfo != null && !TextUtils.isEmpty(activity.replayData.liveInfo.playUrl)) {
            activity.onLiveInfoLoaded(activity.replayData.liveInfo);
            return;
        }
        LiveInfoObject liveInfoObject = activity.pendingLiveInfo;
        if (liveInfoObject != null && !TextUtils.isEmpty(liveInfoObject.playUrl)) {
            activity.onLiveInfoLoaded(activity.pendingLiveInfo);
            return;
        }
        LiveLogger.log(StringUtils.concat(new String[]{"fetchLiveInfo uuid = "}), activity.liveUuid);
        if (activity.playerPlugin.checkParams()) {
            activity.initVideoView();
            return;
        }
        com.alibaba.wukong.Callback callback = SpmTracker.wrap(new ReplayLiveInfoCallback(activity), com.alibaba.wukong.Callback.class,
                activity);
        activity.playerPlugin.fetchLiveInfo(callback);
    }

    /**
     * Opens the anchor extension's link only when every nested object and the URL are present. In
     * landscape a toast asks for portrait instead.
     */
    static void openAnchorLink(ReplayActivity activity) {
        ReplayData data = activity.replayData;
        if (data != null && data.liveInfo != null) {
            LiveRoomCustomExtensionObject roomCustomExtension = activity.replayData.liveInfo.roomCustomExtension;
            if (roomCustomExtension != null && roomCustomExtension.anchorViewExtension != null
                    && roomCustomExtension.anchorViewExtension.extension != null
                    && !TextUtils.isEmpty(roomCustomExtension.anchorViewExtension.extension.jumpUrl)) {
                String jumpUrl = roomCustomExtension.anchorViewExtension.extension.jumpUrl;
                TrackingHelper.track("Extension-Anchor-View", "bizType", roomCustomExtension.anchorViewExtension.extension.bizType);
                if (ActivityProvider.isLandscape(activity)) {
                    ActivityUtils.showToast(R.string.dt_live_need_portrait_tip);
                    return;
                }
                LiveNavigator.openUrl(activity, jumpUrl);
            }
        }
    }

    static boolean isReplayPlaying() {
        return ReplayManager.instanceHolder.getInstance().isVideoPlaying();
    }

    static void pauseReplay() {
        ReplayManager.instanceHolder.getInstance().pauseVideo();
    }

    static void setBarrageForcedHidden(ReplayActivity activity, boolean hidden) {
        activity.barrageForcedHidden = hidden;
        activity.updateBarrageVisibility();
    }

    /**
     * The interaction room is entered here only under the auto-request flag. The player is set up
     * and rotation sensing resumes.
     */
    static void afterConfigRequest(ReplayActivity activity) {
        if (activity.autoRequestConfig) {
            ReplayManager.instanceHolder.getInstance().enterInteractionRoom(activity.cid);
        }
        activity.initVideoView();
        ScreenRotationController controller = activity.screenRotationController;
        if (controller != null) {
            controller.resume();
        }
    }

    static void saveHistoryProgress(ReplayActivity activity) {
        ReplayManager.saveHistoryProgress(activity.liveUuid, activity.currentPosition);
    }

    /**
     * The red dot is cleared even when the portrait check then blocks opening. anchorId stays 0
     * when no live info is available.
     */
    static void openQuickNote(ReplayActivity activity) {
        OnlineRedDotHelper.clearRedDot("live_quick_note");
        boolean portrait = activity.isPortrait();
        LiveLogger.log("ReplayActivity-onQuickNoteClick isPortrait: ", portrait);
        if (!portrait) {
            ToastUtils.show(R.string.dt_live_quick_note_require_portrait_tips);
            return;
        }
        long anchorId = 0L;
        if (activity.replayData.isLiveRoom) {
            if (activity.replayData.liveInfo != null) {
                anchorId = activity.replayData.liveInfo.anchorId;
            }
        } else {
            LiveInfoObject liveInfoObject = activity.pendingLiveInfo;
            if (liveInfoObject != null) {
                anchorId = liveInfoObject.anchorId;
            }
        }
        ConversationUtils2.openQuickNote(activity, activity.liveUuid, activity.cid, anchorId);
    }

    /**
     * Created lazily once. The callback is wrapped with the activity, and the cid and uuid are
     * passed.
     */
    static void ensureProjectionController(ReplayActivity activity) {
        if (activity.projectionController == null) {
            activity.projectionController = new ProjectionViewController();
            activity.projectionController.init("replay", activity, activity.projectionContainer,
                    CallbackWrapper.wrap(new ReplayProjectionCallback(activity), ProjectionViewController.ProjectionCallback.class, activity),
                    activity.cid, activity.liveUuid);
        }
    }

    /**
     * Stops an active projection when the watermark state forbids projecting.
     */
    static void stopProjectionIfNotAllowed(ReplayActivity activity) {
        if (!ConversationUtils2.isProjectionAllowed(ReplayManager.instanceHolder.getInstance().waterMaskEnabled)) {
            ProjectionViewController projection = activity.projectionController;
            if (projection != null) {
                projection.stopProjection();
            }
        }
    }

    static void handleAllowBackgroundPlay() {
        // XOR with true flips the shared toggle, and the toast reports the new value.
        ReplayManager.instanceHolder.getInstance().allowBackgroundPlay ^= true;
        ToastUtils.show(ReplayManager.instanceHolder.getInstance().allowBackgroundPlay ? R.string.dt_live_enabled : R.string.dt_live_disabled,
                R.string.dt_live_audio_background_play);
    }

    /**
     * Uses the same info source as quick note. A loading dialog is shown first; onDestroy
     * dismisses any loading dialog still open.
     */
    static void openFlashMinutes(ReplayActivity activity) {
        LiveInfoObject liveInfoObject;
        if (activity.replayData.isLiveRoom) {
            liveInfoObject = activity.replayData.liveInfo;
        } else {
            liveInfoObject = activity.pendingLiveInfo;
        }
        if (liveInfoObject == null) {
            LiveLogger.log("LiveReplayActivity: TAG_TO_FLASH_MINUTES, no live info obj.");
            ToastUtils.show(R.string.unknown_error);
            return;
        }
        FlashMinutesParams params = new FlashMinutesParams(liveInfoObject.liveUuid, LiveType.GROUP_LIVE.value(), liveInfoObject.anchorId,
                activity.title, liveInfoObject.cid, liveInfoObject.duration, "6");
        activity.showLoadingDialog();
        FlashMinutesInterface.getInstance().openFlashMinutes(activity, params, new FlashMinutesCallback(activity));
    }

    /**
     * Refused while projecting. When fill cannot apply, a toast explains and the mode is left
     * alone. Otherwise the mode flips, the aspect ratio is updated and the zoom is reset.
     */
    static void toggleFillScreen(ReplayActivity activity) {
        if (activity.isProjecting()) {
            ToastUtils.show(R.string.dt_live_fullscreen_disable_projection);
            return;
        }
        if (activity.canFillScreen() && activity.player != null) {
            OnlineRedDotHelper.clearRedDot("live_red_dot_full_fill_screen");
            activity.fillScreenEnabled ^= true;
            activity.player.setMediaAspectRatio(activity.fillScreenEnabled ? MediaAspectRatio.DW_CENTER_CROP
                    : MediaAspectRatio.DW_FIT_CENTER);
            if (activity.fillScreenEnabled) {
                TrackingHelper.track("More-Fullscreen", "options", "full");
                ToastUtils.show(R.string.dt_live_enabled, R.string.dt_live_full_fill_play);
            } else {
                TrackingHelper.track("More-Fullscreen", "options", "notfull");
                ToastUtils.show(R.string.dt_live_recover, R.string.dt_live_origin_size_play);
            }
            GestureFrameLayout gestureFrameLayout = activity.gestureLayout;
            if (gestureFrameLayout != null) {
                gestureFrameLayout.resetTransform();
            }
            return;
        }
        ToastUtils.show(R.string.dt_live_cannot_full_fill_screen);
    }

    /**
     * Requires portrait. The red dot is cleared, and the feedback id passed depends on the
     * feedback V2 flag.
     */
    static void openFeedback(ReplayActivity activity) {
        if (!activity.isPortrait()) {
            ToastUtils.show(R.string.dt_live_feedback_portrait_tips);
            return;
        }
        OnlineRedDotHelper.clearRedDot("live_feedback_replay");
        if (LiveGrayUtils.isFeedbackV2Enabled()) {
            ConversationUtils2.openFeedback("255", activity.liveUuid, "ReplayActivity");
            return;
        }
        ConversationUtils2.openFeedback("98", activity.liveUuid, "ReplayActivity");
    }

    static void hideMoreRedDot(ReplayActivity activity) {
        if (activity.moreRedDot != null && !activity.hasMoreRedDot()) {
            activity.moreRedDot.setVisibility(View.GONE);
        }
    }

    /**
     * The rate is stored in the manager first, so it persists, then applied to the player and to
     * the label.
     */
    static void onSpeedSelected(ReplayActivity activity, RecordRateFrame.Rate rate) {
        TrackingHelper.track("Speed", "options", StringUtils.concat(Float.valueOf(rate.rate), "X"));
        ReplayManager.instanceHolder.getInstance().rate = rate;
        activity.applySpeed(rate);
        activity.updateSpeedText(rate);
        ToastUtils.show(activity.getString(R.string.dt_live_change_speed_success_tips, Float.valueOf(rate.rate)), null, 0);
    }

    /**
     * Uses the custom nickname when one is set and not empty, and otherwise the user's own nick.
     * The list is made visible again only if the user has not closed comments.
     */
    static void insertLocalBarrage(ReplayActivity activity, String liveContent) {
        // 本地插入自己发送的弹幕
        BarrageMessage message = new BarrageMessage();
        message.isLiveBarrage = true;
        message.liveNick = activity.replayData.hasCustomNick && !TextUtils.isEmpty(activity.replayData.nickname)
                ? activity.replayData.nickname : UserEngine.getInstance().getNick();
        message.liveContent = liveContent;
        message.timestamp = ActivityUtils.now();
        if (activity.barrageController != null) {
            List<BarrageMessage> list = CollectionUtils.newList(1);
            list.add(message);
            activity.barrageController.onBarrageMessages(list);
        }
        if (!ReplayManager.instanceHolder.getInstance().pendingFlag && !activity.barrageLayout.isShown()) {
            activity.barrageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posted to the main thread handler rather than run inline, so it runs after the current
     * message finishes. It is skipped until the list's scroll listener exists.
     */
    static void scrollBarrageToBottom(ReplayActivity activity) {
        if (activity.barrageScrollListener != null) {
            MainThreadHandler.getInstance().post(new BarrageScrollToBottomTask(activity));
        }
    }

    static void updateBarrageLayoutForOrientation(ReplayActivity activity) {
        activity.updateBarrageLayout(!ActivityProvider.isLandscape(activity));
    }

    /**
     * Empty content is dropped, so the panel cannot send blank comments.
     */
    static void sendBarrageIfNotEmpty(ReplayActivity activity, String content) {
        if (!TextUtils.isEmpty(content)) {
            activity.sendBarrage(content);
        }
    }

    @Override
    public String getPageName() {
        return "OneLive_ReplayRoom";
    }

    @Override
    public String getPageSpmCnt() {
        return "a213l2.b67517653";
    }

    /**
     * Always reports a fixed orientation, so the base activity treats the page as fixed while this
     * class requests rotations itself.
     */
    @Override
    public boolean isFixedOrientation() {
        return true;
    }
}
