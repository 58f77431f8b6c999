/*
 * Runs the collaborative document share bar shown during a conference. bind inflates the bar and
 * turns the stored "hide tip" preferences into show flags. bindSession then registers this object
 * with the session's remote and local value extensions and with the collaborative manager, and
 * fills the bar from the current node, so bind must come first. onColChanged, onValueChange (room
 * status JSON with is_following), onHistoryChange and onNewCollaborativeInfo each update the share
 * text, the follow or stop-sharing button and the back arrow. The shared fields isFollowing,
 * showFollowTips, showFollowingTips and the two tooltip handles decide which guide tip may appear;
 * tips are shown after a 200 ms delay, and only the latest pending show is tracked. release
 * unregisters every listener that bindSession added.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkui.tooltip.BasePopup;
import com.alibaba.android.moziapp.extra.DisplayModeManager;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.framework.extension.ValueExtension;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager;
import com.alibaba.android.teleconf.mozi.manager.MCSViewState;
import com.alibaba.android.teleconf.mozi.panel.control.MoziVideoConfShareMoreActionContainerFragment;
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.CollaborativeMoreActionBottomDialogFragment;
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager;
import com.alibaba.android.teleconf.widget.guide.TeleToolTipPopup;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public final class CollaborativeShareInfoBar implements View.OnClickListener, ValueExtension.ValueChangeListener,
        ICollaborativeManager.CollaborativeChangedListener, ICollaborativeManager.HistoryChangeListener {

    private static final String TAG = "CollaborativeShareInfoBar";
    /**
     * Preference key stored as true once the user closes, or taps through, the tip that asks them
     * to follow the sharer; bind negates it into showFollowTips.
     */
    private static final String KEY_CONF_SHARE_GUIDE_TIPS_OF_FOLLOW = "hide_conf_share_doc_follow_tips";
    /**
     * Same pattern for the "now following the sharer" tip, negated into showFollowingTips;
     * package-private rather than private.
     */
    static final String KEY_CONF_SHARE_GUIDE_TIPS_OF_FOLLOWING = "hide_conf_share_doc_following_tips";
    /**
     * Stored as true after the user opens More while the red dot shows, so onColChanged keeps the
     * dot hidden from then on.
     */
    public static final String KEY_CONF_SHARE_GUIDE_TIPS_OF_SHOW_MORE_ACTION_RED_DOT = "hide_conf_share_doc_more_action_red_dot_tips";

    private FragmentActivity activity;
    private ViewGroup container;
    private IconFontTextView shareIcon;
    private TextView shareInfo;
    private TextView moreButton;
    private View moreRedDot;
    private TextView followButton;

    /**
     * Package-private so the stop-sharing dialog listeners can reach it; null until bindSession
     * finds a manager for the session, and many paths check for that.
     */
    CollaborativeManager controller;
    private IConfSession session;

    /**
     * The new-sharing-UI flag is wrapped in a Lazy, so it is read on first use; it chooses the
     * fixed bar height in bind and whether MCSViewState is told the bar is shown.
     */
    private Lazy<Boolean> useNewSharingUi = LazyUtils.lazy(new Function0<Boolean>() {
        @Override
        public final Boolean invoke() {
            return ConferenceFeatureFlags.isNewSharingUiEnabled();
        }
    });

    /**
     * Starts as true, so a viewer is treated as following the sharer until a room status update or
     * local navigation says otherwise; onValueChange only acts when the incoming value differs.
     */
    private boolean isFollowing = true;

    /**
     * Both flags mean "this tip may still appear". They start from the preferences in bind and are
     * cleared when a tip is closed or replaced.
     */
    private boolean showFollowTips = true;
    private boolean showFollowingTips = true;
    /**
     * Tooltip handles are created on first need by showFollowTip and showFollowingTip and then
     * reused for later show and dismiss calls; they stay null if creation is skipped.
     */
    private GuideHandle followTooltip = null;
    private GuideHandle followingTooltip = null;
    /**
     * The last delayed show task, kept so that a newer tip request or dismissTips can remove it
     * from the handler before it runs.
     */
    private Runnable pendingTipTask = null;
    /**
     * Package-private because StopSharingDismissListener reads it to choose between restoring the
     * activity and navigating away.
     */
    final Lazy<Boolean> showSharingIcon = LazyUtils.lazy(new Function0<Boolean>() {
        @Override
        public final Boolean invoke() {
            return ConferenceFeatureFlags.isSharingIconEnabled();
        }
    });
    /**
     * Set in bindSession; it decides whether tapping the bar opens the share view or focuses the
     * node in gallery mode.
     */
    private boolean isSpeakerMode = false;

    /**
     * A null activity returns early and leaves every view null, so bindSession and the update
     * methods that dereference shareInfo and container rely on a successful bind first.
     */
    public final void bind(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        // Inflated with no parent, so the caller must add getView() to its own hierarchy.
        this.container = (ViewGroup) LayoutInflater.from(activity).inflate(
                ResourceIds3.LayoutResources.layout_conf_collaborative_share_info, null);
        // With the new UI the bar gets full width and the fixed ViewDimens.shareBarHeight instead
        // of the size from the inflated layout.
        if (useNewSharingUi.getValue()) {
            this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewDimens.shareBarHeight));
        }
        this.container.setOnClickListener(this);
        this.shareIcon = (IconFontTextView) this.container.findViewById(
                ResourceIds3.IdResources.collaborative_share_icon);
        this.shareInfo = (TextView) this.container.findViewById(ResourceIds3.IdResources.collaborative_share_info);

        this.moreButton = (TextView) this.container.findViewById(ResourceIds3.IdResources.collaborative_more);
        this.moreRedDot = this.container.findViewById(ResourceIds3.IdResources.collaborative_more_red_dot);
        // shareIcon has no listener yet; updateBackButton attaches one only while going back is
        // possible. followButton gets its listener per state in updateFollowButton or
        // showStopSharingButton.
        this.moreButton.setOnClickListener(this);

        this.followButton = (TextView) this.container.findViewById(ResourceIds3.IdResources.collaborative_follow);

        // The preferences hold "hidden" flags that default to false, so negating them means both
        // tips may show on first run.
        this.showFollowTips = !PreferenceHelper.getBoolean(KEY_CONF_SHARE_GUIDE_TIPS_OF_FOLLOW, false);
        this.showFollowingTips = !PreferenceHelper.getBoolean(KEY_CONF_SHARE_GUIDE_TIPS_OF_FOLLOWING, false);
    }

    /**
     * 引导点击跟随共享者
     */
    private void showFollowTip() {
        // When guide tips are disabled, followTooltip stays null, so showTipForState never posts a
        // show for it.
        if (ConferenceFeatureFlags.isGuideTipsDisabled()) {
            return;
        }
        GuideManager guideManager = GuideManager.getInstance(activity);
        BasePopup popup = new TeleToolTipPopup(this.activity).setContent(
                this.activity.getString(ResourceIds3.StringIds.dt_mozi_conf_touch_follow_sharer)).setStyle(0);
        popup.anchorView = this.followButton;
        // The tooltip is anchored to followButton with a vertical offset of minus 13 dp converted
        // to pixels for this activity.
        popup.offsetY = -ActivityUtils.dp2px(this.activity, 13.0F);
        // Closing the tip both clears the in-memory flag and stores the hide preference, so later
        // binds do not show it again.
        this.followTooltip = GuideManager.addGuide(guideManager,
                ((TeleToolTipPopup) popup).build().setOnCloseListener(
                new TeleToolTipPopup.OnCloseListener() {
                    @Override
                    public final void onClose() {
                        CollaborativeShareInfoBar.this.showFollowTips = false;
                        PreferenceHelper.putBoolean(CollaborativeShareInfoBar.KEY_CONF_SHARE_GUIDE_TIPS_OF_FOLLOW, true);
                    }
                }), 100, null);
    }

    /**
     * 显示正在跟随共享者提示
     */
    private void showFollowingTip() {
        // The name prefers displayName and falls back to nickName. With no controller, no sharer
        // info or both names empty, the method returns early and followingTooltip stays null.
        String sharerDisplayName = "";
        if (this.controller != null && this.controller.getSharerInfo() != null) {
            sharerDisplayName = this.controller.getSharerInfo()
                    .displayName;
            if (TextUtils.isEmpty(sharerDisplayName)) {
                sharerDisplayName = this.controller.getSharerInfo().nickName;
            }
        }

        if (TextUtils.isEmpty(sharerDisplayName)) {
            return;
        }
        // Cut name longer than 10
        if (sharerDisplayName.length() > 10) {
            // Example: a 12-character name becomes its first 7 characters plus "...", which is 10
            // characters in total. A name of exactly 10 characters is kept whole.
            sharerDisplayName = sharerDisplayName.substring(0, 7) + "...";
        }

        String dtMoziConfFollowSharingTip = this.activity.getString(
                ResourceIds3.StringIds.dt_mozi_conf_follow_sharing_tip, sharerDisplayName);
        GuideManager guideManager = GuideManager.getInstance(activity);
        BasePopup popup = new TeleToolTipPopup(activity).setContent(dtMoziConfFollowSharingTip).setStyle(0);
        popup.anchorView = this.followButton;
        popup.offsetY = -ActivityUtils.dp2px(this.activity, 13.0F);
        // As with the follow tip, closing persists the hide flag so this tip is not offered again.
        this.followingTooltip = GuideManager.addGuide(guideManager,
                ((TeleToolTipPopup) popup).build().setOnCloseListener(
                new TeleToolTipPopup.OnCloseListener() {
                    @Override
                    public final void onClose() {
                        CollaborativeShareInfoBar.this.showFollowingTips = false;
                        PreferenceHelper.putBoolean(CollaborativeShareInfoBar.KEY_CONF_SHARE_GUIDE_TIPS_OF_FOLLOWING, true);
                    }
                }), 100, null);
    }

    /**
     * A null session is ignored and nothing is registered. The same listener object goes on both
     * the remote and local extensions, so onValueChange can fire from either.
     */
    public final void bindSession(IConfSession session) {
        if (session == null) {
            return;
        }
        this.session = session;
        // Speaker mode is captured once per bind and is not re-read later.
        this.isSpeakerMode = ConfGrayUtils.isSpeakerMode(this.session);
        this.session.getRemoteExtension().addListener(this);
        this.session.getLocalExtension().addListener(this);

        /*
        update current info
        */
        CollaborativeNode info = null;
        // If no manager exists for the session, info stays null and updateShareInfo hides the bar.
        this.controller = CollaborativeManager.getInstance(this.session);
        if (this.controller != null) {
            this.controller.addCollaborativeChangedListener(this);
            // The history listener is set only when the controller exists, which onHistoryChange
            // relies on when it calls controller.hasLocalNavigation without a null check.
            this.controller.setHistoryChangeListener((ICollaborativeManager.HistoryChangeListener) this);
            info = this.controller.getCurrentInfo();
        }
        updateShareInfo(info);
    }

    /**
     * The visible request is honoured only while the controller reports a share. For example,
     * setBarVisible(true) with no controller or no share still sets GONE.
     */
    public final void setBarVisible(boolean visible) {
        if (this.container == null) {
            return;
        }
        if (this.controller != null && this.controller.hasShare()) {
            int i;
            ViewGroup viewGroup = this.container;
            if (visible) {
                i = View.VISIBLE;
            } else {
                i = View.GONE;
            }
            viewGroup.setVisibility(i);
            return;
        }
        this.container.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View view) {
        if (view == this.container) {
            // Taps on the bar are ignored with no share, or when the share view is already open.
            if (this.controller == null || !this.controller.hasShare() || this.controller.isShareViewOpened()) {
                return;
            }
            if (!this.isSpeakerMode) {
                // Outside speaker mode the tap opens the share view, passing 2 to openShareView.
                this.controller.openShareView(2);
                return;
            }

            // In speaker mode the current node is made the local focus instead, and the display
            // switches to Gallery when a DisplayModeManager exists for the session.
            SpeakerModeLocalFocusManager.getInstance(this.session).setFocusedNode(this.controller.getCurrentInfo());
            DisplayModeManager displayModeManager = DisplayModeManager.getInstance(this.session);
            if (displayModeManager != null) {
                displayModeManager.setDisplayMode(DisplayModeManager.DisplayMode.Gallery);
            }
        } else if (view == this.moreButton) {
            // The first tap while the red dot shows hides it and stores the flag that onColChanged
            // checks before showing the dot again.
            if (this.moreRedDot.getVisibility() == View.VISIBLE) {
                this.moreRedDot.setVisibility(View.GONE);
                PreferenceHelper.putBoolean(KEY_CONF_SHARE_GUIDE_TIPS_OF_SHOW_MORE_ACTION_RED_DOT, true);
            }

            TrackingUtils.trackEvent(this.controller, "clickMore");

            // Both flags fall back to false without a controller. They go to whichever More screen
            // is shown.
            boolean isSharer = this.controller != null && this.controller.isSharer();
            boolean isForceFollow = this.controller != null && this.controller.isForceFollow();
            // A remote config boolean, default false, chooses between the container fragment and
            // the bottom dialog built below.
            boolean fix = GaeaConfigInterface.getBoolean(GaeaConfigInterface.getInstance(), "conf", "fix_share_more_action_dialog_not_fully_shown_1213_android", false);
            if (fix) {
                MoziVideoConfShareMoreActionContainerFragment.showShareMoreAction(isSharer, isForceFollow,
                        this.activity.getSupportFragmentManager(),
                        "MoziVideoConfShareMoreActionContainerFragment");
                return;
            }
            CollaborativeMoreActionBottomDialogFragment.Companion companion = CollaborativeMoreActionBottomDialogFragment.Companion;
            CollaborativeMoreActionBottomDialogFragment moreAction = new CollaborativeMoreActionBottomDialogFragment();
            Bundle args = new Bundle();
            args.putBoolean("is_sharer", isSharer);
            args.putBoolean("is_force_follow", isForceFollow);
            moreAction.setArguments(args);
            // The bottom dialog gets the controller directly, besides the two boolean arguments.
            moreAction.setController(this.controller);
            moreAction.show(this.activity.getSupportFragmentManager(), "CollaborativeMoreActionBottomDialogFragment");
        } else if (view == this.shareIcon) {
            // shareIcon only has this listener while updateBackButton found that the document
            // could go back.
            TrackingUtils.trackEvent(this.controller, "back");
            if (this.controller != null && this.controller.docController != null) {
                this.controller.docController.goBackward();
            }
        }
    }

    @Override
    public final void onValueChange(final String key, String oldValue, final String value) {
        // Handling is wrapped in a Runnable and passed to ConfUtils.runOnMainThread because the
        // views are touched.
        ConfUtils.runOnMainThread(new Runnable() {
            @Override
            public final void run() {
                // Only the room status key is handled; all other keys are ignored.
                if ("collaborative_doc_room_status_update".equals(key)) {
                    try {
                        // The value must be JSON with an is_following string. Bad JSON or a
                        // missing key throws JSONException, which is logged and leaves isFollowing
                        // unchanged.
                        JSONObject json = new JSONObject(value);
                        boolean newIsFollowing = TrackingUtils.parseBoolean(json.getString("is_following"));
                        if (CollaborativeShareInfoBar.this.isFollowing != newIsFollowing) {
                            CollaborativeShareInfoBar.this.isFollowing = newIsFollowing;
                            // The sharer, or a bar with no controller, always gets the
                            // stop-sharing button whatever the follow state.
                            if (CollaborativeShareInfoBar.this.controller == null || CollaborativeShareInfoBar.this
                                    .controller.isSharer()) {
                                CollaborativeShareInfoBar.this.showStopSharingButton();
                            } else {
                                // A toast is allowed only when more than 3000 ms have passed since
                                // the doc controller's force-follow toast. Example: that toast at
                                // 10000 and now at 12000 gives 2000, so there is no toast. With no
                                // doc controller the subtrahend is 0 and a toast is shown.
                                long curTime = ActivityUtils.currentTimeMillis();
                                CollaborativeManager collaborativeManager = CollaborativeShareInfoBar.this.controller;
                                CollaborativeShareInfoBar.this.updateFollowButton(
                                        curTime - (collaborativeManager.docController != null
                                                ? collaborativeManager.docController.getShowForceFollowToastTime() : 0L) > 3000L);
                            }
                            // The back arrow is refreshed after every follow-state flip, because
                            // following can change whether the document can go back.
                            CollaborativeShareInfoBar.this.updateBackButton();
                        }
                    } catch (JSONException e1) {
                        DDLog.error(CollaborativeShareInfoBar.TAG, e1);
                    }
                }
            }
        });
    }

    @Override
    public final void onHistoryChange() {
        // Posted to the main thread and skipped once the bound activity is no longer alive.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public final void run() {
                if (ActivityUtils.isActivityAlive(CollaborativeShareInfoBar.this.activity)) {
                    CollaborativeShareInfoBar.this.updateBackButton();
                    // Local navigation marks the user as no longer following. The button switches
                    // to "follow" without a toast, and the layout keeps it visible.
                    if (CollaborativeShareInfoBar.this.controller.hasLocalNavigation()) {
                        CollaborativeShareInfoBar.this.isFollowing = false;
                        CollaborativeShareInfoBar.this.updateFollowButton(false);
                        CollaborativeShareInfoBar.this.updateFollowLayout(true);
                    }
                }
            }
        });
    }

    @Override
    public final void onNewCollaborativeInfo(ICollaborativeManager.State state) {
        // Only the BROWSING state reacts, by asking for the "following" tip branch of
        // showTipForState.
        if (state == ICollaborativeManager.State.BROWSING) {
            showTipForState(true);
        }
    }

    /**
     * The document can go back only when a doc controller exists and reports canGoBack. Otherwise
     * the icon reverts to the green share glyph with no background and no click listener.
     */
    private void updateBackButton() {
        boolean canGoBack;
        if (this.controller == null || this.controller.docController == null) {
            canGoBack = false;
        } else {
            canGoBack = this.controller.docController.canGoBack();
        }
        Resources res = this.shareIcon.getResources();
        if (canGoBack) {
            this.shareIcon.setOnClickListener(this);
            this.shareIcon.setText(res.getString(ResourceIds3.StringIds.icon_XDS_smallarrow_simple_left_s));
            this.shareIcon.setTextColor(res.getColor(ResourceIds3.ColorIds.ui_common_white1_color));
            this.shareIcon.setBackgroundResource(
                    ResourceIds3.DrawableResources.bg_conf_collaborative_share_bar_btn_more);
        } else {
            this.shareIcon.setOnClickListener(null);
            this.shareIcon.setText(res.getString(ResourceIds3.StringIds.TL_share_screen_start_24));
            this.shareIcon.setTextColor(res.getColor(ResourceIds3.ColorIds.final_ui_common_green1_color));
            this.shareIcon.setBackgroundResource(0);
        }
    }

    public final View getView() {
        return container;
    }

    private void updateShareInfo(CollaborativeNode info) {
        if (info != null) {
            // A non-null node shows its formatted text and makes the bar visible. With the new UI,
            // MCSViewState is also told the bar is shown.
            this.shareInfo.setText(CollaborativeTextFormatter.format(info));
            container.setVisibility(View.VISIBLE);
            if (useNewSharingUi.getValue()) {
                setViewStateEnabled(true);
            }
            // A node whose member is the local user gets the stop-sharing button. Any other node,
            // including one with no member, gets the follow button without a toast.
            if (info.member != null && info.member.isSelf()) {
                // 自己共享文档
                showStopSharingButton();
            } else {
                // is following
                updateFollowButton(false);
            }
        } else {
            // A null node hides the bar and, with the new UI, clears the shown state in
            // MCSViewState.
            container.setVisibility(View.GONE);
            if (useNewSharingUi.getValue()) {
                setViewStateEnabled(false);
            }
        }
    }

    private void setViewStateEnabled(boolean isEnabled) {
        // Nothing is updated when the session has no MCSViewState instance.
        MCSViewState viewState = MCSViewState.getInstance(session);
        if (viewState != null) {
            viewState.setShareBarShown(isEnabled);
        }
    }

    private void showStopSharingButton() {
        followButton.setTextColor(followButton.getResources().getColor(
                ResourceIds3.ColorIds.ui_common_red1_color));
        followButton.setBackgroundResource(
                ResourceIds3.DrawableResources.bg_conf_collaborative_share_bar_btn_stop_share);
        followButton.setText(followButton.getResources().getString(
                ResourceIds3.StringIds.dt_conf_stop_screencast));

        // The click asks for confirmation in a dialog. Confirm stops sharing, Cancel dismisses the
        // dialog, and dismissal restores or navigates the activity; see the StopSharing listeners.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TrackingUtils.trackEvent(CollaborativeShareInfoBar.this.controller, "endDocSharing");
                // The container was inflated from the activity passed to bind, which this cast
                // relies on.
                final Activity parentActivity = (Activity) CollaborativeShareInfoBar.this.container
                        .getContext();
                // No dialog is built unless the activity is still running.
                if (ActivityUtils.isActivityRunning(parentActivity)) {
                    final DDAppCompatAlertDialog.Builder confirmBuilder = DialogBuilders.newAlertBuilder(parentActivity);
                    confirmBuilder
                            .setTitle(ResourceIds3.StringIds.dt_conf_video_collaborative_stop_share)
                            .setMessage(ResourceIds3.StringIds.dt_conf_cooperate_stop_share)
                            .setPositiveButton(ResourceIds3.StringIds.dt_conf_cooperate_stop_share_confirm, new StopSharingConfirmListener(CollaborativeShareInfoBar.this))
                            .setNegativeButton(ResourceIds3.StringIds.login_cancel, new StopSharingCancelListener(CollaborativeShareInfoBar.this, confirmBuilder))
                            .setOnDismissListener(new StopSharingDismissListener(CollaborativeShareInfoBar.this, parentActivity))
                            .show();
                }
            }
        });
        // Follow tips are cleared because they do not apply to the sharer, and the layout shows
        // the stop button.
        dismissTips();
        updateFollowLayout(true);
    }

    /**
     * True shows followButton and anchors moreButton's end to followButton's start. False hides
     * followButton and anchors moreButton to the parent end. The constraint not in use is always
     * UNSET, so the two never apply together.
     */
    private void updateFollowLayout(boolean isShowStopSharing) {
        ConstraintLayout.LayoutParams moreButtonParams = (ConstraintLayout.LayoutParams) moreButton.getLayoutParams();
        moreButtonParams.endToStart = isShowStopSharing ? followButton.getId() : ConstraintLayout.LayoutParams.UNSET;
        moreButtonParams.endToEnd = !isShowStopSharing ? ConstraintLayout.LayoutParams.PARENT_ID : ConstraintLayout.LayoutParams.UNSET;
        moreButton.setLayoutParams(moreButtonParams);

        followButton.setVisibility(!isShowStopSharing ? View.GONE : View.VISIBLE);
    }

    /**
     * The styling is posted to followButton, so it runs later on the UI thread. The click listener
     * at the end is set at once, before that posted styling.
     */
    private void updateFollowButton(final boolean showToast) {
        final Resources resources = followButton.getResources();
        // While following, the button is restyled as "following", tips are dismissed, an optional
        // toast names the share agent's nick, and updateFollowLayout(false) hides the button.
        if (isFollowing) {
            followButton.post(new Runnable() {
                @Override
                public final void run() {
                    CollaborativeShareInfoBar.this.followButton.setTextColor(resources.getColor(ResourceIds3.ColorIds.ui_common_white2_color));
                    CollaborativeShareInfoBar.this.followButton.setBackgroundResource(ResourceIds3.DrawableResources.bg_conf_collaborative_share_bar_btn_follow_following);
                    CollaborativeShareInfoBar.this.followButton.setText(CollaborativeShareInfoBar.this.container.getResources().getString(ResourceIds3.StringIds.dt_conf_video_collaborative_following));
                    // The nick is empty when there is no controller or share session.
                    String payeeNick = (CollaborativeShareInfoBar.this.controller == null || CollaborativeShareInfoBar.this.controller.getShareSession() == null) ? "" : CollaborativeShareInfoBar.this.controller.getShareSession().getAgent().userNick;
                    CollaborativeShareInfoBar.this.dismissTips();
                    if (showToast) {
                        NotifyManager.getInstance().commonStringNotify(resources.getString(ResourceIds3.StringIds.dt_mozi_conf_start_following_toast, payeeNick));
                    }
                    CollaborativeShareInfoBar.this.updateFollowLayout(false);
                }
            });
            followButton.setOnClickListener(null);
        } else {
            followButton.post(new Runnable() {
                @Override
                public final void run() {
                    CollaborativeShareInfoBar.this.followButton.setTextColor(resources.getColor(ResourceIds3.ColorIds.white));
                    CollaborativeShareInfoBar.this.followButton.setBackgroundResource(ResourceIds3.DrawableResources.bg_conf_collaborative_share_bar_btn_follow_not_following);
                    CollaborativeShareInfoBar.this.followButton.setText(CollaborativeShareInfoBar.this.container.getResources().getString(ResourceIds3.StringIds.dt_conf_video_collaborative_follow));

                    // isFollowing is read when the Runnable runs, not when it was posted, so a
                    // change in between chooses the other tip.
                    CollaborativeShareInfoBar.this.showTipForState(CollaborativeShareInfoBar.this.isFollowing);

                    if (showToast) {
                        NotifyManager.getInstance().commonStringNotify(resources.getString(ResourceIds3.StringIds.dt_mozi_conf_start_browsing_toast));
                    }
                    CollaborativeShareInfoBar.this.updateFollowLayout(true);
                }
            });
        }
        // A tap starts following only when not already following and a doc controller exists. Any
        // tip that is showing is closed and its hide flag stored for good.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                TrackingUtils.trackEvent(CollaborativeShareInfoBar.this.controller, "followSharer");

                if (!CollaborativeShareInfoBar.this.isFollowing && CollaborativeShareInfoBar.this.controller != null
                        && CollaborativeShareInfoBar.this.controller.docController != null) {
                    CollaborativeShareInfoBar.this.controller.docController.startFollowing();
                }

                // 这里主动关闭tip
                if (CollaborativeShareInfoBar.this.followTooltip != null && CollaborativeShareInfoBar.this.followTooltip.isShowing()) {
                    CollaborativeShareInfoBar.this.showFollowTips = false;
                    CollaborativeShareInfoBar.this.followTooltip.dismiss();
                    PreferenceHelper.putBoolean(CollaborativeShareInfoBar.KEY_CONF_SHARE_GUIDE_TIPS_OF_FOLLOW, true);
                }
                if (CollaborativeShareInfoBar.this.followingTooltip != null && CollaborativeShareInfoBar.this.followingTooltip.isShowing()) {
                    CollaborativeShareInfoBar.this.showFollowingTips = false;
                    CollaborativeShareInfoBar.this.followingTooltip.dismiss();
                    PreferenceHelper.putBoolean(CollaborativeShareInfoBar.KEY_CONF_SHARE_GUIDE_TIPS_OF_FOLLOWING,
                            true);
                }
            }
        });
        // Requests a layout pass on the container after the button and constraint changes.
        this.container.requestLayout();
    }

    /**
     * Only one of the two tips is aimed for at a time. If the other is showing, it is dismissed
     * and its in-memory flag cleared, but nothing is stored, so it can return after the next bind.
     */
    private void showTipForState(boolean isFollowing) {
        if (isFollowing) {
            if (!this.showFollowingTips) {
                return;
            }
            if (dismissFollowTip()) {
                this.showFollowTips = false;
            }
            if (this.followingTooltip == null) {
                showFollowingTip();
            }
            // Returns when the handle could not be created (tips disabled or no sharer name) or
            // the tip is already showing.
            if (this.followingTooltip == null || this.followingTooltip.isShowing()) {
                return;
            }
            // The show is delayed through postTipTask, replacing any earlier pending show.
            postTipTask(new Runnable() {
                @Override
                public final void run() {
                    CollaborativeShareInfoBar.this.followingTooltip.show();
                }
            });
            return;
        }
        if (!this.showFollowTips) {
            return;
        }
        if (dismissFollowingTip()) {
            this.showFollowingTips = false;
        }
        if (this.followTooltip == null) {
            showFollowTip();
        }
        if (this.followTooltip != null && !this.followTooltip.isShowing()) {
            postTipTask(new Runnable() {
                @Override
                public final void run() {
                    CollaborativeShareInfoBar.this.followTooltip.show();
                }
            });
        }
    }

    /**
     * Any earlier pending show is removed first, so rapid state changes show only the last tip.
     * Example: two calls 100 ms apart run only the second task, 200 ms after it was posted.
     */
    private void postTipTask(Runnable task) {
        cancelPendingTipTask();
        pendingTipTask = task;
        MainThreadHandler.getInstance().postDelayed(pendingTipTask, 200L);
    }

    private void cancelPendingTipTask() {
        // The field is not cleared after removal, so the next call removes the same task again.
        if (pendingTipTask != null) {
            MainThreadHandler.getInstance().removeCallbacks(pendingTipTask);
        }
    }

    private void dismissTips() {
        cancelPendingTipTask();
        dismissFollowTip();
        dismissFollowingTip();
    }

    /**
     * Returns true only if the tip was showing. The dismiss itself is posted, so isShowing can
     * still report true until the post runs.
     */
    private boolean dismissFollowTip() {
        if (this.followTooltip != null && this.followTooltip.isShowing()) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    CollaborativeShareInfoBar.this.followTooltip.dismiss();
                }
            });
            return true;
        }
        return false;
    }

    private boolean dismissFollowingTip() {
        if (this.followingTooltip != null && this.followingTooltip.isShowing()) {
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public final void run() {
                    CollaborativeShareInfoBar.this.followingTooltip.dismiss();
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public final void onColChanged(CollaborativeNode previous, final CollaborativeNode current) {
        // Ignored when the bar is not inflated or its context is no longer alive.
        if (this.container != null && ActivityUtils.isContextAlive(this.container
                .getContext())) {
            // The red dot shows only for the sharer who has not yet opened More with the dot
            // visible.
            if (PreferenceHelper.getBoolean(KEY_CONF_SHARE_GUIDE_TIPS_OF_SHOW_MORE_ACTION_RED_DOT, false) || this.controller == null || !this.controller.isSharer()) {
                this.moreRedDot.setVisibility(View.GONE);
            } else {
                this.moreRedDot.setVisibility(View.VISIBLE);
            }

            updateShareInfo(current);
            // When the share ended, both tips are dismissed right away rather than through the
            // posted helpers.
            if (current == null) {
                if (this.followTooltip != null && this.followTooltip.isShowing()) {
                    this.followTooltip.dismiss();
                }
                if (this.followingTooltip != null && this.followingTooltip.isShowing()) {
                    this.followingTooltip.dismiss();
                    return;
                }
                return;
            }
            // The "following" tip is offered only while its flag allows it and the controller
            // reports local navigation.
            if (!showFollowingTips) {
                return;
            }
            if (this.controller != null && this.controller.hasLocalNavigation()) {
                showTipForState(true);
            }
        }
    }

    /**
     * Removes exactly what bindSession added; safe to call when bindSession never ran, since both
     * fields are null-checked.
     */
    public final void release() {
        if (this.controller != null) {
            this.controller.removeCollaborativeChangedListener(this);
            this.controller.setHistoryChangeListener((ICollaborativeManager.HistoryChangeListener) null);
        }
        if (this.session != null) {
            this.session.getRemoteExtension().removeListener(this);
            this.session.getLocalExtension().removeListener(this);
        }
    }
}
