/*
 * Runs the broadcaster's side of a live room. onCreate checks the presenter's data, binds the
 * views and the more-menu, then asks the presenter to set up streaming and link-mic. It picks
 * either a multi-member LiveView or the single-peer pair of liveContainer and remoteLiveContainer.
 * The presenter reports back through the AnchorContract.View callbacks (live detail, publish,
 * network state, counts, link-mic events), while clicks go to the presenter or to confirmation
 * dialogs. isLiving gates every click handled in onClick and the back key; a new live is created
 * when the three-step countdown started in onStart ends. Leaving with smallViewPending set keeps
 * AnchorManager running for the floating small view; otherwise onDestroy releases it.
 */
package com.alibaba.android.dingtalk.live.ui.anchor2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.avbase.data.LiveDetailObject;
import com.alibaba.android.avbase.widget.ConfirmDialog;
import com.alibaba.android.dingtalk.live.anchor.AnchorManager;
import com.alibaba.android.dingtalk.live.player.plugin.more.MoreMenu;
import com.alibaba.android.dingtalk.live.player.plugin.more.MoreMenuDialog;
import com.alibaba.android.dingtalk.live.player.statistics.LivePageAbortStatistic;
import com.alibaba.android.dingtalk.live.plugins.define.LiveUserNameDisplayPlugin;
import com.alibaba.android.dingtalk.live.rpc.models.LinkMicConfUserModel;
import com.alibaba.android.dingtalk.live.ui.IActivityOnResultListener;
import com.alibaba.android.dingtalk.live.ui.anchor.AnchorReportStatusHelper;
import com.alibaba.android.dingtalk.live.ui.linkmic.LinkMicDialogListener;
import com.alibaba.android.dingtalk.live.ui.linkmic.dialog.LinkMicDialog;
import com.alibaba.android.dingtalk.live.ui.linkmic.dialog.LinkMicManageListDialog;
import com.alibaba.android.dingtalk.live.ui.linkmic.dialog.LinkMicManageListDialogV2;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.anchor.IAnchorStrategy;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view.ILiveView;
import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.view.LiveView;
import com.alibaba.android.dingtalk.live.ui.member.dialog.OnlineManageListDialog;
import com.alibaba.android.dingtalk.live.widget.LiveScreencastingView;
import com.alibaba.android.dingtalk.livebase.model.LiveInfoObject;
import com.alibaba.android.dingtalk.permission.annotation.NeedsPermission;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;
import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemBuilder;
import com.alibaba.android.dingtalkui.dialog.DtBottomSheetDialogFragment;
import com.alibaba.android.mcslive.LiveMember;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.taobao.taolive.sdk.utils.DingTalkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import unnamed.AbTestManager;
import unnamed.ActionSheetDangerStyle;
import unnamed.ActionSheetHeaderStyle;
import unnamed.ActionSheetNormalStyle;
import unnamed.ActionTracker;
import unnamed.ActivityMonitor;
import unnamed.ActivityProvider;
import unnamed.ActivityUtils;
import unnamed.AnchorLiveHelper;
import unnamed.BackButtonHelper;
import unnamed.BarrageManager;
import unnamed.ChatFrame;
import unnamed.CloudConfigUtils;
import unnamed.ConfigManager;
import unnamed.ConversationUtils2;
import unnamed.Dimens;
import unnamed.FloatWindowHelper;
import unnamed.GlobalPrefs;
import unnamed.JsonUtils;
import unnamed.LinkMicMemberController;
import unnamed.LiveGrayUtils;
import unnamed.LiveLogger;
import unnamed.LiveResources;
import unnamed.MainThreadHandler;
import unnamed.MessageStyleConfig;
import unnamed.MoreMenuController;
import unnamed.NumberParser;
import unnamed.OnlineRedDotHelper;
import unnamed.PermissionRequester;
import unnamed.PreferenceHelper;
import unnamed.PreferenceStore;
import unnamed.ResourceUtils;
import unnamed.SpmTracker;
import unnamed.StatTracker;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.TouchHelper;
import unnamed.TrackingHelper;
import unnamed.UnfinishedLiveInfo;
import unnamed.WebNavigator;

/**
 * 直播间-主播页
 */

public class AnchorActivity extends DingtalkBaseActivity implements View.OnClickListener, IActivityOnResultListener, AnchorContract.View, LinkMicDialogListener, ILiveView.MemberItemViewClickListener, ILiveView.MemberItemViewLongClickListener {

    /**
     * Event name sent to StatTracker each time the stop button is tapped, before the network
     * check, so taps that end in the offline toast are counted too.
     */
    private static final String EVENT_MCS_LIVE_STREAM_STOP_CLICK = "live_stream_stop_click";
    /**
     * Host of the anchor's own preview in single-peer mode, and the big window during a link. In
     * multi-link mode onCreate removes its parent container and sets this field to null, so code
     * that can run in that mode checks it first.
     */
    RelativeLayout liveContainer;
    private TextView onlineCountView;
    private TextView watchCountView;
    private TextView praiseView, praiseCountView, praiseAnimView;
    private TextView statusTextView;
    private TextView durationView;
    private View statusView;
    private TextView countdownView;
    /**
     * False until onGetLiveDetail finds a stream URL or a non-zero status, or onUniformLivePublish
     * runs. While false, onClick only shows the "not started" toast, onBackPressed does nothing,
     * and onStop cancels a running countdown.
     */
    boolean isLiving;
    private ViewStub chatStub;
    /**
     * Time in epoch milliseconds at which the current single peer accepted. It is reset to 0 when
     * a link ends and is handed to the manage-list dialog as its linkStartTime.
     */
    private long linkMicStartTime;

    /**
     * Small window holding the linked peer's video. While isLinkMicFullScreen is true it holds the
     * anchor's own view instead, because toggleLinkMicFullScreen swaps the children of the two
     * containers.
     */
    RelativeLayout remoteLiveContainer;
    boolean isLinkMicFullScreen;

    /**
     * Request count from the previous refreshLinkMicRequestCount call. The red dot shows the
     * difference between it and the new count.
     */
    private int linkMicRequestCount;

    /**
     * Set by the orientation listener on the first known sensor reading. This class never sets it
     * back to false.
     */
    boolean orientationChanged;

    TextView commentView;
    private TextView beautyView;
    private TextView screencastView;
    private TextView linkMicCallView;
    private TextView linkMicCallIconView;

    private View linkMicLayout;
    private View linkMicGuideLayout;
    private TextView linkMicRedDot;
    private View onlineRedDot;
    private TextView netStateTextView;
    private ImageView netStateIconView;
    private View networkTipsLayout;
    /**
     * Digit shown by the start countdown. It starts at 3 and drops by one on each animator repeat.
     */
    private int countdownValue;

    /**
     * Animator for the start countdown. onStop removes its listeners and cancels it when not
     * living, so the end callback cannot create a live after the page is left.
     */
    private ObjectAnimator countdownAnimator;
    AnchorContract.Presenter presenter;
    private ChatFrame chatFrame;

    /**
     * Passed to the manage-list and online-list dialogs when they are created.
     */
    LiveUserNameDisplayPlugin userNamePlugin;

    /**
     * Whichever list dialog is open: the V1 or V2 link-mic manage list, or the online-member list.
     * Count and list updates check its runtime type before pushing data to it.
     */
    private LinkMicDialog linkMicDialog;

    private OrientationEventListener orientationListener;

    /**
     * Created once by initReportHelper when live detail arrives or a new live is published; it is
     * null before that. Network and frame-rate reports are skipped while it is null.
     */
    private AnchorReportStatusHelper reportStatusHelper;

    private MoreMenuController moreMenu;

    /**
     * Read once in onCreate; onWindowFocusChanged re-enters immersive mode whenever the window
     * gains focus.
     */
    private boolean immersiveFullscreen;

    /**
     * Shown in the small window instead of the peer's video when the peer's camera is off;
     * avatarFullView plays the same role in the big window during full-screen. onCreate sets
     * avatarFullView to null in multi-link mode.
     */
    FrameLayout avatarLayout;
    AvatarImageView avatarFullView;

    private final TouchHelper touchHelper = new TouchHelper();

    /**
     * Stores the presenter as the anchor contract type; a presenter of any other type fails this
     * cast. It must be called before onCreate, which calls presenter.initData without a null
     * check.
     */
    @Override
    public void setPresenter(BasePresenter presenter) {
        this.presenter = (AnchorContract.Presenter) presenter;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Adds the full-screen flag before setContentView, so the first layout pass already has no
        // status bar.
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(LiveResources.layout.activity_anchor_new);

        // Both A/B flags are read once here. The first sets the chat margin and chat size, and
        // useDialogV2 decides between ConfirmDialog and the older alert dialog style for the rest
        // of the activity's life.
        this.optimizeNewMessageButton = AbTestManager.isEnabled("enable_optimize_new_message_button_android");
        useDialogV2 = AbTestManager.isEnabled("enable_optimize_dialog_v2_android");
        this.immersiveFullscreen = LiveGrayUtils.isImmersiveModeEnabled();

        // The helper is created only when the AnchorManager singleton has none yet, so reopening
        // this page reuses the helper already set up.
        final AnchorManager manager = AnchorManager.getInstance();
        if (manager.liveHelper == null) {
            manager.liveHelper = new AnchorLiveHelper();
            manager.liveHelper.init();
        }
        // Built for its side effects with this activity; the instance is not kept.
        new ActivityMonitor(this);

        // The intent is parsed into presenter state first. If isDataValid is false the page shows
        // a toast and finishes before any view is bound or any stream is started.
        this.presenter.initData(getIntent());
        if (!this.presenter.isDataValid()) {
            ToastUtils.show(LiveResources.string.and_wukong_error_param_error);
            finish();
            return;
        }
        if (LiveGrayUtils.isPageAbortStatisticEnabled()) {
            getLifecycle().addObserver(new LivePageAbortStatistic("anchor"));
        }

        // Locks the screen to the orientation stored in the live info; finish later sets it back
        // to portrait.
        setRequestedOrientation(this.presenter.getLiveInfo().isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        onlineCountView = (TextView) findViewById(LiveResources.id.tv_online);
        watchCountView = (TextView) findViewById(LiveResources.id.tv_watch);
        praiseView = (TextView) findViewById(LiveResources.id.tv_praise);
        praiseCountView = (TextView) findViewById(LiveResources.id.tv_praise_count);
        praiseAnimView = (TextView) findViewById(LiveResources.id.tv_praise_count_anim);
        statusTextView = (TextView) findViewById(LiveResources.id.tv_status);
        durationView = (TextView) findViewById(LiveResources.id.tv_duration);
        statusView = findViewById(LiveResources.id.view_status);
        countdownView = (TextView) findViewById(LiveResources.id.tv_anim_start);
        commentView = (TextView) findViewById(LiveResources.id.tv_comment);
        beautyView = (TextView) findViewById(LiveResources.id.tv_beauty);
        screencastView = (TextView) findViewById(LiveResources.id.tv_screencast);
        netStateTextView = (TextView) findViewById(LiveResources.id.net_state_text);
        netStateIconView = (ImageView) findViewById(LiveResources.id.net_state_icon);
        networkTipsLayout = findViewById(LiveResources.id.layout_network_tips);
        liveContainer = (RelativeLayout) findViewById(LiveResources.id.live_container);
        chatStub = (ViewStub) findViewById(LiveResources.id.stub_chat);

        // With the new message button enabled, the chat stub gets a 12dp left margin before
        // processNormalLogic inflates it.
        if(optimizeNewMessageButton) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) chatStub.getLayoutParams();
            layoutParams.leftMargin = ActivityUtils.dp2px(this, 12.0F);
            chatStub.setLayoutParams(layoutParams);
        }

        // Taps on the preview area go to onClick, which passes them to touchHelper and closes the
        // more-menu. liveContainer can only be null here if the layout lacks the view.
        if (liveContainer != null) {
            liveContainer.setOnClickListener(this);
        }

        remoteLiveContainer = (RelativeLayout) findViewById(LiveResources.id.remote_live_container);
        linkMicLayout = findViewById(LiveResources.id.layout_linkmic);
        linkMicGuideLayout = findViewById(LiveResources.id.layout_linkmic_guide);
        linkMicRedDot = (TextView) findViewById(LiveResources.id.view_red_dot);

        linkMicCallView = (TextView) findViewById(LiveResources.id.tv_link_mic_call);
        linkMicCallIconView = (TextView) findViewById(LiveResources.id.tv_link_mic_call_icon);
        // Starts with the "manage" label; refreshLinkMicRequestCount later switches it to the
        // in-link label and theme color once a peer is linked.
        linkMicCallView.setText(LiveResources.string.dt_live_link_mic_action_manage);
        findViewById(LiveResources.id.tv_watch_info).setVisibility(View.GONE);

        BackButtonHelper.bind(this, (ImageView) findViewById(LiveResources.id.iv_back));
        ((TextView) findViewById(LiveResources.id.tv_title)).setText(this.presenter.getLiveInfo() != null ? this.presenter.getLiveInfo().title : "");
        View view = findViewById(LiveResources.id.online_count_check);
        view.setVisibility(View.VISIBLE); // 直播中默认显示
        onlineRedDot = view.findViewById(LiveResources.id.online_red_dot);
        // The online-count red dot stays until the online list has been opened once, because that
        // click calls markShown.
        if (OnlineRedDotHelper.shouldShow()) {
            onlineRedDot.setVisibility(View.VISIBLE);
        } else {
            onlineRedDot.setVisibility(View.GONE);
        }

        if (liveContainer != null) {
            liveContainer.setKeepScreenOn(true);
        }

        avatarFullView = (AvatarImageView) findViewById(LiveResources.id.iv_avatar_full);
        avatarLayout = (FrameLayout) findViewById(LiveResources.id.layout_avatar);

        // Writes "0" into the online counter so it never shows the layout's placeholder text
        // before the first count arrives.
        updateOnlineCount(0L);

        View titleBar = findViewById(LiveResources.id.iv_title_bar);
        boolean isLandscape = ActivityProvider.isLandscape(this);
        if (!isLandscape) {
            ActivityProvider.adaptTitleBar(this, titleBar);
        }

        // Bottom margin in dp for the toolbar buttons: 45 in portrait, and in landscape 50 on
        // large screens or 12 otherwise. For example, a landscape phone gets 12dp and a landscape
        // tablet that passes isLargeScreen gets 50dp.
        int bottomMargin = 12;
        if (isLandscape) {
            if (ActivityProvider.isLargeScreen(this)) {
                bottomMargin = 50;
            }
        } else {
            bottomMargin = 45;
        }

        setBottomMargin(commentView, bottomMargin);
        setBottomMargin(findViewById(LiveResources.id.tv_camera), bottomMargin);
        setBottomMargin(findViewById(LiveResources.id.tv_link), bottomMargin);
        setBottomMargin(beautyView, bottomMargin);
        setBottomMargin(findViewById(LiveResources.id.tv_more), bottomMargin);
        // The link-mic call button gets the shared margin only in landscape; in portrait it keeps
        // its layout value.
        if (isLandscape) {
            setBottomMargin(findViewById(LiveResources.id.layout_linkmic_call), bottomMargin);
        }


        // Every toolbar view reports to this activity, and onClick tells them apart by view id.
        findViewById(LiveResources.id.iv_back).setOnClickListener(this);
        findViewById(LiveResources.id.tv_stop).setOnClickListener(this);
        findViewById(LiveResources.id.tv_comment).setOnClickListener(this);
        findViewById(LiveResources.id.tv_camera).setOnClickListener(this);
        findViewById(LiveResources.id.tv_link).setOnClickListener(this);
        findViewById(LiveResources.id.tv_beauty).setOnClickListener(this);
        findViewById(LiveResources.id.tv_screencast).setOnClickListener(this);
        findViewById(LiveResources.id.layout_linkmic_call).setOnClickListener(this);
        findViewById(LiveResources.id.layout_linkmic_close).setOnClickListener(this);
        findViewById(LiveResources.id.layout_linkmic).setOnClickListener(this);
        findViewById(LiveResources.id.online_count_check).setOnClickListener(this);
        this.rootContainer = (ViewGroup) findViewById(LiveResources.id.live_anchor_container);
        this.rootContainer.setOnClickListener(this);
        View moreView = findViewById(LiveResources.id.tv_more);
        moreView.setOnClickListener(this);
        moreView.setVisibility(View.VISIBLE);

        // Runs only when the live belongs to a conversation. If the cloud config bypasses the
        // check, the class-group flag comes from the create info (false when it is null) and the
        // call label is hidden. Otherwise the IM service is asked and the label stays. A class
        // group gets the raise-hand icon; any other group gets the connection icon.
        if (!TextUtils.isEmpty(this.presenter.getCid())) {
            if (CloudConfigUtils.getBoolean(LiveResources.string.is_class_group_pass, false)) {
                if (this.presenter.getCreateInfo() != null) {
                    updateLinkMicButtons(this.presenter.getCreateInfo().isClassGroup, true);
                } else {
                    updateLinkMicButtons(false, true);
                }
            } else {
                // The result comes back asynchronously through a proxy bound to this activity. A
                // failure leaves the icon as set in the layout.
                IMInterface.getInstance().checkClassGroup(this.presenter.getCid(), SpmTracker.proxy(new com.alibaba.wukong.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isClassGroup) {
                        // A null result counts as not a class group.
                        updateLinkMicButtons(isClassGroup != null && isClassGroup, false);
                    }

                    @Override
                    public void onException(String code, String reason) {
                    }

                    @Override
                    public void onProgress(Boolean data, int progress) {
                    }
                }, com.alibaba.wukong.Callback.class, this));
            }
        }

        // Items are added in this order, and clarity gets its current level label right after it
        // is added. The feedback item is added further down, only when its gray flag is on.
        if (moreMenu == null) {
            moreMenu = new MoreMenuController(this);
        }
        moreMenu.addItem("share");
        moreMenu.addItem("clarity");
        updateClarityMenu();
        moreMenu.addItem("setting");
        moreMenu.addItem("question");
        moreMenu.setOnItemClickListener(new MoreMenuDialog.IMoreMenuItemListener() {
            @Override
            public void onMenuItemClick(View v, String menuId) {
                hideMoreMenu();
                switch (menuId) {
                    case "share":
                        AnchorActivity.this.presenter.share();
                        TrackingHelper.click("Share");
                        break;
                    case "clarity": {
                        // Two choices: index 0 (standard) sets code level 1 and index 1 (high)
                        // sets code level 3. Afterwards the menu label is read again from the live
                        // info.
                        final String[] items = {
                                getString(LiveResources.string.dt_lv_live_code_level_standard),
                                getString(LiveResources.string.dt_lv_live_code_level_high),
                        };
                        dismissAlertDialog();
                        AnchorActivity.this.alertDialogBuilder = new DDAppCompatAlertDialog.Builder(AnchorActivity.this);
                        AnchorActivity.this.alertDialogBuilder
                                .setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AnchorActivity.this.presenter.updateCodeLevel(which == 0 ? 1 : 3);
                                        updateClarityMenu();
                                    }
                                })
                                .show();
                        break;
                    }
                    case "setting":
                        AnchorActivity.this.presenter.nav2SettingActivity();
                        SpmTracker.getTracker().uploadClickPropsWithSpmD("more_setting");
                        break;
                    case "question":
                        Bundle bundle = new Bundle();
                        bundle.putString("url", ResourceUtils.getString(LiveResources.string.dt_live_top_question_anchor));
                        WebNavigator.open(AnchorActivity.this, bundle);
                        Map<String, String> params = new HashMap<>(1);
                        params.put("is_live", "1");
                        SpmTracker.getTracker().uploadClickPropsWithSpmD("Live_Question", params);
                        break;
                    case "feedback":
                        // 横屏禁止直播意见反馈入口
                        if (ActivityProvider.isLandscape(AnchorActivity.this)) {
                            ToastUtils.show(LiveResources.string.dt_live_feedback_portrait_tips);
                            return;
                        }
                        LiveInfoObject liveInfo = AnchorActivity.this.presenter.getLiveInfo();
                        if (liveInfo != null) {
                            if (LiveGrayUtils.useNewFeedbackEntry()) {
                                ConversationUtils2.openFeedback("254", liveInfo.liveUuid, "anchor2-AnchorActivity");
                            } else {
                                ConversationUtils2.openFeedback("98", liveInfo.liveUuid, "anchor2-AnchorActivity");
                            }
                        }
                        break;
                }
            }
        });
        if (LiveGrayUtils.isFeedbackMenuEnabled()) {
            MoreMenu.Item feedbackItem = new MoreMenu.Item("feedback").putExtra("extra_red_dot_key", "live_feedback_anchor");
            moreMenu.addMenuItem(feedbackItem);
        }
        // Fetches the conversation for this live's cid through an event-bus callback tied to this
        // activity. All three callbacks are empty, so nothing here uses the result.
        IMEngine.getIMService(ConversationService.class).getConversation(
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(
                        new com.alibaba.wukong.Callback<Conversation>() {
                            @Override
                            public void onSuccess(Conversation conversation) {
                            }

                            @Override
                            public void onException(String code, String reason) {
                            }

                            @Override
                            public void onProgress(Conversation data, int progress) {
                            }
                        }, com.alibaba.wukong.Callback.class, AnchorActivity.this), presenter.getCid());
        // Push stream and link-mic are set up before the branch below, which reads the link-mic
        // client interface and, in single mode, registers the render-view listener.
        this.presenter.initPushStreamAndLinkMic();
        if (this.presenter.isEnableMultiLinkMic()) {
            // Multi-link mode: the single-peer preview container is taken out of the view tree,
            // and liveContainer and avatarFullView become null, so getPreviewParent returns null
            // and LiveView does all rendering.
            FrameLayout livePreviewContainer = (FrameLayout) findViewById(LiveResources.id.live_preview_container);
            livePreviewContainer.setVisibility(View.GONE);
            ViewParent parent = livePreviewContainer.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(livePreviewContainer);
            }
            liveContainer = null;
            avatarFullView = null;
            linkMicView = (LiveView) findViewById(LiveResources.id.linkmic_view);
            // Small member tiles use the fixed small-preview size in the top-end corner, inset by
            // the common margin on the top and end sides.
            linkMicView.setSmallLayoutParamsProvider(new LiveView.SmallLayoutParamsProvider() {
                @Override
                public FrameLayout.LayoutParams getLayoutParams(boolean isLandscape, LiveMember anchor) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            getResources().getDimensionPixelSize(LiveResources.dimen.live_small_preview_width),
                            getResources().getDimensionPixelSize(LiveResources.dimen.live_small_preview_height));
                    lp.gravity = Gravity.END | Gravity.TOP;
                    lp.rightMargin = Dimens.commonMargin;
                    lp.topMargin = Dimens.commonMargin;
                    return lp;
                }
            });
            linkMicView.setKeepScreenOn(true);
            linkMicView.setVisibility(View.VISIBLE);
            linkMicView.setIsLandscape(this.presenter.getLiveInfo().isLandscape());
            // The client must be attached before start; listeners route long-press, click and
            // link-mic events back to this activity.
            linkMicView.initClient(this.presenter.getLinkMicClientInterface());
            linkMicView.setMemberItemViewLongClickListener(this);
            linkMicView.setMemberItemViewClickListener(this);
            linkMicView.setLinkMicListener(this);
            linkMicView.start();
            // Controller for the long-press member action sheet; it is only created in multi-link
            // mode, and onMemberItemViewLongClick depends on it.
            linkMicController = new LinkMicMemberController(this, presenter.getLinkMicClientInterface(), this);
        } else {
            // Single-peer mode: whenever the presenter reports a new main render view, it is
            // centred in liveContainer. A view that is already a child there is skipped, so
            // repeated callbacks do not add it twice.
            presenter.setOnLiveMemberRenderViewChangedListener(SpmTracker.proxy(new IAnchorStrategy.OnLiveMemberRenderViewChangedListener() {
                @Override
                public void onMainViewChanged(View view) {
                    if (liveContainer != null && view != null && liveContainer.indexOfChild(view) == -1) {
                        addPreviewToLayout(view, false, liveContainer);
                    }
                }
            }, IAnchorStrategy.OnLiveMemberRenderViewChangedListener.class, this));
        }

        // Sets the screencast button from the presenter's current state before live start or
        // recovery begins.
        this.updateScreencastStatus(this.presenter.isScreencasting());
        this.presenter.handleRecoverOrStartLive();

        // Saves this live's UUID and type under "unfinished_live_info", so the pair can be read
        // back later if the live is not ended normally.
        if (LiveGrayUtils.isSaveUnfinishedLiveEnabled()) {
            PreferenceStore.putString(null, "unfinished_live_info", JsonUtils.toJson(new UnfinishedLiveInfo(this.presenter.getLiveInfo().liveUuid, this.presenter.getLiveInfo().unifyLiveType)));
        }
        LiveLogger.log("AnchorActivity-onCreate");
    }

    /**
     * Main-thread handler for two delayed messages: MSG_HIDE_NETWORK_TIPS, sent by the report
     * helper 3 seconds after a stall report, and MSG_SHOW_SMALL, which is cleared in onStart,
     * onStop, onDestroy, finish and showSmallView.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(final Message msg) {
            // MSG_HIDE_NETWORK_TIPS hides the stuck-stream tips. Besides it, only MSG_SHOW_SMALL is
            // handled and any other message is dropped here.
            if (msg.what == MSG_HIDE_NETWORK_TIPS) {
                if (networkTipsLayout != null) {
                    networkTipsLayout.setVisibility(View.GONE);
                }
                return;
            }
            if (msg.what != MSG_SHOW_SMALL) {
                return;
            }
            // 是否有悬浮窗权限
            if (FloatWindowUtil.needRequestPermission()
                    && !PermissionRequester.hasPermissions(AnchorActivity.this, new String[]{"android.permission.SYSTEM_ALERT_WINDOW"})) {
                LiveLogger.log("has not system alert window permission, not show anchor small view");
                AnchorActivity.this.smallViewPending = false;
            } else {
                final LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                // The small view is only shown while the app is in the foreground; in the
                // background the request is logged and dropped.
                if (!monitor.isBackground()) {
                    AnchorManager.getInstance().showSmallView();
                } else {
                    LiveLogger.log("in background, not show anchor small view");
                }
            }
        }
    };
    //定时器事件回调
    private final TimeCountHelper.ITimeCallback timeCallback = SpmTracker.proxy(new TimeCountHelper.ITimeCallback() {
        @Override
        public void onHalfTime() {
            if (statusView != null) {
                statusView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onTime(String time) {
            if (statusView != null) {
                statusView.setVisibility(View.VISIBLE);
            }
            if (durationView != null) {
                durationView.setText(time);
            }
        }
    }, TimeCountHelper.ITimeCallback.class, this);

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode is re-applied on every focus gain, because dialogs and system UI can
        // bring the bars back while the window is unfocused.
        if (hasFocus && this.immersiveFullscreen) {
            ActivityProvider.enterImmersiveMode(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Coming back to the page cancels any small-view request that is still waiting.
        handler.removeMessages(MSG_SHOW_SMALL);

        AnchorManager.getInstance().setAnchorPageActive(true);
        // In single mode the local camera preview is restarted on each start; LiveView renders on
        // its own in multi-link mode.
        if (!this.presenter.isEnableMultiLinkMic()) {
            this.presenter.previewSelf();
        }
        // When the live is not running and recoverLive returns false, a new live is counted down
        // with type 0, which ends in createUniformLive rather than publishLive.
        if (!this.isLiving && !this.presenter.recoverLive()) {
            startCountdown(0);
        }

        // The listener is created once and enabled on every start; onStop disables it. Enabling
        // can throw on some devices, so the error is logged and the page goes on without it.
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(AnchorActivity.this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation != ORIENTATION_UNKNOWN) {
                        orientationChanged = true;
                    }
                }
            };
        }
        try {
            orientationListener.enable();
        } catch (Throwable e) {
            LiveLogger.log(StringUtils.concat(new String[]{"enableOrientationEventListener failed, error=", e.getMessage()}));
        }
    }

    /**
     * Shows 3, then scales the digit from full size to zero. With repeat count 2 the animation
     * runs three times, 1000ms each, after an 800ms delay, so the digits 3, 2 and 1 each shrink
     * once and the live starts about 3.8s later. Type 2 republishes the recovered live; any other
     * type creates a new one.
     */
    private void startCountdown(final int type) {
        this.countdownValue = 3;
        this.countdownView.setVisibility(View.VISIBLE);
        this.countdownView.setText(String.valueOf(this.countdownValue));
        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f, 0.0f);
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f, 0.0f);
        this.countdownAnimator = ObjectAnimator.ofPropertyValuesHolder(this.countdownView, scaleX, scaleY);
        this.countdownAnimator.setRepeatCount(2);
        this.countdownAnimator.setStartDelay(800L);
        this.countdownAnimator.setDuration(1000L);
        this.countdownAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationRepeat(final Animator animation) {
                // Each repeat writes the next smaller digit: the first repeat shows 2 and the
                // second shows 1.
                AnchorActivity.this.countdownView.setText(String.valueOf(--AnchorActivity.this.countdownValue));
            }

            public void onAnimationEnd(final Animator animation) {
                // The countdown view is hidden before the presenter call, so a failure and retry
                // dialog does not appear over a frozen digit.
                AnchorActivity.this.countdownView.setVisibility(View.GONE);
                if (AnchorActivity.this.presenter != null) {
                    // 2 表示恢复直播后重新推流
                    if (type == 2) {
                        AnchorActivity.this.presenter.publishLive(AnchorActivity.this.presenter.getLiveInfo());
                    } else {
                        AnchorActivity.this.presenter.createUniformLive(AnchorActivity.this.presenter.getLiveInfo(), AnchorActivity.this.presenter.getCreateInfo());
                    }
                }
            }
        });
        this.countdownAnimator.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 直播间生命周期监测
        this.presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 直播间生命周期监测
        this.presenter.resume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The countdown only runs before the live starts, so it is stopped only when not living.
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would otherwise create the live after the page is hidden.
        if (!isLiving) {
            if (this.countdownAnimator != null) {
                this.countdownAnimator.removeAllListeners();
                countdownAnimator.cancel();
                this.countdownAnimator = null;
            }
            if (this.countdownView != null) {
                this.countdownView.setVisibility(View.GONE);
            }
        }
        disableOrientationListener();
        handler.removeMessages(MSG_SHOW_SMALL);
        // In single-peer mode every link-mic session ends when the page stops; multi-link sessions
        // are left to the presenter.
        if (!this.presenter.isEnableMultiLinkMic()) {
            this.presenter.endAllLinkMic();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeMessages(MSG_SHOW_SMALL);

        boolean hasPermission = true;
        // The small view is offered on exit only when it is not already pending and AnchorManager
        // asks for it. With the overlay permission and the app in the foreground, it is scheduled
        // 250ms later and the pending flag is set, which keeps the release below from running.
        if (!smallViewPending && AnchorManager.getInstance().showSmallViewOnExit) {
            // 是否有悬浮窗权限
            if (FloatWindowUtil.needRequestPermission()) {
                hasPermission = PermissionRequester.hasPermissions(this, new String[]{"android.permission.SYSTEM_ALERT_WINDOW"});
            }
            // 用户允许了悬浮窗权限,显示迷你直播间
            if (hasPermission) {
                // 是否是显示状态
                final LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                if (!monitor.isBackground()) {
                    LiveLogger.log("AnchorActivity-onDestroy: showSmallView delay 250");
                    AnchorManager.getInstance().showSmallViewDelayed(250L);
                    smallViewPending = true;
                } else {
                    LiveLogger.log("AnchorActivity-onDestroy: in background");
                }

            }
        }

        // Without a pending small view nothing carries the live on, so AnchorManager's resources
        // are released here.
        if (!smallViewPending) {
            AnchorManager.getInstance().release();
        }
        if (chatFrame != null) {
            chatFrame.destroy();
        }
        if (this.presenter != null) {
            this.presenter.destroy();
        }
        // Open dialogs are closed so none outlive the window they belong to.
        dismissConfirmDialog();
        if (this.linkMicDialog != null) {
            this.linkMicDialog.dismiss();
        }
        if (this.alertDialogBuilder != null) {
            this.alertDialogBuilder.dismiss();
            this.alertDialogBuilder = null;
        }
        if (linkMicView != null) {
            linkMicView.stop();
        }
        AnchorManager manager = AnchorManager.getInstance();
        // The shared session outlives this activity, so its listener is cleared and later link-mic
        // events do not reach a destroyed page.
        if (manager.linkMicSession != null) {
            manager.linkMicSession.listener = null;
        }

        LiveLogger.log("AnchorActivity-onDestroy");
    }

    @Override
    public void finish() {
        super.finish();

        handler.removeMessages(MSG_SHOW_SMALL);

        // smallViewPending is set by showSmallView just before it calls finish, so this schedules
        // the small view 500ms after finishing. The 250ms request in onDestroy only runs when the
        // flag was still false.
        if (smallViewPending) {
            AnchorManager.getInstance().showSmallViewDelayed(500L);
        }
        // Orientation goes back to portrait for the screen underneath; some devices throw here,
        // which is ignored.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // AnchorManager sees every key first; the default handling only runs when it returns
        // false.
        return AnchorManager.getInstance().handleKeyDown(keyCode) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The float-window helper sees every result, including cancelled ones, before non-OK
        // results are logged and dropped; the presenter only receives RESULT_OK.
        FloatWindowHelper.onActivityResult(this, requestCode);
        if (resultCode != Activity.RESULT_OK) {
            LiveLogger.log("AnchorActivity-onActivityResult: requestCode = ", requestCode,
                    "; resultCode = ", resultCode);
            return;
        }
        if (this.presenter != null) {
            this.presenter.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void showLoading() {
        // 防止因为Activity已经finish，而操作Dialog导致崩溃
        if (ActivityUtils.isAlive(this)) {
            showLoadingDialog();
        }
    }

    @Override
    public void dismissLoading() {
        // 防止因为Activity已经finish，而操作Dialog导致崩溃
        if (ActivityUtils.isAlive(this)) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void showError(final String ndCodeSpace, final String message) {
        ActivityUtils.showError(ndCodeSpace, message);
    }

    @Override
    public boolean isActive() {
        // Activity是否存活
        return ActivityUtils.isAlive(this);
    }

    @Override
    public Map<String, String> getPageArgs() {

        // Tracking flags, each written as "0"/"1" unless noted: comment is 1 when the barrage is
        // not closed, ReplaySave is 1 when recordSeenLevel is 0, camera is 1 for the back camera,
        // clarity is 2 for code level 3 and 1 otherwise, and direction is 2 for landscape and 1
        // otherwise. For example, a landscape live at code level 3 reports clarity "2" and
        // direction "2".
        Map<String, String> params = new HashMap<>();
        boolean barrageClosed = this.chatFrame != null && this.chatFrame.isBarrageClosed();
        boolean isLiving = this.isLiving;
        LiveInfoObject liveInfo = this.presenter.getLiveInfo();
        boolean enableLinkMic = liveInfo != null && liveInfo.enableLinkMic;
        boolean recordSeenLevel = liveInfo != null && liveInfo.recordSeenLevel == 0;
        final int code = liveInfo != null && liveInfo.codeLevel == 3 ? 2 : 1;
        boolean backCamera = !this.presenter.isCameraFront();
        boolean beautyEnable = this.presenter.isBeautyEnable();
        final int direction = liveInfo != null && liveInfo.isLandscape() ? 2 : 1;
        params.put("comment", String.valueOf(barrageClosed ? 0 : 1));
        params.put("living", String.valueOf(isLiving ? 1 : 0));
        params.put("Golive", String.valueOf(enableLinkMic ? 1 : 0));
        params.put("ReplaySave", String.valueOf(recordSeenLevel ? 1 : 0));
        params.put("clarity", String.valueOf(code));
        params.put("camera", String.valueOf(backCamera ? 1 : 0));
        params.put("filter", String.valueOf(beautyEnable ? 1 : 0));
        params.put("direction", String.valueOf(direction));

        return params;
    }


    /**
     * 获取直播详情后回调
     */
    @Override
    public void onGetLiveDetail(LiveDetailObject detail) {
        // The timer and the status report helper are started whatever the live state. A non-empty
        // input stream URL or any non-zero status marks the page as living; both checks have the
        // same effect.
        AnchorManager.getInstance().setTimeCallback(timeCallback);
        initReportHelper();
        LiveInfoObject liveInfo = detail.liveInfo;
        if (!TextUtils.isEmpty(liveInfo.inputStreamUrl)) {
            this.isLiving = true;
            updateStatusView(LiveResources.string.dt_lv_live_status_living, LiveResources.drawable.live_living_corner_background, true);
        }else if (liveInfo.status != 0) {
            this.isLiving = true;
            updateStatusView(LiveResources.string.dt_lv_live_status_living, LiveResources.drawable.live_living_corner_background, true);
        }

        // Counts are applied only when the detail carries statistics. updatePraiseCount animates
        // against the value shown before, so the first call floats the full praise count as an
        // increment.
        if (detail.statistics != null) {
            this.updateWatchCount(detail.statistics.uv);
            this.updatePraiseCount(detail.statistics.praiseCount);
            this.updateOnlineCount(detail.statistics.onlineCount);
            LiveLogger.log("AnchorActivity: uv=", detail.statistics.uv, "; praise=", detail.statistics.praiseCount, "; online=", detail.statistics.onlineCount);
        }
    }

    /**
     * 进入直播间后进行正常逻辑的初始化
     */
    @Override
    public void processNormalLogic() {
        // forceRefreshStyle is set before the chat frame is built on the shared barrage manager.
        // The manager is then bound to this live's cid and UUID and given the frame as its barrage
        // view.
        BarrageManager barrageManager = AnchorManager.getInstance().getBarrageManager();
        barrageManager.forceRefreshStyle = true;
        chatFrame = new ChatFrame(this, barrageManager);
        LiveInfoObject liveInfo = AnchorActivity.this.presenter.getLiveInfo();
        //  初始化弹幕接口
        barrageManager.init(AnchorActivity.this.presenter.getCid(), liveInfo.liveUuid);
        barrageManager.setInteractionSetting(liveInfo.liveInteractionSetting);
        barrageManager.addBarrageView(AnchorActivity.this.chatFrame);
        AnchorActivity.this.chatFrame.setShareToCids(liveInfo.shareToCids);
        // With the new message button the chat frame gets the new style and a fixed 223 by 160dp
        // size; otherwise it inflates the stub at its layout size.
        if(optimizeNewMessageButton) {
            chatFrame.styleConfig = new MessageStyleConfig();
            chatFrame.useNewMessageButton = true;
            int chatWidth = ActivityUtils.dp2px(this, 223.0F);
            int chatHeight = ActivityUtils.dp2px(this, 160.0F);
            chatFrame.inflateWithSize(this.chatStub, chatWidth, chatHeight);
        } else {
            AnchorActivity.this.chatFrame.inflate((ViewStub) findViewById(LiveResources.id.stub_chat));
        }
        boolean isLiving = AnchorActivity.this.isLiving;
        // Before the live starts the chat shows a waiting tip; setLiving switches it into live
        // mode.
        if(isLiving) {
            AnchorActivity.this.chatFrame.setLiving(true);
        } else {
            AnchorActivity.this.chatFrame.showWaitingTip();
            AnchorActivity.this.chatFrame.setLiving(false);
        }
        // Keeps the comment icon and the create info's barrage flag in sync when the chat frame
        // toggles the barrage by itself.
        AnchorActivity.this.chatFrame.barrageChangedListener = new ChatFrame.OnBarrageChangedListener() {
            @Override
            public void onChanged(boolean barrageOn) {
                AnchorActivity.this.commentView.setText(barrageOn ? LiveResources.string.icon_barrage_on : LiveResources.string.icon_barrage_off);
                if (AnchorActivity.this.presenter.getCreateInfo() != null) {
                    AnchorActivity.this.presenter.getCreateInfo().isBarrageOn = barrageOn;
                }
            }
        };

        // The saved barrage choice sets the first icon and visibility; 0 and 8 are View.VISIBLE
        // and View.GONE.
        if (AnchorActivity.this.presenter.getCreateInfo() != null) {
            commentView.setText(AnchorActivity.this.presenter.getCreateInfo().isBarrageOn ? LiveResources.string.icon_barrage_on : LiveResources.string.icon_barrage_off);
            chatFrame.setBarrageVisibility(AnchorActivity.this.presenter.getCreateInfo().isBarrageOn ? 0 : 8);
        }

        updateBeautyButton();


        //弹幕降级策略
        handleBarrageDegrade(AnchorManager.getInstance().barrageDegraded || LiveGrayUtils.isBarrageDegraded());
    }

    /**
     * 新建的直播，不属于恢复的情况，则走正常的直播状态更新流程
     */
    @Override
    public void onUniformLivePublish() {
        // Runs after a newly created live has been published; a recovered live takes the
        // onGetLiveDetail path instead.
        ActionTracker.commit("Live_GroupCreate");

        //创建直播成功
        dismissLoadingDialog();

        // 直播状态心跳上报
        initReportHelper();

        // 显示直播中状态
        updateStatusView(LiveResources.string.dt_lv_live_status_living, LiveResources.drawable.live_living_corner_background, true);

        // 开启计时器
        AnchorManager.getInstance().setTimeCallback(timeCallback);

        isLiving = true;
    }

    //是否使用对话框v2版：防误点功能
    boolean useDialogV2;

    @Override
    public void showRetryDialog(final String message, final int type) {
        // Confirm runs the countdown again with the same type, so a failed republish (type 2)
        // retries publishLive and any other type retries createUniformLive; cancel finishes the
        // page. Neither style can be dismissed outside its buttons, and an empty message falls
        // back to the default retry text.
        if (useDialogV2) {
            dismissConfirmDialog();
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            builder.titleOnly = true;
            builder.titleText = TextUtils.isEmpty(message) ? getString(LiveResources.string.dt_lv_start_retry_message) : message;
            ConfirmDialog.Builder buttonBuilder = builder.setPositiveButton(LiveResources.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startCountdown(type);
                }
            }).setNegativeButton(LiveResources.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            buttonBuilder.cancelable = false;
            confirmDialog = buttonBuilder.build();
            confirmDialog.show();
        } else {
            dismissAlertDialog();
            this.alertDialogBuilder = new DDAppCompatAlertDialog.Builder(this);
            this.alertDialogBuilder
                    .setMessage(TextUtils.isEmpty(message) ? getString(LiveResources.string.dt_lv_start_retry_message) : message)
                    .setPositiveButton(LiveResources.string.sure,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    startCountdown(type);
                                }
                            })
                    .setNegativeButton(LiveResources.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    AnchorActivity.this.finish();
                                }
                            })
                    .show().setCanceledOnTouchOutside(false);
        }

    }

    @Override
    public void showLiveEndDialog(final int messageId, final boolean isLinkMicEnd) {
        ToastUtils.show(LiveResources.string.dt_lv_live_end);
        // The status badge changes to "ended" with the over color and is hidden.
        updateStatusView(LiveResources.string.dt_lv_live_ended, LiveResources.color.taolive_live_over_color, false);

        // After a link-mic end the confirm button opens the data page; otherwise it just finishes
        // the page. Both styles block touches outside the dialog.
        if (useDialogV2) {
            dismissConfirmDialog();
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            builder.titleOnly = true;
            ConfirmDialog.Builder buttonBuilder = builder.setTitle(messageId).setPositiveButton(LiveResources.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (isLinkMicEnd) {
                        //进入详情页
                        presenter.gotoLiveDataPage(null, null, false);
                    } else {
                        AnchorActivity.this.finish();
                    }
                }
            });
            buttonBuilder.cancelable = false;
            confirmDialog = buttonBuilder.build();
            confirmDialog.show();
        } else {
            this.alertDialogBuilder = new DDAppCompatAlertDialog.Builder(this);
            this.alertDialogBuilder.setMessage(messageId).setPositiveButton(LiveResources.string.sure,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            if (isLinkMicEnd) {
                                //进入详情页
                                presenter.gotoLiveDataPage(null, null, false);
                            } else {
                                AnchorActivity.this.finish();
                            }
                        }
                    }).show().setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void showLiveEndDialog(final String message) {
        // Used when the server supplies the end reason as text; confirming always leads to the
        // data page.
        updateStatusView(LiveResources.string.dt_lv_live_ended, LiveResources.color.taolive_live_over_color, false);
        dismissConfirmDialog();
        ConfirmDialog.Builder builder=new ConfirmDialog.Builder(this).setTitle(LiveResources.string.dt_lv_live_end);
        builder.messageText=message;
        confirmDialog = builder.setPositiveButton(LiveResources.string.dt_common_i_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.gotoLiveDataPage(null, null, false);

            }
        }).build();
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Converts the dp value for the current density, so 45 becomes 135px at density 3. A null view
     * is ignored, and the view's layout params must be margin params.
     */
    private void setBottomMargin(View view, int bottomMarginDp) {
        if (view == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = ActivityUtils.dp2px(this, bottomMarginDp);
        view.setLayoutParams(layoutParams);
    }

    /**
     * isRaised picks the raise-hand icon over the connection icon. hideCallView hides the call
     * label and the request red dot, which refreshLinkMicRequestCount updates on later calls.
     */
    private void updateLinkMicButtons(boolean isRaised, boolean hideCallView) {
        if (linkMicCallIconView != null) {
            linkMicCallIconView.setText(isRaised ? LiveResources.string.icon_raise_hand : LiveResources.string.icon_connection);
        }
        if (hideCallView) {
            if (linkMicCallView != null) {
                linkMicCallView.setVisibility(View.GONE);
            }
            if (linkMicRedDot != null) {
                linkMicRedDot.setVisibility(View.GONE);
            }
        }
    }

    final void updateClarityMenu() {
        // Code level 3 shows the high label; every other level shows standard.
        String level = ResourceUtils.getString(presenter.getLiveInfo().codeLevel == 3 ? LiveResources.string.dt_lv_live_level_high : LiveResources.string.dt_lv_live_level_standard);
        if (moreMenu != null) {
            moreMenu.setItemValue("clarity", level);
        }
    }

    /**
     * 关闭重力监控
     */
    final void disableOrientationListener() {
        try {
            if (orientationListener != null) {
                orientationListener.disable();
            }
        } catch (Throwable e) {
            LiveLogger.log(StringUtils.concat(new String[]{"disableOrientationEventListener failed, error=", e.getMessage()}));
        }
    }

    /**
     * Builder of the alert dialog currently shown in the older style. dismissAlertDialog and
     * onDestroy close it through this reference.
     */
    DDAppCompatAlertDialog.Builder alertDialogBuilder;


    /**
     * One call closes both dialog styles: the alert only while the activity is alive, and the
     * confirm dialog always.
     */
    final void dismissAlertDialog() {
        if (alertDialogBuilder != null && ActivityUtils.isAlive(this)) {
            alertDialogBuilder.dismiss();
        }
        dismissConfirmDialog();
    }

    /**
     * 直播状态检测上报辅助
     */
    private void initReportHelper() {
        // Built only once; later calls keep the first helper and its liveUuid and cid. The report
        // callback schedules the tips to hide after 3 seconds, sooner than the configured delay
        // (5s by default) in showNetworkTipsDelayed. It also marks the network as poor and adds a
        // stall notice to the chat.
        if (this.reportStatusHelper == null) {
            this.reportStatusHelper = new AnchorReportStatusHelper(this.presenter.getLiveInfo().liveUuid, this.presenter.getCid(), true, new AnchorReportStatusHelper.OnRealReportAnchorStatusListener() {
                @Override
                public void onReport() {
                    handler.removeMessages(MSG_HIDE_NETWORK_TIPS);
                    handler.sendEmptyMessageDelayed(MSG_HIDE_NETWORK_TIPS, 3000L);
                    showPoorNetwork();
                    showNetworkTipsDelayed();
                    if (chatFrame != null) {
                        chatFrame.addSystemMessage(getString(LiveResources.string.dt_live_anchor_unreliable));
                    }
                }
            });
        }
    }

    /**
     * 是否启用优化新消息按钮A/B Test
     */
    private boolean optimizeNewMessageButton;

    @Override
    public ViewGroup getRootView() {
        return rootContainer;
    }

    @Override
    public RelativeLayout getPreviewParent() {
        // In multi-link mode there is no single preview container, so callers get null.
        return presenter.isEnableMultiLinkMic() ? null : liveContainer;
    }

    @Override
    public ChatFrame getChatFrame() {
        return chatFrame;
    }

    @Override
    public void handleBarrageDegrade(final boolean isDegrade) {
        // No-op while the manager has no barrage manager.
        final BarrageManager barrageManager = AnchorManager.getInstance().getBarrageManager();
        if (barrageManager != null) {
            barrageManager.handleBarrageDegrade(isDegrade);
        }
    }

    @Override
    public void updateStatusView(int stringId, int backgroundId, boolean visible) {
        statusTextView.setText(stringId);
        statusTextView.setBackgroundResource(backgroundId);
        // Hidden uses INVISIBLE, so the status bar keeps its width and the layout does not shift.
        statusView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * States as reported by the presenter; any other value is ignored by onNetworkStateChanged.
     */
    private static final int NETWORK_STATE_POOR = 0;
    private static final int NETWORK_STATE_GENERAL = 1;
    private static final int NETWORK_STATE_GOOD = 2;

    @Override
    public void onNetworkStateChanged(int networkState) {
        switch (networkState) {
            // Good hides the stall tips at once. General changes only the indicator and leaves any
            // tips showing. Poor shows the indicator and tips and also reports to the status
            // helper when it exists.
            case NETWORK_STATE_GOOD:
                netStateIconView.setImageResource(LiveResources.drawable.network_excellent);
                netStateTextView.setText(LiveResources.string.dt_lv_network_good);
                netStateTextView.setTextColor(getResources().getColor(LiveResources.color.network_excellent));
                networkTipsLayout.setVisibility(View.GONE);
                break;
            case NETWORK_STATE_GENERAL:
                netStateIconView.setImageResource(LiveResources.drawable.network_normal);
                netStateTextView.setText(LiveResources.string.dt_lv_network_general);
                netStateTextView.setTextColor(getResources().getColor(LiveResources.color.network_normal));
                break;
            case NETWORK_STATE_POOR:
                showPoorNetwork();
                showNetworkTipsDelayed();
                if (reportStatusHelper != null) {
                    reportStatusHelper.reportPoorNetwork();
                }
                break;
        }
    }

    private void showPoorNetwork() {
        netStateIconView.setImageResource(LiveResources.drawable.network_worse);
        netStateTextView.setText(LiveResources.string.dt_lv_network_poor);
        netStateTextView.setTextColor(getResources().getColor(LiveResources.color.network_worse));
    }

    private void showNetworkTipsDelayed() {
        networkTipsLayout.setVisibility(View.VISIBLE);

        // Delay in seconds comes from config key "anchor_live_stuck_tips_time_android". The string
        // is parsed with 5 as fallback, so "8" gives 8000ms and an unparseable value gives 5000ms.
        // The runnable checks the activity is still alive before touching the view.
        final String tipsSeconds = ConfigManager.getString("anchor_live_stuck_tips_time_android", "5");
        MainThreadHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (ActivityUtils.isAlive(AnchorActivity.this)) {
                    networkTipsLayout.setVisibility(View.GONE);
                }
            }
        }, TimeUnit.SECONDS.toMillis((long) NumberParser.parseInt(tipsSeconds, 5)));
    }

    @Override
    public void updateScreencastStatus(final boolean isScreencasting) {
        // 仅在 Android 5.0 及以上并且配置允许时显示投屏按钮
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && LiveGrayUtils.isGaeGrayFeatureOpen("enable_mcs_screencast_android")) {
            // The button appears only on API 21 or later with the gray feature on. Activated state
            // and icon follow isScreencasting.
            screencastView.setVisibility(View.VISIBLE);
            screencastView.setActivated(isScreencasting);
            screencastView.setText(isScreencasting ? LiveResources.string.XDS_icon_castscreen_off : LiveResources.string.XDS_icon_castscreen);
        } else {
            screencastView.setVisibility(View.GONE);
        }
    }

    /**
     * Latest online count, kept for dialogs that open after the update.
     */
    private long onlineCount;

    /**
     * 更新在线人数
     */
    @Override
    public void updateOnlineCount(final long count) {
        // The counter text only changes while it is visible. The number is still cached and sent
        // to the open list dialog, which receives the list and count, or just the count, depending
        // on its type.
        this.onlineCount = count;
        if (this.onlineCountView != null && this.onlineCountView.getVisibility() == View.VISIBLE) {
            this.onlineCountView.setText(String.valueOf(count));
        }
        if (linkMicDialog != null && linkMicDialog.isShowing()) {
            if (linkMicDialog instanceof LinkMicManageListDialog) {
                ((LinkMicManageListDialog) linkMicDialog).updateList(presenter.getLinkMicListData(), onlineCount);
            } else if (linkMicDialog instanceof OnlineManageListDialog) {
                ((OnlineManageListDialog) linkMicDialog).updateOnlineCount(onlineCount);
            } else if (linkMicDialog instanceof LinkMicManageListDialogV2) {
                ((LinkMicManageListDialogV2) linkMicDialog).updateOnlineCount(onlineCount);
            }
        }
    }

    @Override
    public void updateWatchCount(final int count) {
        if(this.watchCountView != null) {
            this.watchCountView.setText(String.valueOf(count));
        }
    }

    /**
     * 更新点赞数量
     */
    @Override
    public void updatePraiseCount(final long count) {
        // The praise icon pulses on every update after a 300ms start offset, even when the count
        // has not changed.
        if (this.praiseView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, LiveResources.anim.live_anim_praise);
            animation.setStartOffset(TimeUnit.MILLISECONDS.toMillis(300L));
            this.praiseView.startAnimation(animation);
        }
        if (this.praiseCountView != null) {
            // The increment is the new count minus the number shown, with unparseable text counted
            // as 0. For example, showing 120 and receiving 125 floats "+5"; equal or lower counts
            // only replace the text.
            long diffValue = count - NumberParser.parseLong(this.praiseCountView.getText().toString(), 0L);
            this.praiseCountView.setText(String.valueOf(count));
            if (diffValue > 0) {
                if (this.praiseAnimView != null) {
                    this.praiseAnimView.setText(StringUtils.concat(new String[]{"+", String.valueOf(diffValue)}));
                    final Animation animSet = AnimationUtils.loadAnimation(this, LiveResources.anim.live_anim_praise_count);
                    animSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public final void onAnimationStart(final Animation animation) {
                            AnchorActivity.this.praiseAnimView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public final void onAnimationEnd(final Animation animation) {
                            AnchorActivity.this.praiseAnimView.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public final void onAnimationRepeat(final Animation animation) {
                        }
                    });
                    this.praiseAnimView.startAnimation(animSet);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The shared click handler runs for every view, then any tap before the live starts only
        // shows the not-started toast.
        ActivityProvider.handleViewClick(v);
        if (!this.isLiving) {
            ToastUtils.show(LiveResources.string.dt_lv_live_unstart);
            return;
        }

        int id = v.getId();
        if (id == LiveResources.id.iv_back) {
            onBackPressed();
        } else if (id == LiveResources.id.tv_stop) {
            // Ending needs the network, so offline taps only show a toast. The V2 dialog has a red
            // "end" button wired to endLiveAndFinish; the older alert calls closeLiveAndFinish.
            // Both stop the live through AnchorManager and finish.
            StatTracker.track(EVENT_MCS_LIVE_STREAM_STOP_CLICK);
            // 网络不可用时提示
            if(!ActivityUtils.isNetworkConnected(getActivity())) {
                ToastUtils.show(LiveResources.string.dt_live_network_unavailable_tips);
            } else {
                if (useDialogV2) {
                    dismissConfirmDialog();
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(AnchorActivity.this).setTitle(LiveResources.string.dt_lv_stop_live)
                            .setMessage(LiveResources.string.dt_lv_stop_live_confirm).setPositiveButton(LiveResources.string.dt_common_end, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    endLiveAndFinish();
                                }
                            }).setPositiveButtonColor(getResources().getColor(LiveResources.color.live_confirm_red_color))
                          .setNegativeButton(LiveResources.string.cancel, null);
                    builder.cancelable = false;
                    confirmDialog = builder.build();
                    confirmDialog.show();

                } else {
                    dismissAlertDialog();
                    this.alertDialogBuilder = new DDAppCompatAlertDialog.Builder(this);
                    this.alertDialogBuilder.setMessage(LiveResources.string.dt_lv_stop_live_confirm)
                            .setPositiveButton(LiveResources.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialog, final int which) {
                                    closeLiveAndFinish();
                                }
                            }).setNegativeButton(LiveResources.string.cancel, null).show().setCanceledOnTouchOutside(false);

                }

            }
            SpmTracker.getTracker().uploadClickPropsWithSpmD("Stop");
        } else if (id == LiveResources.id.tv_comment) {
            // A comment-disabled interaction setting blocks the toggle. Otherwise the chat frame
            // flips the barrage and the toast, icon and create info follow the new state.
            LiveInfoObject liveInfoObject = AnchorManager.getInstance().liveInfo;
            if (liveInfoObject != null && liveInfoObject.liveInteractionSetting != null && liveInfoObject.liveInteractionSetting.disableComment) {
                ToastUtils.show(LiveResources.string.dt_live_comment_disable_tips);
            } else {
                if (chatFrame != null) {
                    boolean isBarrageOn = chatFrame.toggleBarrage();
                    ToastUtils.show(isBarrageOn ? LiveResources.string.dt_lv_live_barrage_on : LiveResources.string.dt_lv_live_barrage_off);
                    commentView.setText(isBarrageOn ? LiveResources.string.icon_barrage_on : LiveResources.string.icon_barrage_off);
                    if (this.presenter.getCreateInfo() != null) {
                        this.presenter.getCreateInfo().isBarrageOn = isBarrageOn;
                    }
                }
                // The status parameter is "0" when the create info says the barrage is on and "1"
                // otherwise, including when the create info is null.
                TrackingHelper.clickWithParam("BarrageSwitch", "status", this.presenter.getCreateInfo() != null && this.presenter.getCreateInfo().isBarrageOn ? "0" : "1");
            }
        } else if (id == LiveResources.id.tv_camera) {
            // Camera switching is refused while screencasting, and in multi-link mode while the
            // camera is closed.
            if (this.presenter.isScreencasting()) {
                ToastUtils.show(LiveResources.string.dt_live_switch_camera_disable);
            } else if (this.presenter.isEnableMultiLinkMic() && !this.presenter.isCameraOpen()) {
                ToastUtils.show(LiveResources.string.dt_live_link_close_camera_switch_tips);
            } else {
                this.presenter.switchCamera();
            }
        } else if (id == LiveResources.id.tv_link) {
            this.presenter.nav2LiveLinkList();
        } else if (id == LiveResources.id.tv_beauty) {
            if (this.presenter.isScreencasting()) {
                ToastUtils.show(LiveResources.string.dt_live_switch_beauty_disable);
            } else if (this.presenter.isEnableMultiLinkMic() && !this.presenter.isCameraOpen()) {
                ToastUtils.show(LiveResources.string.dt_live_link_close_camera_beauty_tips);
            } else {
                this.presenter.switchBeauty();
                updateBeautyButton();
            }
        } else if (id == LiveResources.id.layout_linkmic_call) {
            // Order of checks: a live that may not use link-mic gets the pay dialog, a live that
            // does not support it gets a toast, and otherwise the manage list opens. Multi-link
            // mode uses the V2 dialog fed by the link-mic client; single mode uses V1 with the
            // request list, online count and link start time.
            if (!this.presenter.allowLinkMic()) {
                dismissConfirmDialog();
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
                builder.titleOnly = true;
                confirmDialog =
                        builder.setTitle(LiveResources.string.dt_live_pay_for_use_vas)
                                .setPositiveButton(LiveResources.string.dt_live_go_to_pay, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SpmTracker.getTracker().uploadClickPropsWithSpmD("GoToPay");
                                presenter.nav2CommerceH5Page();
                            }
                        }).setNegativeButton(LiveResources.string.dt_common_i_know, null).build();
                confirmDialog.show();
            } else if (!this.presenter.supportLinkMic()) {
                ToastUtils.show(LiveResources.string.dt_live_not_support_link_mic);
            } else {
                dismissLinkMicDialog();
                final boolean isLandscape = ActivityProvider.isLandscape(this);
                final LiveInfoObject liveInfo = this.presenter.getLiveInfo();
                if (this.presenter.isEnableMultiLinkMic()) {
                    linkMicDialog = new LinkMicManageListDialogV2(this, isLandscape);
                    ((LinkMicManageListDialogV2) linkMicDialog).linkMicClient = presenter.getLinkMicClientInterface();
                    ((LinkMicManageListDialogV2) linkMicDialog).updateOnlineCount(onlineCount);
                    LinkMicManageListDialogV2 dialogV2 = (LinkMicManageListDialogV2) linkMicDialog;
                    dialogV2.cid = this.presenter.getCid();
                    dialogV2.liveUuid = liveInfo.liveUuid;
                } else {
                    linkMicDialog = new LinkMicManageListDialog(this, this.userNamePlugin, isLandscape, true, true);
                    ((LinkMicManageListDialog) linkMicDialog).updateList(presenter.getLinkMicListData(), onlineCount);
                    ((LinkMicManageListDialog) linkMicDialog).setLiveInfo(this.presenter.getCid(), liveInfo.liveUuid);
                    ((LinkMicManageListDialog) linkMicDialog).linkStartTime = linkMicStartTime;
                }
                // The dialog reports clicks back through onLinkMicClick. Opening it also hides the
                // request red dot.
                this.linkMicDialog.dialogListener = this;
                linkMicDialog.show();

                //当用户查看连麦列表时，不再显示小红点。
                linkMicRedDot.setVisibility(View.GONE);

                SpmTracker.getTracker().uploadClickPropsWithSpmD("GoLiveList");
            }
        } else if (id == LiveResources.id.layout_linkmic_close) {
            showStopLinkMicDialog("stopLinkMicInClose");
        } else if (id == LiveResources.id.tv_more) {
            if (moreMenu != null) {
                moreMenu.show();
            }
        } else if (id == LiveResources.id.live_container) {
            // Taps on the preview area go to the touch helper and close the more-menu.
            this.touchHelper.handleClick();
            hideMoreMenu();
        } else if (id == LiveResources.id.layout_linkmic && LiveGrayUtils.isLinkMicSwitchOn()) {
            // 点击连麦大画面布局
            List<DtActionSheetItemBuilder> actions = new ArrayList<>();
            // Only when the link-mic switch gray flag is on; without it, taps on the link layout
            // do nothing. Sheet rows are 0 the header (not clickable), 1 swap windows, 2 stop the
            // link and 3 cancel, which does nothing.
            actions.add(new DtActionSheetItemBuilder(this).setStyle(new ActionSheetHeaderStyle()).setContentText(LiveResources.string.dt_live_link_mic_setting).setClickable(false));
            actions.add(new DtActionSheetItemBuilder(this).setStyle(new ActionSheetNormalStyle()).setContentText(
                    isLinkMicFullScreen ? LiveResources.string.dt_live_swich_link_anchor_full_screen : LiveResources.string.dt_live_swich_link_full_screen).setFootnoteText(
                    LiveResources.string.dt_live_switch_apply_all).setClickable(true));
            actions.add(new DtActionSheetItemBuilder(this).setStyle(new ActionSheetDangerStyle()).setContentText(LiveResources.string.dt_live_stop_link_mic).setClickable(true));
            actions.add(new DtActionSheetItemBuilder(this).setStyle(new ActionSheetNormalStyle()).setContentText(LiveResources.string.dt_common_cancel).setClickable(true));
            new DtBottomSheetDialogFragment.Builder(this, getSupportFragmentManager()).setItems(
                    actions,
                    new DtBottomSheetDialogFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            switch (position) {
                                case 1:
                                    // 切换连麦大小画面
                                    toggleLinkMicFullScreen();
                                    break;
                                case 2:
                                    // 关闭连麦
                                    showStopLinkMicDialog("stopLinkMicInBottomSheet");
                                    break;
                            }
                        }
                    }).setCancelable(true).show();
            // The swap guide is hidden once the anchor has used the link layout.
            linkMicGuideLayout.setVisibility(View.GONE);
        } else if (id == LiveResources.id.online_count_check) {
            // 直播详情点击在线人数，显示底部在线成员列表
            // 小红点已读，下次不再显示
            OnlineRedDotHelper.markShown();
            // 消除在线人数红点
            if (onlineRedDot != null) {
                onlineRedDot.setVisibility(View.GONE);
            }
            dismissLinkMicDialog();
            boolean isLandscape = ActivityProvider.isLandscape(this);
            final LiveInfoObject liveInfo = presenter.getLiveInfo();
            // The online list is also stored as linkMicDialog, so updateOnlineCount reaches it
            // while it is open; its punch presenter is attached after it is shown.
            OnlineManageListDialog onlineManageListDialog = new OnlineManageListDialog(this, userNamePlugin, isLandscape, true);
            linkMicDialog = onlineManageListDialog;
            onlineManageListDialog.updateOnlineCount(onlineCount);
            onlineManageListDialog.setLiveInfo(presenter.getCid(), liveInfo.liveUuid);
            linkMicDialog.dialogListener = this;
            linkMicDialog.show();
            onlineManageListDialog.punchAnchorPresenter = presenter.getPunchAnchorPresenter();
            TrackingHelper.click("OnlineList");
        } else if (id == LiveResources.id.tv_screencast) {
            // Screencasting needs presenter support; otherwise only a toast is shown.
            if (!presenter.supportScreencast()) {
                ToastUtils.show(LiveResources.string.dt_live_not_support_screencast);
            } else {
                presenter.handleScreencast(this);
            }
        }

    }

    /**
     * 更新美颜按钮状态&文案
     */
    private void updateBeautyButton() {
        // The button is hidden when the gray switch hides it. Otherwise it shows for a live that
        // is not high code (missing live info counts as not high), or when HD beauty was chosen at
        // creation and is not ignored. For example, code level 3 without HD beauty hides it.
        boolean isVisible = false;
        if (!LiveGrayUtils.isBeautyButtonHidden()) {
            // 非高清直播
            boolean isNotHighCode = presenter.getLiveInfo() == null ||
                    presenter.getLiveInfo().codeLevel != 3;
            // 创建时开启了高清美颜
            boolean isEnableHDBeauty = presenter.getCreateInfo() != null
                    && presenter.getCreateInfo().isEnableHDBeauty
                    && !LiveGrayUtils.isHdBeautyIgnored();
            if (isNotHighCode || isEnableHDBeauty) {
                isVisible = true;
            }
        }
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        beautyView.setVisibility(visibility);

        // The enabled icon needs the button to be visible and beauty to be on; the text color is
        // always white.
        final boolean isBeautyEnable = isVisible && presenter.isBeautyEnable();
        // 处理颜色状态
        int colorId = LiveResources.color.text_color_white;
        beautyView.setTextColor(ResourceUtils.getColor(colorId));
        // 处理图标状态
        beautyView.setText(isBeautyEnable ? LiveResources.string.XDS_SmileBeauty : LiveResources.string.XDS_Smile);
    }


    /**
     * 隐藏更多菜单
     */
    final void hideMoreMenu() {
        if (moreMenu != null) {
            moreMenu.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until the live is running, so the countdown cannot be left with the
        // back key.
        if (!isLiving) {
            return;
        }
        SpmTracker.getTracker().uploadClickPropsWithSpmD("Back");
        // Multi-link mode leaves without a prompt. Single mode with a linked peer asks first.
        if (this.presenter.isEnableMultiLinkMic()) {
            handleBackExit();
            return;
        }
        if (hasLinkMicUser()) {
            if (useDialogV2) {
                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
                builder.titleOnly = true;
                builder.setTitle(LiveResources.string.dt_live_exit_fullscreen_tips).setPositiveButton(LiveResources.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handleBackExit();

                    }
                }).setNegativeButton(LiveResources.string.cancel, null).build().show();
            } else {
                new DDAppCompatAlertDialog.Builder(getActivity()).setMessage(LiveResources.string.dt_live_exit_fullscreen_tips)
                        .setPositiveButton(LiveResources.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleBackExit();
                            }
                        }
                        ).setNegativeButton(LiveResources.string.cancel, null).show();
            }

        } else {
            handleBackExit();
        }
    }




    private void handleBackExit() {
        // The preference is written the first time the warning is acknowledged; after that,
        // leaving goes straight to the floating window.
        final boolean shown = PreferenceHelper.getBoolean("show_live_float_view");
        if (shown) {
            // 不再显示小直播面板提示窗口
            minimizeToFloatWindow();
        } else {
            // 小直播提示框
            showSmallViewWarning();
        }
    }

    private void minimizeToFloatWindow() {
        // Where the platform needs overlay permission, the helper checks it before showing;
        // otherwise the small view opens directly.
        if (FloatWindowUtil.needRequestPermission()) {
            FloatWindowHelper.showSmallViewWithPermissionCheck(this);
        } else {
            showSmallView();
        }
    }

    //展示小窗warning，添加不再提醒功能。
    private void showSmallViewWarning() {
        LiveLogger.log("showToSmallWarningDialog");
        if (useDialogV2) {
            dismissConfirmDialog();
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
            builder.titleOnly = true;
            ConfirmDialog.Builder buttonBuilder = builder.setTitle(LiveResources.string.dt_live_switch_small_view_warning).setPositiveButton(LiveResources.string.dt_common_i_know, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // 不再显示小直播面板提示窗口
                    PreferenceHelper.putBoolean("show_live_float_view", true);
                    minimizeToFloatWindow();
                }
            });
            buttonBuilder.cancelable = false;
            confirmDialog = buttonBuilder.build();
            confirmDialog.show();

        } else {
            dismissAlertDialog();
            this.alertDialogBuilder = new DDAppCompatAlertDialog.Builder(this);
            this.alertDialogBuilder.setMessage(LiveResources.string.dt_live_switch_small_view_warning)
                    .setPositiveButton(LiveResources.string.dt_common_i_know,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // 不再显示小直播面板提示窗口
                                    PreferenceHelper.putBoolean("show_live_float_view", true);
                                    minimizeToFloatWindow();
                                }
                            })
                    .show().setCanceledOnTouchOutside(false);

        }
    }

    /**
     * True once the page is leaving so the floating small view can carry the live on. finish then
     * schedules the small view, and onDestroy skips releasing AnchorManager.
     */
    boolean smallViewPending;
    private static final int MSG_SHOW_SMALL = 0x01;
    private static final int MSG_HIDE_NETWORK_TIPS = 0x04;

    /**
     * The flag is set before finish, so finish schedules the small view 500ms later and onDestroy
     * keeps AnchorManager alive.
     */
    @NeedsPermission("android.permission.SYSTEM_ALERT_WINDOW")
    public final void showSmallView() {
        handler.removeMessages(MSG_SHOW_SMALL);
        smallViewPending = true;
        finish();
    }

    /**
     * Both end paths stop the live on the manager before finishing, so the small-view path in
     * onDestroy can tell the live is over.
     */
    public final void endLiveAndFinish() {
        AnchorManager.getInstance().stopLive();
        finish();
    }

    public final void closeLiveAndFinish() {
        AnchorManager.getInstance().stopLive();
        finish();
    }

    private ViewGroup rootContainer;
    ConfirmDialog confirmDialog;

    /**
     * The reference is cleared after dismissing, so a second call is a no-op and a new dialog can
     * take its place.
     */
    final void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public void initTipControllerContainer(AnchorTipController tipController) {
        // Tips are placed full width at the bottom of the root container, 90dp above the edge with
        // the common side margins.
        tipController.containerProvider = new AnchorTipController.ContainerProvider(){

            @Override
            public Activity getActivity() {
                return AnchorActivity.this;
            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.leftMargin = Dimens.commonMargin;
                params.rightMargin = Dimens.commonMargin;
                params.bottomMargin = ActivityUtils.dp2px(AnchorActivity.this, 90.0F);
                return params;
            }

            @Override
            public ViewGroup getContainer() {
                return rootContainer;
            }
        };
    }

    @Override
    public void refreshLinkMicRequestCount(int requestCount) {
        // With no linked peer the call label reads "manage" in white; with one it reads "in link"
        // in the theme color.
        if (!hasLinkMicUser()) {

            linkMicCallView.setText(LiveResources.string.dt_live_link_mic_action_manage);
            linkMicCallView.setTextColor(ResourceUtils.getColor(LiveResources.color.ui_common_level1_white_text_color));
            linkMicCallIconView.setTextColor(ResourceUtils.getColor(LiveResources.color.ui_common_level1_white_text_color));
        } else {
            linkMicCallIconView.setTextColor(ResourceUtils.getColor(LiveResources.color.ui_common_theme_text_color));
            linkMicCallView.setTextColor(ResourceUtils.getColor(LiveResources.color.ui_common_theme_text_color));
            linkMicCallView.setText(LiveResources.string.dt_lv_linkmic_in_linkmic_on);
        }

        // While the V1 manage list is open the dot stays hidden, since the requests are visible
        // there.
        if((linkMicDialog instanceof LinkMicManageListDialog) && linkMicDialog.isShowing()) {
            //因为用户在查看连麦对话框，所以不在小红点上进行更新。
            linkMicRedDot.setVisibility(View.GONE);
        }else  {
            // A hidden dot reappears showing only new requests: from 2 to 5 shows "3". A visible
            // dot shows the full count (6 shows "6"). A count of 0 or less hides it, and a hidden
            // dot stays hidden when the count did not grow.
            if(linkMicRedDot.getVisibility() == View.GONE && requestCount > linkMicRequestCount) {
                linkMicRedDot.setVisibility(View.VISIBLE);
                linkMicRedDot.setText(String.valueOf(requestCount - linkMicRequestCount));
            } else if(requestCount > 0 && linkMicRedDot.getVisibility() == View.VISIBLE){
                linkMicRedDot.setText(String.valueOf(requestCount));
            }else if(requestCount <= 0) {
                linkMicRedDot.setVisibility(View.GONE);
            }
        }
        // Stored after the comparison, so the next call measures growth from this count.
        linkMicRequestCount = requestCount;
    }

    @Override
    public void refreshLinkMicListData(List<Long> list) {
        // Only the V1 manage list shows the raw request list; other dialogs ignore it.
        if((linkMicDialog instanceof LinkMicManageListDialog) && linkMicDialog.isShowing()) {
            ((LinkMicManageListDialog) linkMicDialog).updateList(list, onlineCount);
        }
    }

    @Override
    public void onFansAccept(LinkMicConfUserModel conferee, boolean isStatusChanged) {
        // A videoStatus of "1" means the camera is closed; any other value, or one that does not
        // parse, is read as open.
        boolean isCameraOpen = !(1 == NumberParser.parseInt(conferee.videoStatus, 0));
        handleFansAccept(conferee.userId, isCameraOpen, isStatusChanged);
    }

    @Override
    public void onFansAccept(LiveMember member, boolean isStatusChanged) {
        handleFansAccept(member.getUid(), member.isCameraOpen(), isStatusChanged);
    }


    private void handleFansAccept(String peerId, boolean isCameraOpen, boolean isStatusChanged) {
        // Multi-link members are handled by LiveView, so this method only serves the single-peer
        // layout.
        if (this.presenter.isEnableMultiLinkMic()) {
            return;
        }
        // A status change of an already linked peer only swaps between video and avatar.
        if(isStatusChanged) {
            LiveLogger.log("[mcs] onFansAccept memberStatus changed");
            updatePreviewVisibility(!isCameraOpen);
            return;
        }
        // A new link records its start time, shows the link layout and loads the peer's profile so
        // the avatar is ready if the camera is off. The ID falls back to 0 when it does not parse.
        linkMicStartTime = System.currentTimeMillis();
        // 显示连麦布局
        linkMicLayout.setVisibility(View.VISIBLE);
        long peerUid = NumberParser.parseLong(peerId, 0L);
        // 头像提前显示
        ContactInterface.getInstance().fetchUserProfile(peerUid, new ApiEventListener() {
            @Override
            public final void onDataReceived(final Object result) {
                final UserProfileObject user = (UserProfileObject) result;
                if (user != null) {
                    LiveLogger.log("AnchorActivity-onDataReceived: nick=", user.nick, ";id=", user.avatarMediaId);
                    final AvatarImageView avatar = (AvatarImageView) findViewById(LiveResources.id.iv_avatar_link_mic);
                    avatar.setAvatar(user.nick, user.avatarMediaId);
                    if(AnchorActivity.this.avatarFullView!=null) {
                        AnchorActivity.this.avatarFullView.setAvatar(user.nick, user.avatarMediaId);
                    }
                }
            }

            @Override
            public final void onException(final String code, final String reason) {
                LiveLogger.log("AnchorActivity-onException: ", code, ";", reason);
            }

            @Override
            public final void onProgress(final Object data, final int progress) {
            }
        });
        // Sizes are reset before the visibility update, then the swap guide is scheduled and open
        // dialogs close.
        resetPreviewSizes();
        updatePreviewVisibility(!isCameraOpen);
        showLinkMicSwitchGuide();
        dismissLinkMicDialog();
    }

    private void updatePreviewVisibility(boolean showAvatar) {
        // Camera off shows the avatar in whichever window holds the peer: the full-screen avatar
        // replaces liveContainer, or the small avatar replaces remoteLiveContainer. Camera on
        // reverses this. Nothing changes without a linked peer or in multi-link mode.
        if(hasLinkMicUser() && !this.presenter.isEnableMultiLinkMic()) {
            if(showAvatar) {
                if(this.isLinkMicFullScreen) {
                    this.liveContainer.setVisibility(View.GONE);
                    this.avatarFullView.setVisibility(View.VISIBLE);
                } else {
                    remoteLiveContainer.setVisibility(View.GONE);
                    avatarLayout.setVisibility(View.VISIBLE);
                }
            } else if(this.isLinkMicFullScreen) {
                this.liveContainer.setVisibility(View.VISIBLE);
                this.avatarFullView.setVisibility(View.GONE);
            } else {
                avatarLayout.setVisibility(View.GONE);
                remoteLiveContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLinkMicSwitchGuide() {
        if(!LiveGrayUtils.isLinkMicSwitchOn()) {
            return;
        }
        // 展示过直接返回
        boolean shown = !GlobalPrefs.getBoolean("sp_key_live_link_mic_switch_guide", true);
        if(shown) {
            return;
        }
        // 标记展示过
        GlobalPrefs.putBoolean("sp_key_live_link_mic_switch_guide", false);
        linkMicLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if(ActivityUtils.isAlive(AnchorActivity.this)) {
                    linkMicGuideLayout.setVisibility(View.VISIBLE);
                }
            }
        }, TimeUnit.SECONDS.toMillis(2L));
    }

    /**
     * 关闭弹窗
     */
    private void dismissLinkMicDialog() {
        // The confirm dialog is closed too, so no link confirmation stays open over a changed
        // state.
        if (linkMicDialog != null) {
            linkMicDialog.dismiss();
        }
        dismissConfirmDialog();
    }

    @Override
    public void onFansReject(long peerId) {
        // Single mode only: the link layout is hidden and the rejection toast is shown for that
        // peer.
        if (this.presenter.isEnableMultiLinkMic()) {
            return;
        }
        linkMicLayout.setVisibility(View.GONE);
        DingTalkUtils.showLinkMicTimeoutToast(this, peerId,
                getString(LiveResources.string.dt_live_link_mic_invite_rejected));
    }

    @Override
    public void onPeerEndLinkMic(String peerId, boolean peerUserIsLive) {
        // In multi-link mode a pending confirm is closed, and a toast appears only when
        // peerUserIsLive is false.
        if (this.presenter.isEnableMultiLinkMic()) {
            dismissConfirmDialog();
            if (!peerUserIsLive) {
                long peerUid = NumberParser.parseLong(peerId, 0L);
                DingTalkUtils.showLinkMicRefuseToast(this, peerUid,
                        LiveResources.string.dt_live_link_mic_end);
            }
            return;
        }
        dismissAlertDialog();

        // An end event for a peer other than the current one is ignored. When no peer is recorded,
        // every event is applied.
        String currentPeerId = getPeerUserId();
        if (!TextUtils.isEmpty(currentPeerId) && !TextUtils.equals(currentPeerId, peerId)) {
            LiveLogger.log("[mcs] AnchorActivity-onPeerEndLinkMic: end others");
            return;
        }
        linkMicStartTime = 0;
        linkMicLayout.setVisibility(View.GONE);
        long peerUid = NumberParser.parseLong(peerId, 0L);
        // Only when peerUserIsLive is false does the page leave full screen and show the end
        // toast.
        if (!peerUserIsLive) {
            // 退出全屏
            exitLinkMicFullScreen();
            DingTalkUtils.showLinkMicRefuseToast(this, peerUid,
                    LiveResources.string.dt_lv_linkmic_end);
        }
    }

    @Override
    public void onEndLinkMic() {
        // The single-peer layout returns to normal before the link start time is cleared.
        if (!presenter.isEnableMultiLinkMic()) {
            exitLinkMicFullScreen();
        }
        linkMicStartTime = 0;
    }

    private void exitLinkMicFullScreen() {
        // The small container's child (the view that toggleLinkMicFullScreen moved there) goes
        // back into liveContainer after both containers are cleared. Avatars are hidden and the
        // presenter is told to render into liveContainer again.
        if(isLinkMicFullScreen) {
            isLinkMicFullScreen = false;
            // 连麦方的view
            View previewView = remoteLiveContainer.getChildAt(0);
            remoteLiveContainer.removeAllViews();
            liveContainer.removeAllViews();
            liveContainer.setVisibility(View.VISIBLE);
            this.avatarFullView.setVisibility(View.GONE);
            avatarLayout.setVisibility(View.GONE);
            // 更新连麦流的渲染控件
            this.presenter.switchToFans(false, liveContainer);
            // 把连麦流的渲染控件添加到小窗口
            addPreviewToLayout(previewView, false, liveContainer);
        }
    }

    /**
     * What codes from the list dialogs: obj is a Long user ID for accept, refuse and invite, and a
     * LiveMember for ending a link.
     */
    private static final int MSG_ACCEPT_CLICK = 0;
    private static final int MSG_REFUSE_CLICK = 2;
    private static final int MSG_INVITE_CLICK = 3;
    private static final int MSG_END_LINK_CLICK = 6;

    @Override
    public void onLinkMicClick(Message message) {
        if(message == null) {
            return;
        }
        LiveLogger.log("[mcs] AnchorActivity onLinkMicClick what=", message.what,"; obj=", message.obj);
        // Accept, single mode: tapping the linked peer offers to stop the link, an existing link
        // or invite asks first, and otherwise the link starts. Multi mode asks first only when
        // needShowLinkMicAnother is true.
        switch (message.what) {
            // 接受按钮点击事件
            case MSG_ACCEPT_CLICK:
                if (message.obj instanceof Long) {
                    String peerId = String.valueOf(message.obj);
                    if(this.presenter.isEnableMultiLinkMic()) {
                        if(this.presenter.needShowLinkMicAnother()) {
                            showEndLinkMicDialog(peerId);
                        } else {
                            startLinkMic(String.valueOf(message.obj));
                        }
                    } else if (TextUtils.equals(peerId, getPeerUserId())) {
                        showStopLinkMicDialog("stopLinkMicInInviteList");
                    } else if (hasLinkMicOrInviting()) {
                        showEndLinkMicDialog(peerId);
                    } else {
                        startLinkMic(peerId);
                    }
                }
                break;
            // 取消连麦
            case MSG_REFUSE_CLICK:
                if (message.obj instanceof Long) {
                    String peerId = String.valueOf(message.obj);
                        // Refusing cancels the pending request or invite for that ID.
                        this.presenter.cancelLinkMic(peerId);
                }
                break;
            // 结束与某成员的连麦
            case MSG_END_LINK_CLICK:
                if(message.obj instanceof LiveMember) {
                    final LiveMember member = (LiveMember) message.obj;
                    // Multi-link mode ends only the chosen member by UID; the single-peer styles
                    // end the single link.
                    dismissAlertDialog();
                    String userNick = member.getAgent().userNick;
                    if (this.presenter.isEnableMultiLinkMic()) {
                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity())
                                .setTitle(LiveResources.string.dt_live_stop_link_mic);
                        builder.messageText = getString(LiveResources.string.dt_live_end_link_confirm, userNick);
                        confirmDialog = builder.setPositiveButtonText(getString(LiveResources.string.dt_common_end), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SpmTracker.getTracker().uploadClickPropsWithSpmD("stopLinkMicInClose");
                                        presenter.endLinkMic(member.getUid());
                                    }
                                }).setNegativeButton(LiveResources.string.cancel, null)
                                .setPositiveButtonColor(getActivity().getResources().getColor(LiveResources.color.live_confirm_red_color)).build();
                        confirmDialog.show();
                    } else if (useDialogV2) {
                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
                        builder.titleOnly = true;
                        builder.titleText = getString(LiveResources.string.dt_live_end_link_confirm, userNick);
                        confirmDialog = builder.setPositiveButtonText(getString(LiveResources.string.dt_common_end), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                SpmTracker.getTracker().uploadClickPropsWithSpmD("stopLinkMicInClose");
                                presenter.endLinkMic();
                            }
                        }).setNegativeButton(LiveResources.string.cancel, null).build();
                        confirmDialog.show();
                    } else {
                        alertDialogBuilder = new DDAppCompatAlertDialog.Builder(getActivity());
                        alertDialogBuilder.setMessage(getString(LiveResources.string.dt_live_end_link_confirm, userNick))
                                .setPositiveButton(getString(LiveResources.string.dt_common_end), new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialog, final int which) {
                                        SpmTracker.getTracker().uploadClickPropsWithSpmD("stopLinkMicInClose");
                                        presenter.endLinkMic();
                                    }
                                })
                                .setNegativeButton(LiveResources.string.cancel, null)
                                .show();
                    }
                }
                break;
            // 邀请连麦
            case MSG_INVITE_CLICK:
                if (message.obj instanceof Long) {
                    String peerId = String.valueOf(message.obj);

                    // Invite, multi mode: an already linked member only gets a toast. Single mode
                    // ignores inviting the current peer.
                    if(this.presenter.isEnableMultiLinkMic()) {
                        if (this.presenter.isLinkMicOn(peerId)) {
                            ToastUtils.show(LiveResources.string.dt_lv_linkmic_in_linkmic);
                        } else if(this.presenter.needShowLinkMicAnother()) {
                            showEndLinkMicDialog(peerId);
                        } else {
                            startLinkMic(peerId);
                        }
                    } else if (TextUtils.equals(peerId, getPeerUserId())) {
                        LiveLogger.log("Invite the linking user");
                    } else if (hasLinkMicOrInviting()) {
                        showEndLinkMicDialog(peerId);
                    } else {
                        startLinkMic(peerId);
                    }
                }
                break;
        }
    }

    private boolean hasLinkMicOrInviting() {
        // Single mode counts a linked peer or an invite still waiting on AnchorManager.
        return isMultiLinkMicEnabled() ? presenter.hasLinkMicOrInvitingUser() : !TextUtils.isEmpty(getPeerUserId()) || AnchorManager.getInstance().hasInvitingUser();
    }

    /**
     * 显示结束连麦的警告框
     *
     * @param peerId 接受连线用户的uid
     */
    private void showEndLinkMicDialog(final String peerId) {
        if (useDialogV2) {
            dismissConfirmDialog();
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
            builder.titleOnly = true;
            confirmDialog = builder.setTitle(LiveResources.string.dt_live_linkmic_end_warning_msg).setPositiveButton(LiveResources.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if(AnchorActivity.this.presenter.isEnableMultiLinkMic()) {
                        String peerId = presenter.getPeerUserId();
                        if(!TextUtils.isEmpty(peerId)) {
                            // 关闭旧链接
                            AnchorActivity.this.presenter.endLinkMic(peerId);
                        }
                    } else {
                        // 挂断主麦和取消邀请都为cancel
                        AnchorActivity.this.presenter.endLinkMic();
                        String invitingUserId = null;
                        long invitingUid = AnchorManager.getInstance().getInvitingUserId();
                        if (invitingUid > 0L) {
                            invitingUserId = String.valueOf(invitingUid);
                        }

                        if (!TextUtils.isEmpty(invitingUserId)) {
                            AnchorActivity.this.presenter.cancelLinkMic(invitingUserId);
                        }
                    }
                    startLinkMic(peerId);
                }
            }).setNegativeButton(LiveResources.string.cancel, null).build();
            confirmDialog.show();

        } else {
            dismissAlertDialog();
            this.alertDialogBuilder = new DDAppCompatAlertDialog.Builder(getActivity());
            this.alertDialogBuilder.setMessage(LiveResources.string.dt_live_linkmic_end_warning_msg)
                    .setPositiveButton(LiveResources.string.sure,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(
                                        final DialogInterface dialog, final int which) {

                                    if(AnchorActivity.this.presenter.isEnableMultiLinkMic()) {
                                        String peerId = presenter.getPeerUserId();
                                        if(!TextUtils.isEmpty(peerId)) {
                                            // 关闭旧链接
                                            AnchorActivity.this.presenter.endLinkMic(peerId);
                                        }
                                    } else {
                                        // 挂断主麦和取消邀请都为cancel
                                        AnchorActivity.this.presenter.endLinkMic();
                                        String invitingUserId = null;
                                        long invitingUid = AnchorManager.getInstance().getInvitingUserId();
                                        if (invitingUid > 0L) {
                                            invitingUserId = String.valueOf(invitingUid);
                                        }

                                        if (!TextUtils.isEmpty(invitingUserId)) {
                                            AnchorActivity.this.presenter.cancelLinkMic(invitingUserId);
                                        }
                                    }
                                    startLinkMic(peerId);
                                }
                            })
                    .setNegativeButton(LiveResources.string.cancel,
                            null).show();
        }
    }

    /**
     * 接受连麦邀请
     *
     * @param peerId
     */
    private void startLinkMic(final String peerId) {
        // Empty IDs are ignored. In multi-link mode 9 or more members already linked blocks
        // another, so with 9 members the toast is shown and nothing starts.
        if (TextUtils.isEmpty(peerId)) {
            LiveLogger.log("[mcs] startLink peerId empty");
            return;
        }
        AnchorContract.Presenter mPresent = this.presenter;
        if (mPresent == null) {
            LiveLogger.log("[mcs] mPresenter = null");
            return;
        }
        if(mPresent.isEnableMultiLinkMic()) {
            int linkMicCount = mPresent.getLinkMicMembers().size();
            if(linkMicCount >= 9) {
                LiveLogger.log("[mcs] startLinkLiveWithPeer failed linkMicCount=", linkMicCount);
                ToastUtils.show(LiveResources.string.dt_lv_linkmic_too_many_member);
                return;
            }
        }
        long peerIdL = NumberParser.parseLong(peerId, 0L);


        // A non-empty notice means the peer cannot link. It is shown, and the peer is taken out of
        // the request list. Long.valueOf makes remove match the element rather than treat the ID
        // as an index.
        String notice = presenter.getUnSupportNotice(peerId);
        if(!TextUtils.isEmpty(notice)) {
            LiveLogger.log("[mcs] startLink peerId empty");
            //防止因为Activity已经finish，而操作Dialog导致崩溃
            if(ActivityUtils.isAlive(getActivity())) {
                if (useDialogV2) {
                    dismissConfirmDialog();
                    ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity())
                            .setTitle(LiveResources.string.dt_live_audience_link_mic_version_low_unsupport);
                    builder.messageText = notice;
                    confirmDialog = builder.setPositiveButton(LiveResources.string.dt_common_i_know, null).build();
                    confirmDialog.show();
                } else {
                    this.alertDialogBuilder = new DDAppCompatAlertDialog.Builder(getActivity());
                    this.alertDialogBuilder.setTitle(LiveResources.string.dt_live_audience_link_mic_version_low_unsupport)
                            .setMessage(notice)
                            .setPositiveButton(LiveResources.string.dt_common_i_know, null)
                            .show();
                }
                presenter.getLinkMicListData().remove(Long.valueOf(peerIdL));
                if((linkMicDialog instanceof LinkMicManageListDialog) && linkMicDialog.isShowing()) {
                    ((LinkMicManageListDialog) linkMicDialog).updateList(presenter.getLinkMicListData(), onlineCount);
                }
            }
        } else {
            // The V1 list gets the peer added once and refreshed; both dialog versions are told a
            // link is starting before the presenter starts it.
            if (linkMicDialog instanceof LinkMicManageListDialog) {
                // 根据当前连麦列表中有没有peerId，来判断是否添加进去
                if(!presenter.getLinkMicListData().contains(peerIdL)) {
                    presenter.getLinkMicListData().add(peerIdL);
                }
                ((LinkMicManageListDialog) linkMicDialog).updateList(presenter.getLinkMicListData(), onlineCount);
                ((LinkMicManageListDialog) linkMicDialog).onStartLink();
            } else if (linkMicDialog instanceof LinkMicManageListDialogV2) {
                ((LinkMicManageListDialogV2) linkMicDialog).onStartLink();
            }
           presenter.startLinkLiveWithPeer(peerId);
        }
    }

    /**
     * eventKey is tracked only when the anchor confirms, which tells the close button, the bottom
     * sheet and the invite list apart.
     */
    final void showStopLinkMicDialog(final String eventKey) {
        if (useDialogV2) {
            dismissConfirmDialog();
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
            builder.titleOnly = true;
            confirmDialog = builder.setTitle(LiveResources.string.dt_live_sure_to_end_linkmic).setPositiveButton(LiveResources.string.sure, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SpmTracker.getTracker().uploadClickPropsWithSpmD(eventKey);
                    AnchorActivity.this.presenter.endLinkMic();
                }
            }).setNegativeButton(LiveResources.string.cancel, null).build();
            confirmDialog.show();

        } else {
            dismissAlertDialog();
            this.alertDialogBuilder = new DDAppCompatAlertDialog.Builder(getActivity());
            this.alertDialogBuilder.setMessage(LiveResources.string.dt_live_sure_to_end_linkmic)
                    .setPositiveButton(LiveResources.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(final DialogInterface dialog, final int which) {
                            SpmTracker.getTracker().uploadClickPropsWithSpmD(eventKey);
                            AnchorActivity.this.presenter.endLinkMic();
                        }
                    })
                    .setNegativeButton(LiveResources.string.cancel, null).show();
        }
    }

    private String getPeerUserId() {
        // Multi-link mode asks the presenter; single mode reads AnchorManager's peer field.
        return isMultiLinkMicEnabled() ? presenter.getPeerUserId() : AnchorManager.getInstance().peerUserId;
    }

    private boolean hasLinkMicUser() {
        return isMultiLinkMicEnabled() ? presenter.hasLinkMicUser() : !TextUtils.isEmpty(AnchorManager.getInstance().peerUserId);
    }

    private boolean isMultiLinkMicEnabled() {
        return this.presenter != null && this.presenter.isEnableMultiLinkMic();
    }

    private LinkMicMemberController linkMicController;
    private LiveView linkMicView;


    //重置预览视图的尺寸
    final void resetPreviewSizes() {
        // Both small windows get the same size so the video and avatar line up when swapped.
        if (remoteLiveContainer != null) {
            adjustPreviewSize(remoteLiveContainer);
        }
        if (avatarLayout != null) {
            adjustPreviewSize(avatarLayout);
        }
    }

    /**
     * 根据大小屏幕动态调整预览界面的尺寸
     *
     * @param preview 预览容器
     */
    private void adjustPreviewSize(final View preview) {
        // The big preview size needs both a large screen and the gray flag; otherwise the small
        // size is used. The view's layout params must be FrameLayout params.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) preview.getLayoutParams();
        if (ActivityProvider.isLargeScreen(this) && LiveGrayUtils.isBigPreviewEnabled()) {
            params.width = getResources().getDimensionPixelSize(LiveResources.dimen.live_big_preview_width);
            params.height = getResources().getDimensionPixelSize(LiveResources.dimen.live_big_preview_height);
        } else {
            params.width = getResources().getDimensionPixelSize(LiveResources.dimen.live_small_preview_width);
            params.height = getResources().getDimensionPixelSize(LiveResources.dimen.live_small_preview_height);
        }
        preview.setLayoutParams(params);
    }

    /**
     * 连麦预览添加到布局
     *
     * @param preview
     */
    private static void addPreviewToLayout(final View preview, final boolean isSmall, RelativeLayout layout) {
        // Null previews are ignored. A screencast view is told whether it is small. The view is
        // centred at wrap size, and the callers clear the target container first.
        if (preview != null) {
            if (preview instanceof LiveScreencastingView) {
                LiveScreencastingView screencastingView = (LiveScreencastingView) preview;
                screencastingView.setSmallMode(isSmall);
            }
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(preview, params);
        }
    }

    @Override
    public void onPushFrameRate(int fps) {
        // 上报推流帧率
        if (reportStatusHelper != null) {
            reportStatusHelper.reportFrameRate(fps);
        }

    }

    @Override
    public boolean onMemberItemViewLongClick(LiveMember member) {
        // The action sheet gets true in portrait. Returning true consumes the long press so no
        // click follows.
        this.linkMicController.showMemberActions(member, !presenter.getLiveInfo().isLandscape());
        return true;
    }

    @Override
    public void onMemberItemViewClick(LiveMember member) {
        // The first tap ever shows the long-press hint once and stores that it was shown.
        if(!PreferenceStore.getBoolean(null, "shown_link_mic_long_click_tips", false)) {
            PreferenceStore.putBoolean(null, "shown_link_mic_long_click_tips", true);
            ToastUtils.show(LiveResources.string.dt_live_link_long_press_tip);
        }
    }

    /**
     * 交换主播与连麦方的大小画面
     */
    private void toggleLinkMicFullScreen() {
        // Flips the mode, then swaps the first children of the two containers: the old big view
        // goes to the small window and the old small view to the big one. An avatar that was
        // showing moves to the other window, and the presenter is told which container now renders
        // the peer.
        isLinkMicFullScreen ^= true;
        View localView = liveContainer.getChildAt(0);
        View remoteView = remoteLiveContainer.getChildAt(0);
        liveContainer.removeAllViews();
        remoteLiveContainer.removeAllViews();
        resetPreviewSizes();
        addPreviewToLayout(remoteView, false, liveContainer);
        addPreviewToLayout(localView, true, remoteLiveContainer);
        int tipsId;
        if (isLinkMicFullScreen) {
            if (avatarLayout != null && avatarLayout.isShown()) {
                avatarFullView.setVisibility(View.VISIBLE);
                avatarLayout.setVisibility(View.GONE);
                liveContainer.setVisibility(View.GONE);
            } else {
                liveContainer.setVisibility(View.VISIBLE);
            }
            remoteLiveContainer.setVisibility(View.VISIBLE);
            tipsId = LiveResources.string.dt_live_link_mic_window_to_full;
        } else {
            if (avatarFullView != null && avatarFullView.isShown()) {
                avatarFullView.setVisibility(View.GONE);
                avatarLayout.setVisibility(View.VISIBLE);
                remoteLiveContainer.setVisibility(View.GONE);
            } else {
                remoteLiveContainer.setVisibility(View.VISIBLE);
            }
            liveContainer.setVisibility(View.VISIBLE);
            tipsId = LiveResources.string.dt_live_link_mic_window_to_float;
        }
        ToastUtils.show(tipsId);
        presenter.switchToFans(isLinkMicFullScreen, isLinkMicFullScreen ? remoteLiveContainer : liveContainer);
    }

    @Override
    public DingtalkBaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return "OneLive_AnchorLiveRoom";
    }

    @Override
    public String getPageSpmCnt() {
        return "a213l2.b69207341";
    }

    @Override
    public boolean isFixedOrientation() {
        return true;
    }

    @Override
    public void onMemberInviting(LiveMember member) {
    }
}
