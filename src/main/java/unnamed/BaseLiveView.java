/*
 * Builds the shared in-room layer of a live-stream screen on top of LiveBaseView. The constructor
 * binds the gesture layer and the top, bottom and action containers. onInit picks and initializes
 * the barrage implementation, then setupPlugins registers the title, barrage, input, action, hint
 * and lock-screen plugins and calls the subclass hook attachPlugins partway through. Scene events
 * in onEvent, taps, keyboard callbacks and back presses feed a few shared flows: toggling the
 * cleared screen and animating the chrome, opening and closing comment input, switching the video
 * between fit and center-crop, and closing link-mic before leaving. Room state from getRoomState
 * is the shared memory; handleClearScreen, for example, flips screenCleared and publishes
 * UI_VISIBILITY_CHANGE, which returns through onEvent to updateLayoutVisibility.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.avbase.barrage.plugin.IBarragePlugin;
import com.alibaba.android.avbase.event.Event;
import com.alibaba.android.avbase.event.IEventListener;
import com.alibaba.android.avbase.linkmic.ILinkMicView;
import com.alibaba.android.avbase.plugin.choppyhint.ChoppyHintPlugin;
import com.alibaba.android.avbase.scene.ILiveScene;
import com.alibaba.android.avbase.scene.ILiveSceneViewController;
import com.alibaba.android.avbase.scene.LiveSceneViewType;
import com.alibaba.android.avbase.scene.LiveType;
import com.alibaba.android.avbase.utils.SimpleCallBack;
import com.alibaba.android.avbase.widget.KeyboardRelativeLayout;
import com.alibaba.android.dingtalk.live.barrage.input.BarrageInputListener;
import com.alibaba.android.dingtalk.live.player.plugin.InterceptScenesManager;
import com.alibaba.android.dingtalk.live.ui.audience.plugins.functions.FunctionsPlugin;
import com.alibaba.android.dingtalk.live.ui.gesture.GestureRelativeLayout;
import com.alibaba.android.dingtalk.live.ui.gesture.MediaPlayGestureController;
import com.alibaba.android.dingtalk.live.ui.slide.SlideLiveActivity;
import com.alibaba.android.dingtalk.livebase.model.open.LiveRoomCustomExtensionObject;
import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.android.dingtalk.videokit.base.sdk.MediaAspectRatio;

import java.util.HashSet;
import java.util.Set;

/**
 * Subclasses supply input-panel handling and extra plugins through the three abstract methods at
 * the end. The class registers itself as the click, scene-event, keyboard, red-dot and
 * gesture-adjust listener.
 */
public abstract class BaseLiveView extends LiveBaseView implements
        View.OnClickListener, IEventListener,
        KeyboardRelativeLayout.OnKeyboardListener,
        FunctionsPlugin.RedDotCallback,
        MediaPlayGestureController.IAdjustListener {
    /**
     * 记录通过addPlugin添加的plugin类型，destroy时统一移除。
     */
    private final Set<Class<? extends BasePlugin>> attachedPluginClasses = new HashSet<>();

    /**
     * Handed to BarrageInputPanelPlugin in setupPlugins; the panel reports its visibility changes,
     * upward shifts and send actions here.
     */
    private final BarrageInputListener inputListener = new BarrageInputListener() {
        @Override
        public void onInputPanelVisibilityChanged(int visibility) {
            // With the input panel feature on, every panel visibility change toggles the
            // cleared-screen state through handleClearScreen and scrolls the barrage list to its
            // end. A closing panel first lets the subclass restore its own layout.
            if (inputEnabled) {
                if (visibility != View.VISIBLE) {
                    hideInputPanel();
                }
                handleClearScreen();
                scrollBarrageToEnd();
            }
            // Runs whatever inputEnabled says, so room state always records whether input is
            // showing; immersive mode is reapplied after every visibility change.
            boolean isVisible = visibility == View.VISIBLE;
            getRoomState().inputShowing = isVisible;
            ActivityProvider.enterImmersiveMode(hostActivity);
        }

        @Override
        public void onInputMoveUp(int distance) {
            // The distance is the panel's upward shift, passed on to the subclass; it is ignored
            // when the input panel feature is off.
            if (inputEnabled) {
                adjustForInputMove(distance);
            }
        }

        @Override
        public void onSendAction(String text) {
            // Empty text is rejected inside sendComment with a toast.
            sendComment(text);
        }
    };

    /**
     * Read once per instance. True selects the plugin-based emoji input panel for every input path
     * in this class; false selects the legacy inputLayout and EditText looked up in the
     * constructor.
     */
    private final boolean emojiInputEnabled = AbTestManager.isEnabled("enable_input_emoji_android");
    /**
     * Also requires the emoji flag, so inputEnabled being true implies emojiInputEnabled is true.
     */
    protected final boolean inputEnabled = emojiInputEnabled && LiveGrayUtils.isInputPanelEnabled();
    /**
     * Gates the bottom-tools extension, anchor view and card plugins, all of which come from the
     * room's custom extension.
     */
    private final boolean liveRoomOpenEnabled = AbTestManager.isEnabled("enable_live_room_open_android");
    /**
     * The same object as playerLayout, cast in the constructor; it reports taps, brightness and
     * volume adjustment and video transforms back to this view.
     */
    private final GestureRelativeLayout gestureLayout;
    protected final RelativeLayout topContainer;
    protected final View topBackground;
    private final FrameLayout bottomContainer;
    private final LinearLayout barrageActionContainer;
    private final LinearLayout bottomRightContainer;
    /**
     * Looked up only when emojiInputEnabled is false; otherwise it stays null, and the keyboard
     * callbacks return early.
     */
    private View inputLayout;
    /**
     * Assigned only on the legacy input path; the send button and onKeyboardShow read it.
     */
    EditText editText;
    /**
     * Looked up only when inputEnabled is true.
     */
    protected View barrageContainer;
    /**
     * Tracks whether the top and bottom chrome is hidden; it starts from screenCleared and is
     * updated in updateLayoutVisibility.
     */
    protected boolean fullScreen;
    /**
     * Captured once at construction; it chooses between the multiLinkMicView and linkMicView paths
     * in back handling, rotation blocking and the link-mic callbacks.
     */
    protected boolean multiLinkMic;

    public BaseLiveView(Activity activity, View contentView, ViewGroup root,
                        ILiveSceneViewController sceneController, ILiveScene room) {
        // Registered here and removed in destroy, so onEvent receives scene events for the view's
        // whole lifetime.
        super(activity, contentView, root, sceneController, room);
        liveScene.addListener(this);
        gestureLayout = (GestureRelativeLayout) playerLayout;
        // Confirmed single taps go to this view's onClick, which toggles the cleared screen.
        gestureLayout.setSingleTapConfirmed(this);
        gestureLayout.setVideoKit(LiveEnvironment.INSTANCE.get().getVideoKit());
        gestureLayout.setAdjustListener(this);
        gestureLayout.setEatTouchEvent(true);
        // The gesture controller may be absent, so transforms are switched on only when it exists;
        // they are then reported through the listener set in onInit.
        if (gestureLayout.controller != null) {
            gestureLayout.controller.transformEnabled = true;
        }
        // Only a KeyboardRelativeLayout container is told that it is full screen.
        if (containerLayout instanceof KeyboardRelativeLayout) {
            ((KeyboardRelativeLayout) containerLayout).setFullScreen(true);
        }

        topContainer = (RelativeLayout) containerLayout.findViewById(LiveResources.Ids.top_container);
        topBackground = containerLayout.findViewById(LiveResources.Ids.view_top_background);
        bottomContainer = (FrameLayout) containerLayout.findViewById(LiveResources.Ids.bottom_container);
        barrageActionContainer = (LinearLayout) containerLayout.findViewById(LiveResources.Ids.barrage_action_container);
        bottomRightContainer = (LinearLayout) containerLayout.findViewById(LiveResources.Ids.bottom_right_action_container);
        // Both action rows are made visible; setupPlugins adds the barrage input and right-side
        // action plugins into them.
        barrageActionContainer.setVisibility(View.VISIBLE);
        bottomRightContainer.setVisibility(View.VISIBLE);
        // Starts from stored room state, so a view built while the screen is cleared begins in the
        // cleared state.
        fullScreen = getRoomState().screenCleared;
        multiLinkMic = getRoomState().isMultiLinkMic();
        // The legacy input views exist only on the non-emoji path; onInit, the send button and the
        // keyboard callbacks rely on them being set here.
        if (!emojiInputEnabled) {
            inputLayout = containerLayout.findViewById(LiveResources.Ids.layout_input);
            editText = (EditText) containerLayout.findViewById(LiveResources.Ids.edit);
        }
        if (inputEnabled) {
            barrageContainer = containerLayout.findViewById(LiveResources.Ids.v_barrage_container);
        }

        // With an empty title the activity goes immersive now, and again on each focus gain in
        // onWindowFocusChanged. Otherwise the window resizes for the soft keyboard and starts with
        // it hidden.
        if (isTitleEmpty()) {
            ActivityProvider.enterImmersiveMode(hostActivity);
        } else {
            Window window = hostActivity.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    /**
     * Use this instead of calling manager.addPlugin directly: recording the class is what lets
     * destroy remove the plugin. A null manager adds and records nothing. The record is a Set, so
     * adding the same class twice records it once.
     */
    protected final <T extends BasePlugin> void addPlugin(PluginManager manager,
                                                          Class<T> pluginClass, T plugin) {
        if (manager == null) return;
        attachedPluginClasses.add(pluginClass);
        manager.addPlugin(pluginClass, plugin);
    }

    /**
     * Final, so subclasses extend setup only through attachPlugins.
     */
    @Override
    public final void onInit() {
        super.onInit();
        String liveId = getRoomState().liveId;
        String topic = getRoomState().getTopic();
        IBarragePlugin barrage = LiveEnvironment.INSTANCE.get().getBarragePlugin();
        // In slide mode the barrage plugin held by LiveEnvironment is swapped when its type does
        // not match this room's useCommentBarrage flag. It becomes a new CommentBarragePlugin, or
        // else the public-live scene's barrage plugin. Outside slide mode the current plugin is
        // kept as is.
        if (LiveEnvironment.INSTANCE.get().isSlideLive()) {
            if (getRoomState().useCommentBarrage) {
                if (!(barrage instanceof CommentBarragePlugin)) {
                    CommentBarragePlugin commentBarrage = new CommentBarragePlugin();
                    // Configured before the plugin is stored in the environment and initialized
                    // below.
                    commentBarrage.historyMessageEnabled = getRoomState().isHistoryMessageEnabled();
                    LiveEnvironment.INSTANCE.get().setBarragePlugin(commentBarrage);
                    barrage = commentBarrage;
                }
            } else {
                if (!(barrage instanceof LegacyBarragePlugin)) {
                    barrage = InterceptScenesManager.Instance.sceneProvider.getScene(
                            LiveType.PUBLIC_LIVE).getBarragePlugin();
                    LiveEnvironment.INSTANCE.get().setBarragePlugin(barrage);
                }
            }
        }
        // Runs after any swap, so it initializes the plugin the environment now holds.
        barrage.init(liveId, topic);

        // Only BarrageManager implementations take the room's barrage config.
        if (barrage instanceof BarrageManager) {
            ((BarrageManager) barrage).setBarrageConfig(getRoomState().barrageConfig);
        }
        // setupPlugins hands the environment's barrage plugin to BarrageListPlugin, so it has to
        // run after the swap above.
        setupPlugins();
        // Raised above the views that plugins have just added, so the legacy input row stays on
        // top.
        if (!emojiInputEnabled) {
            inputLayout.bringToFront();
        }
        // TransformPlugin exists only while the video is transformed. It is added on the first
        // transform if missing, and removed on reset after UI_VIDEO_RESET is published.
        gestureLayout.setTransformListener(new MediaPlayGestureController.ITransformListener() {
            @Override
            public void onTransform() {
                PluginManager manager = liveScene.getPluginManager();
                if (manager != null && manager.getPlugin(TransformPlugin.class) == null) {
                    manager.addPlugin(TransformPlugin.class,
                            new TransformPlugin(hostActivity, (RelativeLayout) containerLayout,
                                    getTopHintMargin()));
                }
            }

            @Override
            public void onReset() {
                liveScene.publishEvent(Event.UI_VIDEO_RESET, null);
                PluginManager manager = liveScene.getPluginManager();
                if (manager != null) {
                    manager.removePlugin(TransformPlugin.class);
                }
            }
        });
        LiveLogger.info("BaseView-", "onInit isMultiLinkMic=", multiLinkMic);
        // With a single link-mic layout, the local preview gets a 4dp right margin.
        if (!multiLinkMic) {
            adjustLocalViewMargin();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only rooms with an empty title stay immersive; regaining focus reapplies it.
        if (hasFocus && isTitleEmpty()) {
            ActivityProvider.enterImmersiveMode(hostActivity);
        }
    }

    protected void adjustLocalViewMargin() {
        // Does nothing until a link-mic view with a local preview exists. The preview's layout
        // params must be MarginLayoutParams for the cast to work.
        if (linkMicView != null && linkMicView.getLocalView() != null) {
            View preview = linkMicView.getLocalView();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) preview.getLayoutParams();
            params.rightMargin = ActivityUtils.dp2px(hostActivity, 4.0F);
            preview.setLayoutParams(params);
        }
    }

    /**
     * Order matters here. Several action plugins add into bottomRightContainer and pick their left
     * margin by whether it already has children, so the first one added gets none. For example,
     * with no bottom-tools extension LinkMicPlugin is added first with no margin; if it has added
     * a child, FavorPlugin then gets favorMargin.
     */
    protected void setupPlugins() {
        PluginManager manager = liveScene.getPluginManager();
        // Without a manager no plugins are created at all, including the subclass ones from
        // attachPlugins.
        if (manager == null) return;

        // TitlePlugin
        RelativeLayout.LayoutParams titleParams
                = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pinned to the top and stretched between both sides. In portrait the top margin adds the
        // status bar height, so the title sits below the status bar.
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (isLandscape()) {
            titleParams.topMargin = ResourceUtils.getDimensionPixelSize(LiveResources.Dimens.live_common_top_margin_landscape);
            titleParams.leftMargin = ResourceUtils.getDimensionPixelSize(LiveResources.Dimens.live_title_left_right_margin_landscape);
            titleParams.rightMargin = LiveMargins.titleRightLandscape;
        } else {
            titleParams.topMargin = ResourceUtils.getDimensionPixelSize(LiveResources.Dimens.live_top_margin_to_status_bar_portrait)
                    + ActivityProvider.getStatusBarHeight((Context) hostActivity);
            titleParams.leftMargin = ResourceUtils.getDimensionPixelSize(LiveResources.Dimens.live_title_left_right_margin_portrait);
            titleParams.rightMargin = LiveMargins.titleRightPortrait;
        }
        addPlugin(manager, TitlePlugin.class, new TitlePlugin(topContainer,
                titleParams));

        // BarrageListPlugin
        addPlugin(manager, BarrageListPlugin.class,
                new BarrageListPlugin(
                        (ViewStub) containerLayout.findViewById(LiveResources.Ids.stub_barrage_list),
                        LiveEnvironment.INSTANCE.get().getBarragePlugin(),
                        !isLandscape()));

        // BarrageSwitchPlugin
        LinearLayout.LayoutParams barrageSwitchParams
                = new LinearLayout.LayoutParams(
                Dimens.barrageSwitchSize, Dimens.barrageSwitchSize);
        // The barrage switch is a square of barrageSwitchSize on each side.
        addPlugin(manager, BarrageSwitchPlugin.class,
                new BarrageSwitchPlugin(barrageActionContainer,
                        barrageSwitchParams));

        // The emoji path passes an extra true to BarrageInputPlugin; the legacy path instead wires
        // the send button to the EditText's text.
        if (emojiInputEnabled) {
            // BarrageInputPlugin
            manager.addPlugin(BarrageInputPlugin.class, new BarrageInputPlugin(barrageActionContainer, createCommentParams(), true));
        } else {
            // Reads the EditText at click time; empty text gets a toast from sendComment.
            containerLayout.findViewById(LiveResources.Ids.tv_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendComment(editText.getText().toString());
                }
            });
            manager.addPlugin(BarrageInputPlugin.class, new BarrageInputPlugin(barrageActionContainer, createCommentParams()));
        }

        // BarrageInputPanelPlugin
        addPlugin(manager, BarrageInputPanelPlugin.class, new BarrageInputPanelPlugin(hostActivity, (ViewStub) containerLayout.findViewById(LiveResources.Ids.stub_input_panel), inputListener));

        // The bottom-tools extension and LinkMicPlugin are exclusive: LinkMicPlugin is added only
        // when no usable extension was found.
        boolean showExtension = false;
        if (liveRoomOpenEnabled) {
            LiveRoomCustomExtensionObject customExtension = getRoomState().getCustomExtension();
            // Requires a non-empty extension list whose first entry is non-null; only then is the
            // extension shown.
            if (customExtension != null && customExtension.bottomToolsExtension != null
                    && !CollectionUtils.isEmpty(customExtension.bottomToolsExtension.extensions)
                    && customExtension.bottomToolsExtension.extensions.get(0) != null) {
                LinearLayout.LayoutParams extensionBottomToolsParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                extensionBottomToolsParams.gravity = Gravity.CENTER;
                if (bottomRightContainer.getChildCount() > 0) {
                    extensionBottomToolsParams.leftMargin = Dimens.actionMargin;
                }
                addPlugin(manager, BottomToolsPlugin.class, new BottomToolsPlugin(bottomRightContainer, extensionBottomToolsParams));
                showExtension = true;
            }
        }
        if (!showExtension) {
            // LinkMicPlugin
            LinearLayout.LayoutParams linkMicParams
                    = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linkMicParams.gravity = Gravity.CENTER;
            if (bottomRightContainer.getChildCount() > 0) {
                linkMicParams.leftMargin = Dimens.actionMargin;
            }
            addPlugin(manager, LinkMicPlugin.class, new LinkMicPlugin(hostActivity, bottomRightContainer, linkMicParams));
        }

        // FavorPlugin
        LinearLayout.LayoutParams thumbParams
                = new LinearLayout.LayoutParams(
                ActivityUtils.dp2px(hostActivity, 54.0F),
                ActivityUtils.dp2px(hostActivity, 54.0F));
        // FavorPlugin uses favorMargin rather than the actionMargin used by the other action
        // plugins.
        if (bottomRightContainer.getChildCount() > 0) {
            thumbParams.leftMargin = Dimens.favorMargin;
        }
        addPlugin(manager, FavorPlugin.class,
                new FavorPlugin(bottomRightContainer, thumbParams,
                        (ViewStub) containerLayout.findViewById(LiveResources.Ids.stub_favor)));

        // 其他业务plugins
        attachPlugins(manager);

        // TopHintPlugin
        RelativeLayout.LayoutParams placeHolderParams
                = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        placeHolderParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        placeHolderParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The same margin that TransformPlugin and the choppy hint take from getTopHintMargin.
        placeHolderParams.topMargin = getTopHintMargin();
        addPlugin(manager, TopHintPlugin.class, new TopHintPlugin(containerLayout, placeHolderParams));

        // LockScreenPlugin
        if (isLandscape() || !getRoomState().isLandscapeVideo()) {
            // Added in landscape orientation, or in portrait when the video is not landscape; it
            // is skipped only for a landscape video shown in portrait.
            RelativeLayout.LayoutParams lockScreenParams
                    = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lockScreenParams.addRule(RelativeLayout.CENTER_VERTICAL);
            lockScreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (isLandscape()) {
                lockScreenParams.rightMargin = ResourceUtils.getDimensionPixelSize(LiveResources.Dimens.live_common_left_right_margin_landscape);
            } else {
                lockScreenParams.rightMargin = ResourceUtils.getDimensionPixelSize(LiveResources.Dimens.live_common_left_right_margin_portrait);
            }
            addPlugin(manager, LockScreenPlugin.class,
                    new LockScreenPlugin(containerLayout, lockScreenParams));
        }

        // These two are added again later when EXT_ANCHOR_RELATION_CHANGE or EXT_FLOAT_CARD_CHANGE
        // arrives; their own existence checks keep each to one instance.
        if (liveRoomOpenEnabled) {
            addAnchorViewPlugin(manager);
            addCardPlugin(manager);
        }
    }

    /**
     * A fixed 215 by 36 dp input box, which subclasses may override.
     */
    protected LinearLayout.LayoutParams createCommentParams() {
        return new LinearLayout.LayoutParams(ActivityUtils.dp2px(hostActivity, 215.0F), ActivityUtils.dp2px(hostActivity, 36.0F));
    }

    /**
     * Returns without change when the room has no anchor-view extension or the plugin already
     * exists, so it can run on every EXT_ANCHOR_RELATION_CHANGE event.
     */
    private void addAnchorViewPlugin(PluginManager manager) {
        if (getRoomState().getCustomExtension() == null || getRoomState().getCustomExtension().anchorViewExtension == null) {
            return;
        }
        if (manager.getPlugin(AnchorViewPlugin.class) != null) {
            return;
        }
        RelativeLayout.LayoutParams anchorViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        anchorViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        anchorViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Landscape uses fixed 44dp right and 56dp top margins. Portrait places the view 54dp
        // below the status bar.
        if (isLandscape()) {
            anchorViewParams.rightMargin = ActivityUtils.dp2px(hostActivity, 44.0F);
            anchorViewParams.topMargin = ActivityUtils.dp2px(hostActivity, 56.0F);
        } else {
            anchorViewParams.rightMargin = Dimens.actionMargin;
            anchorViewParams.topMargin = ActivityProvider.getStatusBarHeight((Context) hostActivity) + ActivityUtils.dp2px(hostActivity, 54.0F);
        }

        addPlugin(manager, AnchorViewPlugin.class, new AnchorViewPlugin(topContainer, anchorViewParams));
    }

    /**
     * Like addAnchorViewPlugin, it returns without change when there is no card extension or a
     * CardPlugin is already registered.
     */
    private void addCardPlugin(PluginManager manager) {
        if (getRoomState().getCustomExtension() == null || getRoomState().getCustomExtension().cardExtension == null) {
            return;
        }
        if (manager.getPlugin(CardPlugin.class) != null) {
            return;
        }
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Pinned to the bottom right, higher in portrait (86dp) than in landscape (71dp).
        if (isLandscape()) {
            cardParams.rightMargin = ResourceUtils.getDimensionPixelSize(LiveResources.Dimens.live_common_left_right_margin_landscape);
            cardParams.bottomMargin = ActivityUtils.dp2px(hostActivity, 71.0F);
        } else {
            cardParams.rightMargin = ResourceUtils.getDimensionPixelSize(LiveResources.Dimens.live_common_left_right_margin_portrait);
            cardParams.bottomMargin = ActivityUtils.dp2px(hostActivity, 86.0F);
        }

        addPlugin(manager, CardPlugin.class, new CardPlugin(containerLayout, cardParams));
    }

    /**
     * When feedback or quick note is enabled, the dot shows if any enabled feature among full
     * fill, feedback and quick note still has its dot pending. Otherwise only the more-menu dot
     * key counts, and only when full fill is available.
     */
    protected final boolean isRedDotVisible() {
        boolean result = false;
        if (isSpecialDevice()) {
            result = (isFullFillEnabled() && OnlineRedDotHelper.shouldShow("live_red_dot_full_fill_screen"))
                    || (LiveGrayUtils.isFeedbackEnabled() && OnlineRedDotHelper.shouldShow("live_feedback_live"))
                    || (LiveGrayUtils.isQuickNoteEnabled() && OnlineRedDotHelper.shouldShow("live_quick_note"));
        } else {
            result = OnlineRedDotHelper.shouldShow("live_red_dot_more_menu_v1") && isFullFillEnabled();
        }
        return result;
    }

    @Override
    public boolean needShowMoreMenuRedDot() {
        return isRedDotVisible();
    }

    /**
     * Decided only by the feedback and quick-note gray flags.
     */
    protected static boolean isSpecialDevice() {
        return LiveGrayUtils.isFeedbackEnabled() || LiveGrayUtils.isQuickNoteEnabled();
    }

    /**
     * Returns null when there is no host activity.
     */
    @Override
    public View getDecorView2() {
        if (hostActivity != null) {
            return hostActivity.getWindow().getDecorView();
        }

        return null;
    }

    /**
     * Progress updates are ignored by this view.
     */
    @Override
    public void updateVideoProgress(long current, long total) {
    }

    /**
     * The argument is only logged; the cleared state is toggled whatever its value, so clear =
     * true while already cleared shows the chrome again.
     */
    @Override
    public void onClearScreen(boolean clear) {
        LiveLogger.info("BaseView-onClearScreen: clear = ", clear);
        handleClearScreen();
    }

    /**
     * Unregisters from events first, so none arrive while plugins are removed. It then removes
     * each recorded plugin class, resets gestures, restores fit-center on the environment's video
     * kit and drops the link-mic view.
     */
    @Override
    public void destroy() {
        super.destroy();
        liveScene.removeListener(this);
        PluginManager manager = liveScene.getPluginManager();
        if (manager != null) {
            for (Class<? extends BasePlugin> pluginClass : attachedPluginClasses) {
                manager.removePlugin(pluginClass);
            }
        }
        gestureLayout.reset();
        setAspectRatio(false);
        linkMicView = null;
    }

    @Override
    public void onEvent(Event event, Object object) {
        switch (event) {
            case UI_TOGGLE_CLEAR_SCREEN:
                handleClearScreen();
                break;
            // Both comment entry points share the disabled-comment check.
            case UI_COMMENT_INPUT_CLICK:
            case UI_COMMENT_EMOTION_CLICK:
                if (getRoomState().isCommentDisabled()) {
                    ToastUtils.show(LiveResources.StringResources.dt_live_comment_disable_tips);
                } else {
                    // Input is not opened while liveStatus equals 1.
                    if (getRoomState().liveStatus == 1) return;
                    if (emojiInputEnabled) {
                        // The emoji path opens the text panel for an input click and the emoji
                        // board for an emotion click.
                        if (event == Event.UI_COMMENT_INPUT_CLICK) {
                            liveScene.publishEvent(Event.UI_BARRAGE_INPUT_PANEL_SHOW, true);
                        } else {
                            liveScene.publishEvent(Event.UI_BARRAGE_EMOJI_BOARD_SHOW, null);
                        }
                    } else if (inputLayout != null) {
                        inputLayout.setVisibility(View.VISIBLE);
                        KeyboardRelativeLayout kb = (KeyboardRelativeLayout) containerLayout;
                        kb.setOnKeyboardListener(this);
                        kb.showKeyboard(editText);
                    }
                }
                break;
            case UI_HIDE_KEY_BOARD:
                if (emojiInputEnabled) {
                    // The emoji path closes the panel by publishing false; the legacy path hides
                    // the keyboard only if it is showing.
                    liveScene.publishEvent(Event.UI_BARRAGE_INPUT_PANEL_SHOW, false);
                } else {
                    KeyboardRelativeLayout kb = (KeyboardRelativeLayout) containerLayout;
                    if (kb.isInputShown()) {
                        kb.hideKeyboard();
                    }
                }
                break;
            case UI_VIDEO_RESET_CLICK:
                gestureLayout.reset();
                break;
            case COMMON_BACK_PRESSED:
                handleBackPressed();
                break;
            case UI_VISIBILITY_CHANGE:
                updateLayoutVisibility();
                break;
            case UI_VIDEO_SIZE_CHANGE:
                // Re-evaluated on each size change, because isFullFillEnabled needs a known video
                // width and height. The more-menu entry is updated first, then the stored fullFill
                // choice is applied.
                FunctionsPlugin functionsPlugin = liveScene.getPlugin(FunctionsPlugin.class);
                if (functionsPlugin != null) {
                    boolean isEnable = isFullFillEnabled();
                    functionsPlugin.moreMenu.fullFillAvailable = isEnable;
                }
                if (isFullFillEnabled()) {
                    setAspectRatio(getRoomState().fullFill);
                }
                break;
            case UI_SCREEN_LOCK_CHANGED:
                // Gestures are off while locked; updateLayoutVisibility hides the chrome because
                // screenLocked counts as cleared there.
                gestureLayout.setEnableGestures(!getRoomState().screenLocked);
                updateLayoutVisibility();
                break;
            case UI_CHANGE_VIDEO_FULL_FILL_TYPE:
                // Toggles only when full fill is available and single link-mic is off. For
                // example, fullFill false becomes true: center crop is applied, zoom is reset and
                // the enabled toast is shown. Otherwise only the cannot-fill toast appears.
                if (isFullFillEnabled() && !getRoomState().playInfo.linkMicOn) {
                    getRoomState().fullFill = !getRoomState().fullFill;
                    setAspectRatio(getRoomState().fullFill);
                    if (gestureLayout != null) {
                        gestureLayout.reset();
                    }
                    if (getRoomState().fullFill) {
                        TrackingHelper.track("More-Fullscreen", "options", "full");
                        ToastUtils.show(LiveResources.StringResources.dt_live_enabled, LiveResources.StringResources.dt_live_full_fill_play);
                    } else {
                        TrackingHelper.track("More-Fullscreen", "options", "notfull");
                        ToastUtils.show(LiveResources.StringResources.dt_live_recover, LiveResources.StringResources.dt_live_origin_size_play);
                    }
                } else {
                    ToastUtils.show(LiveResources.StringResources.dt_live_cannot_full_fill_screen);
                }
                break;
            case EXT_ANCHOR_RELATION_CHANGE:
                if (liveScene != null && liveScene.getPluginManager() != null) {
                    addAnchorViewPlugin(liveScene.getPluginManager());
                }
                break;
            case EXT_FLOAT_CARD_CHANGE:
                if (liveScene != null && liveScene.getPluginManager() != null) {
                    addCardPlugin(liveScene.getPluginManager());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The chrome hides when the screen is cleared or locked, so screenCleared false with
     * screenLocked true still hides it. The hide calls pass an extra flag to startAnimation, and
     * the show calls omit it.
     */
    private void updateLayoutVisibility() {
        LiveRoomState state = getRoomState();
        boolean show = state.screenCleared || state.screenLocked;
        if (fullScreen != show) {
            fullScreen = show;
        }
        if (show) {
            LayoutAnimationHelper.startAnimation(topContainer, LayoutAnimationHelper.createAnimation(topContainer, containerLayout, false, true), true);
            LayoutAnimationHelper.startAnimation(topBackground, LayoutAnimationHelper.createAnimation(topBackground, containerLayout, false, true), true);
            LayoutAnimationHelper.startAnimation(bottomContainer, LayoutAnimationHelper.createAnimation(bottomContainer, containerLayout, false, false), false);
        } else {
            LayoutAnimationHelper.startAnimation(topContainer, LayoutAnimationHelper.createAnimation(topContainer, containerLayout, true, true));
            LayoutAnimationHelper.startAnimation(topBackground, LayoutAnimationHelper.createAnimation(topBackground, containerLayout, true, true));
            LayoutAnimationHelper.startAnimation(bottomContainer, LayoutAnimationHelper.createAnimation(bottomContainer, containerLayout, true, false));
        }
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        // Legacy keyboard path only. The input row is lifted by setting its bottom margin to the
        // keyboard height and its right margin to the navigation bar width.
        if (emojiInputEnabled) return;

        // Copied to finals for use in the anonymous Runnable below.
        final View _inputLayout = inputLayout;
        final EditText _editText = editText;
        if (_inputLayout == null || _editText == null) {
            return;
        }
        ViewGroup.MarginLayoutParams input = (ViewGroup.MarginLayoutParams) _inputLayout
                .getLayoutParams();
        // Relayout only when the margin changes; with keyboardHeight 800 and a current margin of
        // 0, the margin becomes 800 and the layout is requested.
        if (input != null && input.bottomMargin != keyboardHeight) {
            input.bottomMargin = keyboardHeight;
            input.rightMargin = InsetsHelper.getNavigationBarWidth(hostActivity);
            _inputLayout.requestLayout();
        }
        _inputLayout.setVisibility(View.VISIBLE);
        // Focus is requested on a later pass of the message queue, and skipped if the activity is
        // gone or the field already has focus.
        _editText.post(new Runnable() {

            @Override
            public void run() {
                if (ActivityUtils.isActivityAlive(hostActivity) && !_editText.hasFocus()) {
                    _editText.requestFocus();
                }
            }
        });

        getRoomState().inputShowing = true;
    }

    @Override
    public void onKeyboardHide() {
        // Undoes onKeyboardShow. It is also called from onActivityPaused, so it returns early when
        // there is no legacy row.
        if (emojiInputEnabled) return;

        if (inputLayout == null) {
            return;
        }
        ViewGroup.MarginLayoutParams input = (ViewGroup.MarginLayoutParams) inputLayout
                .getLayoutParams();
        if (input != null && input.bottomMargin != 0) {
            input.bottomMargin = 0;
            inputLayout.requestLayout();
        }
        inputLayout.setVisibility(View.GONE);
        getRoomState().inputShowing = false;
        // The keyboard listener is cleared only with quick note enabled; the next comment click
        // registers it again.
        if (LiveGrayUtils.isQuickNoteEnabled()) {
            ((KeyboardRelativeLayout) containerLayout).setOnKeyboardListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        handleClearScreen();
    }

    /**
     * An open legacy keyboard consumes the tap: it is hidden and the cleared state is unchanged.
     * While locked, screenCleared is not flipped, but the event is still published so the layout
     * is recomputed.
     */
    private void handleClearScreen() {
        if (!emojiInputEnabled) {
            // 键盘弹出时优先隐藏键盘
            KeyboardRelativeLayout kb = (KeyboardRelativeLayout) containerLayout;
            if (kb.isInputShown()) {
                kb.hideKeyboard();
                return;
            }
        }

        if (!getRoomState().screenLocked) {
            getRoomState().screenCleared = !getRoomState().screenCleared;
        }
        LiveLogger.info("BaseView-handleClearScreen: ");
        liveScene.publishEvent(Event.UI_VISIBILITY_CHANGE, null);
    }

    @Override
    public void updateBrightness(int value) {
        liveScene.publishEvent(Event.UI_ADJUST_BRIGHTNESS, value);
    }

    @Override
    public void updateVolume(int value) {
        liveScene.publishEvent(Event.UI_ADJUST_VOLUME, value);
    }

    @Override
    public void longPress(boolean isLeft) {
    }

    @Override
    public boolean onBackPressed() {
        // Always reports the press as consumed; the action is chosen in handleBackPressed.
        LiveLogger.info("PortraitView-onBackPressed: ");
        handleBackPressed();
        return true;
    }

    /**
     * The first match wins: the emoji panel consuming the press, an open keyboard, active multi
     * link-mic, landscape going to portrait, single link-mic being closed, then finishing a slide
     * activity or switching to HALF.
     */
    private void handleBackPressed() {

        if (emojiInputEnabled) {
            BarrageInputPanelPlugin plugin = null;
            if (liveScene != null) {
                plugin = liveScene.getPlugin(BarrageInputPanelPlugin.class);
            }
            if (plugin != null && plugin.consumeBackPressed()) return;
        }

        KeyboardRelativeLayout kb = (KeyboardRelativeLayout) containerLayout;
        if (kb.isInputShown()) {
            kb.hideKeyboard();
            return;
        }

        if (multiLinkMic) {
            if (multiLinkMicView != null && multiLinkMicView.isLinkMicOn()) {
                closeLinkMicAndSwitch();
                return;
            }
        }

        if (isLandscape()) {
            viewController.trySwitchSceneViewType(
                    LiveSceneViewType.TYPE_PORTRAIT);
        } else {
            if (!multiLinkMic && getRoomState().playInfo.linkMicOn &&
                    linkMicView != null) {
                closeLinkMicAndSwitch();
                return;
            }
            if (LiveEnvironment.INSTANCE.get().isSlideLive()) {
                finishActivity();
            } else {
                viewController.trySwitchSceneViewType(
                        LiveSceneViewType.HALF);
            }
        }
    }

    /**
     * Leaves the room only after the close reports success; onFail does nothing, so the view stays
     * as it is.
     */
    private void closeLinkMicAndSwitch() {
        SimpleCallBack<Object> warningCallback = new SimpleCallBack<Object>() {
            @Override
            public void onFail(Object exception) {
            }

            @Override
            public void onSuccess(Object object) {
                if (LiveEnvironment.INSTANCE.get().isSlideLive()) {
                    finishActivity();
                } else {
                    viewController.trySwitchSceneViewType(
                            LiveSceneViewType.HALF);
                }
            }
        };

        // Multi link-mic closes through multiLinkMicView, single through linkMicView.
        if (multiLinkMic) {
            multiLinkMicView.tryCloseLinkMicWithWarning(warningCallback);
        } else {
            linkMicView.tryCloseLinkMicWithWarning(warningCallback);
        }
    }

    /**
     * Does nothing if the activity is no longer alive. A SlideLiveActivity first clears the
     * slide-active flag.
     */
    private void finishActivity() {
        if (ActivityUtils.isActivityAlive(hostActivity)) {
            if (hostActivity instanceof SlideLiveActivity) {
                LiveEnvironment.INSTANCE.get().setSlideActive(false);
            }
            hostActivity.finish();
        }
    }

    @Override
    public boolean isBlockScreenRotation() {
        // Rotation is blocked while the window lacks focus, the legacy keyboard is open, or multi
        // link-mic is on.
        if (!hostActivity.hasWindowFocus()) {
            return true;
        }
        boolean keyboardShown = ((KeyboardRelativeLayout) containerLayout).isInputShown();
        boolean fullScreenShown = false;
        if (multiLinkMic) {
            fullScreenShown = getRoomState().playInfo.linkMicOn;
        }
        return keyboardShown || fullScreenShown;
    }

    @Override
    public void showChoppyHint(final int level) {
        super.showChoppyHint(level);
        ChoppyHintPlugin plugin = liveScene.getPlugin(ChoppyHintPlugin.class);
        if (plugin != null) {
            // The callback level picks the action: 0 restores clarity, 1 opens the clarity dialog,
            // 2 switches to smooth mode, and any other value does nothing.
            plugin.showHint(containerLayout, getTopHintMargin(), level, new ChoppyHintPlugin.IChoppyCallback() {

                @Override
                public void onChoppy(int level) {
                    if (level == 0) {
                        LiveEnvironment.INSTANCE.get().restoreClarity();
                    }
                    // 1档，弹出清晰度选择
                    else if (level == 1) {
                        liveScene.publishEvent(Event.UI_SHOW_CLARITY_DIALOG,
                                ClarityDialogHelper.buildDialogArgs(!isLandscape(), "Caton-Clarity"));
                    }
                    else if (level == 2) {
                        LiveEnvironment.INSTANCE.get().switchToSmoothMode();
                    }
                }
            });
        }
    }

    /**
     * Subclasses may override; TopHintPlugin, TransformPlugin and the choppy hint all use it.
     */
    protected int getTopHintMargin() {
        return ResourceUtils.getDimensionPixelSize(LiveResources.Dimens.live_top_hint_margin_landscape);
    }

    @Override
    public void onActivityPaused() {
        super.onActivityPaused();
        // Hides the legacy input row and marks input as not showing when the activity pauses.
        onKeyboardHide();
    }

    @Override
    public void onLinkMicRequested(final boolean frontCamera) {
        // The multi link-mic layout ignores this request apart from logging.
        if (multiLinkMic) {
            LogUtil.info("BaseView-onLinkMicRequested");
            return;
        }
        super.onLinkMicRequested(frontCamera);
        if (linkMicView != null) {
            linkMicView.dismissLinkMicDialog();
        }
        LiveLogger.info("[mcs] ", "BaseView-", "onLinkMicRequested");
        // On grant the preview starts with the display rotation and a mode of 102 for the front
        // camera or 101 otherwise; on denial the link-mic request is rejected.
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void grant() {
                int mode = frontCamera ? 102 : 101;
                if (linkMicView != null) {
                    linkMicView.startPreview(ActivityProvider.getDisplayRotation(this.mActivity), mode);
                }
            }

            @Override
            public void onDenied() {
                super.onDenied();
                LiveLogger.info("onLinkMicRequested-onDenied:");

                if (linkMicView != null) {
                    linkMicView.handleRejectLinkMic(false, true);
                }
            }
        };
        PermissionRequester.request(hostActivity, 10,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                callback);
    }

    @Override
    public void onLinkMicSuccess() {
        super.onLinkMicSuccess();
        // Multi link-mic forces fit-center and clears the stored fullFill choice.
        if (multiLinkMic) {
            getRoomState().fullFill = false;
            setAspectRatio(false);
        }

        liveScene.publishEvent(Event.COMMON_LINK_MIC_CHANGED, true);
        // Gestures are reset and then disabled for the link-mic session; onLinkMicEnd enables them
        // again.
        gestureLayout.reset();
        gestureLayout.setEnableGestures(false);
        if (multiLinkMic) {
            // Multi link-mic switches to the full or portrait view type according to the video's
            // orientation.
            if (getRoomState().isLandscapeVideo()) {
                viewController.trySwitchSceneViewType(LiveSceneViewType.TYPE_FULL);
            } else {
                viewController.trySwitchSceneViewType(LiveSceneViewType.TYPE_PORTRAIT);
            }
        }
    }

    @Override
    public void onLinkMicEnd() {
        super.onLinkMicEnd();
        // Re-enables gestures but leaves the aspect ratio as onLinkMicSuccess set it.
        liveScene.publishEvent(Event.COMMON_LINK_MIC_CHANGED, false);
        gestureLayout.setEnableGestures(true);
    }

    @Override
    public void setLinkMicView(ILinkMicView view) {
        super.setLinkMicView(view);
        // A non-null link-mic view is told to hide the navigation bar.
        if (view != null) {
            view.setHideNavigationBar(true);
        }
    }

    @Override
    public void refreshAspectRatio() {
        super.refreshAspectRatio();
        // Reapplies the stored fullFill choice only while full fill is available.
        if (isFullFillEnabled()) {
            final boolean isFull = getRoomState().fullFill;
            setAspectRatio(isFull);
        }
    }

    /**
     * Available only when the room supports it, both video dimensions are known, and screen
     * orientation matches video orientation. A 1920x1080 video that isLandscapeVideo reports as
     * landscape gives true in landscape and false in portrait; 0x0 before the size arrives gives
     * false.
     */
    protected final boolean isFullFillEnabled() {
        if (!getRoomState().supportFullFill) return false;
        int w = getRoomState().playInfo.videoWidth;
        int h = getRoomState().playInfo.videoHeight;
        return w > 0 && h > 0 &&
                (isLandscape() && getRoomState().isLandscapeVideo() || !isLandscape() && !getRoomState().isLandscapeVideo());
    }

    /**
     * True means center crop, false means fit center; it is a no-op when the environment has no
     * video kit.
     */
    private static void setAspectRatio(boolean isFull) {
        IVideoKit player = LiveEnvironment.INSTANCE.get().getVideoKit();
        if (player != null) {
            player.setMediaAspectRatio(isFull ? MediaAspectRatio.DW_CENTER_CROP : MediaAspectRatio.DW_FIT_CENTER);
        }
    }

    /**
     * TextUtils.isEmpty treats a null title as empty too.
     */
    private boolean isTitleEmpty() {
        return TextUtils.isEmpty(getRoomState().title);
    }

    /**
     * Published as an event, so only listeners such as the barrage list act on it.
     */
    protected final void scrollBarrageToEnd() {
        liveScene.publishEvent(Event.UI_BARRAGE_LIST_SCROLL_TO_END, null);
    }

    /**
     * Sends through whichever barrage plugin the environment currently holds; tracking is recorded
     * only for non-empty text.
     */
    private static void sendComment(String text) {
        if (!TextUtils.isEmpty(text)) {
            LiveEnvironment.INSTANCE.get().getBarragePlugin().sendComment(text);
            TrackingHelper.track("Live_Comment_Send");
        } else {
            ToastUtils.show(LiveResources.StringResources.dt_live_cannot_send_empty_text);
        }
    }

    /**
     * Called when the input panel closes, before the cleared state is toggled.
     */
    protected abstract void hideInputPanel();

    /**
     * Receives the panel's upward shift while the input panel feature is on.
     */
    protected abstract void adjustForInputMove(int distance);

    /**
     * Called from setupPlugins after the favor plugin and before the top hint; use addPlugin so
     * destroy removes what is added.
     */
    protected abstract void attachPlugins(PluginManager manager);
}
