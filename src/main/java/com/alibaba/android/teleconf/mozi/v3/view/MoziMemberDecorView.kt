/*
 * Builds and refreshes the overlay drawn over one conference member's video tile: the avatar and
 * status text, progress dots, a dimming mask, a status panel, a switch-camera button, a
 * screen-share loader and a watermark. initViews creates the children once, and setMember or
 * setMemberNode moves the session listeners to the new session. Member state changes, conference
 * state changes and render state changes all go through onMemberUpdated. That method resets the
 * views and asks for profile data asynchronously, then recomputes the status text, screen-share
 * loader, speaking border, child panels and watermark in that order. decorStyle 2 selects the
 * large layout throughout. fullScreenMaskShown links the status logic to the speaking highlight.
 */
package com.alibaba.android.teleconf.mozi.v3.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.avbase.widget.CircleAvatarImageView
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.android.dingtalkbase.widgets.AvatarImageView
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.moziapp.ui.BaseMemberDecorView
import com.alibaba.android.moziapp.ui.DotProgressViewV2
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.RenderState
import com.alibaba.android.mozisdk.conf.service.SpeakDetectService
import com.alibaba.android.mozisdk.framework.extension.ValueExtension
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.data.TeleRemindItem
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.`object`.McsUserInfo
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.v3.view.decor.OnDecorViewStyleChangedListener
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.AppContextHolder
import unnamed.Dimens
import unnamed.ActivityUtils
import unnamed.NumberParser
import unnamed.WatermarkHelper
import unnamed.ResourceUtils
import unnamed.MemberNode
import unnamed.ErrorInfo2
import unnamed.StringUtils
import unnamed.ConfEndReason
import unnamed.ConfMemberCallbacks
import unnamed.DisplayUpdateParam
import unnamed.CameraSwitchImageView
import unnamed.SettingFactory
import unnamed.PageLayoutModeItem
import unnamed.ConfMemberChecks
import unnamed.ConfUtils
import unnamed.BottomSheetUtils
import unnamed.ScreenWatermarkUtils
import unnamed.ConfGrayUtils
import unnamed.CallInviter
import unnamed.ReminderManager
import unnamed.ConferenceFeatureFlags
import unnamed.ThemeColors
import unnamed.StatusPanel
import unnamed.StatusPanelImpl
import unnamed.R
import com.google.common.base.Optional as EventTrackerProvider

/**
 * Receives member, speaker, remote-value, conference-state and fold callbacks through the listener
 * interfaces it implements. Registration follows attach and detach to the window and each change
 * of member.
 */
open class MoziMemberDecorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseMemberDecorView(context, attrs, defStyle), IConfSession.ConfStateListener, SpeakDetectService.SpeakListener, ValueExtension.ValueChangeListener,
    FoldStatusManager.OnFoldStatusChangedListener {
    private lateinit var avatarContainer: View
    private lateinit var avatarView: CircleAvatarImageView
    private lateinit var memberStatusInCenter: TextView
    private lateinit var memberStatusUnderAvatar: TextView
    private lateinit var screenShareLoadingViewStub: ViewStub
    private lateinit var waterMarkViewStub: ViewStub
    private lateinit var fullScreenMask: View
    private lateinit var attendStatusView: TextView
    private lateinit var progressView: DotProgressViewV2
    private lateinit var statusBar: StatusPanel
    /**
     * Created on first use in showSwitchCameraView and kept afterwards; it stays null while the
     * button has never been shown.
     */
    private var switchCameraView: AbstractTeleConfView? = null
    private lateinit var statusLayout: FrameLayout
    private lateinit var switchCameraLayout: FrameLayout
    /**
     * Inflated from waterMarkViewStub the first time a watermark is needed. Its tag holds the last
     * visibility applied, as a Boolean.
     */
    private var watermarkView: ImageView? = null

    /**
     * Inflated from screenShareLoadingViewStub on first use. A ViewStub can inflate only once, so
     * this reference is how the loader is reached afterwards.
     */
    private var screenShareView: View? = null

    /**
     * When true, the status layout and switch-camera button are hidden, speaking detection is off
     * and the avatar background uses the floating color.
     */
    private var floating = false
    private var switchCameraButtonVisible = true
    /**
     * Read once per instance at construction, so a flag change reaches only views created after
     * it.
     */
    private var screenShareEnabled = ConferenceFeatureFlags.isScreenShareEnabled()
    /**
     * Recomputed in setMember and setMemberNode before the listeners are moved. It decides whether
     * the fold listener is registered and whether half-folding may demote the large style.
     */
    private var foldable = false

    private val enableNickSensitive: Boolean by lazy {
        ConferenceFeatureFlags.isNickSensitiveEnabled()
    }

    private val changeNicknameOpt: Boolean by lazy {
        ConferenceFeatureFlags.isChangeNicknameOptEnabled()
    }

    /**
     * Starts true, so no speaking border appears until updateStatusText first hides the mask.
     */
    private var fullScreenMaskShown = true
    private var statusBarBackgroundShown = true
    /**
     * When set, updateStatusText shows only session-level progress and skips all per-member
     * status.
     */
    private var refreshAttendState = false
    /**
     * Read once per instance; it picks how setMember and setMemberNode re-register listeners.
     */
    private val newLayoutEnabled = ConferenceFeatureFlags.isNewLayoutEnabled()

    /**
     * Children are added in drawing order, and later views draw above earlier ones. The avatar and
     * loader sit at the bottom, then the mask, centered texts and progress dots, and the watermark
     * on top.
     */
    final override fun initViews() {
        avatarContainer = LinearLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(
                ThemeColors.getColor(
                    context, R.attr.tele_ui_attr_member_item_bg_color,
                    R.color.conf_decor_view_background_color
                )
            )

            // The avatar is a square sized to its diameter, twice Dimens.avatarRadius.
            // updateAvatarView later overrides this with 64dp or 90dp.
            avatarView = CircleAvatarImageView(context).apply {
                val size = Dimens.avatarRadius * 2
                layoutParams = FrameLayout.LayoutParams(size, size)
                setTFSImageSize(AvatarImageView.DEFAULT_TFS_SIZE * 2)
            }
            addView(avatarView)

            // Hidden until showAvatarStatus or showScreenSharing fills it in. setAvatarVisibility
            // adjusts its top margin.
            memberStatusUnderAvatar = TextView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    topMargin = Dimens.textTopMargin
                }
                setTextColor(
                    ThemeColors.getColor(
                        context,
                        R.attr.tele_ui_attr_common_level2_base,
                        R.color.ui_common_level3_contrary_color
                    )
                )
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                visibility = View.GONE
            }
            addView(memberStatusUnderAvatar)
        }
        addView(avatarContainer)

        // The loader layout is not inflated here; updateScreenShareView inflates it only when a
        // remote screen share is waiting to render.
        screenShareLoadingViewStub = ViewStub(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            layoutResource = R.layout.teleconf_layout_mozi_conf_member_decor_screenshare_loading
        }
        addView(screenShareLoadingViewStub)

        // Anchored bottom-start. updateStatusLayout later toggles its background and padding, so
        // the padding set here is only the initial value.
        statusLayout = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.START or Gravity.BOTTOM
                topMargin = Dimens.statusSpacing
                bottomMargin = Dimens.statusSpacing
                leftMargin = Dimens.statusSpacing
                rightMargin = Dimens.statusSpacing
            }
            val padding = Dimens.statusSpacing
            setPadding(padding, padding, padding, padding)

            // The status panel is owned by this view. It receives data through IUpdatable in
            // updateChildren and pause/resume calls on detach and attach.
            statusBar = StatusPanelImpl()
            statusBar.init(context)
            addView(statusBar.getView())
        }

        // Stays empty until showSwitchCameraView adds the camera button for the local member.
        switchCameraLayout = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.START or Gravity.TOP
                topMargin = Dimens.cornerMargin
                leftMargin = Dimens.cornerMargin
                marginStart = Dimens.cornerMargin
            }
        }

        // Reads the joining-UI option from whatever session is current at construction time.
        // updateSwitchCameraLayout reads the same key again from the bound session.
        val conf = ConfEngine.getInstance().currentSession
        val optJoiningUi = conf?.sessionConfig?.getProperty(SessionConfig.GrayKey.OPT_JOINING_CONF_UI) ?: false

        // with the joining-UI option the status and switch-camera layouts sit below the mask
        if (optJoiningUi) {
            addView(statusLayout)
            addView(switchCameraLayout)
        }

        // One view serves two purposes. showFullScreenMask paints it as a translucent dimming
        // layer, and updateSpeakingHighlight sets it to a green stroke drawable while the member
        // speaks.
        fullScreenMask = View(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        addView(fullScreenMask)

        memberStatusInCenter = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(
                ThemeColors.getColor(
                    context,
                    R.attr.tele_ui_attr_common_level1_base,
                    R.color.ui_common_level2_contrary_color
                )
            )
            visibility = View.GONE
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
        addView(memberStatusInCenter)

        progressView = DotProgressViewV2(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            visibility = View.GONE
        }
        addView(progressView)

        // Holds the recall text for non-active members who can be recalled. It becomes clickable
        // only in the large style.
        attendStatusView = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.CENTER
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            setTextColor(
                ThemeColors.getColor(
                    context,
                    R.attr.tele_ui_attr_common_level1_base,
                    R.color.ui_common_level2_contrary_color
                )
            )
        }
        addView(attendStatusView)

        // Without the joining-UI option, the status and switch-camera layouts are added here,
        // above the mask and centered texts, so dimming does not cover them.
        if (!optJoiningUi) {
            addView(statusLayout)
            addView(switchCameraLayout)
        }

        // Added last so the inflated watermark draws above every other child.
        waterMarkViewStub = ViewStub(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutResource = R.layout.teleconf_layout_mozi_conf_member_decor_watermark
        }
        addView(waterMarkViewStub)
    }

    /**
     * removeListeners runs while the old session is still bound, so callbacks detach from the old
     * session before super rebinds. With the new layout flag, listeners are re-added only if the
     * view is already attached; otherwise onAttachedToWindow adds them.
     */
    final override fun setMember(session: IConfSession?, member: ConfMember?) {
        foldable = ConfGrayUtils.isHalfFoldEnabled(session)
        if (newLayoutEnabled) {
            removeListeners()
            super.setMember(session, member)
            if (attached) {
                addListeners()
            }
        } else {
            runDetached { super.setMember(session, member) }
        }
    }

    /**
     * Same listener hand-over as setMember, applied when binding through a member node.
     */
    final override fun setMemberNode(session: IConfSession?, memberNode: MemberNode?) {
        foldable = ConfGrayUtils.isHalfFoldEnabled(session)
        if (newLayoutEnabled) {
            removeListeners()
            super.setMemberNode(session, memberNode)
            if (attached) {
                addListeners()
            }
        } else {
            runDetached { super.setMemberNode(session, memberNode) }
        }
    }

    /**
     * Moves the listeners from the old session to the new one around block. Unlike the new-layout
     * path, it re-adds them whether or not the view is attached.
     */
    private fun runDetached(block: () -> Unit) {
        removeListeners()
        block()
        addListeners()
    }

    /**
     * Unregisters all callbacks from the currently bound session. The fold listener is touched
     * only when foldable is true, so it must match the value that was in force when it was added.
     */
    private fun removeListeners() {
        session?.getAPI(SpeakDetectService::class.java)?.removeListener(this)
        session?.remoteExtension?.removeValueChangeListener(this)
        session?.removeConfStateListener(this)
        if (foldable) {
            FoldStatusManager.get(session)?.removeFoldStatusListener(this)
        }
    }

    /**
     * Registers the same callbacks removeListeners removes. Any call with a null session or a
     * missing service is skipped through the safe calls.
     */
    private fun addListeners() {
        session?.getAPI(SpeakDetectService::class.java)?.addListener(this)
        session?.remoteExtension?.addValueChangeListener(this)
        session?.addConfStateListener(this)
        if (foldable) {
            FoldStatusManager.get(session)?.addFoldStatusListener(this)
        }
    }

    /**
     * Packs session, member, node and decorStyle into one DisplayUpdateParam shared by the status
     * panel and the switch-camera view. It then recomputes both layouts, because their visibility
     * depends on the same state.
     */
    private fun updateChildren(session: IConfSession?, member: ConfMember?, memberNode: MemberNode?) {
        val updateParam = DisplayUpdateParam()
        updateParam.confSession = session
        updateParam.member = member
        updateParam.memberNode = memberNode
        updateParam.decorStyle = this.decorStyle
        (statusBar as? IUpdatable)?.update(updateParam)

        updateStatusLayout()

        (switchCameraView as? IUpdatable)?.update(updateParam)
        updateSwitchCameraLayout()
    }

    /**
     * Refreshes only the avatar background right away. The status and camera layouts pick up the
     * new value on the next updateChildren or attach.
     */
    fun setFloating(floating: Boolean) {
        this.floating = floating
        updateAvatarContainerBackground()
    }

    /**
     * Only stores the flag; it takes effect the next time updateStatusText runs.
     */
    fun setRefreshAttendStateByConfState(refreshAttendStateByConfState: Boolean) {
        refreshAttendState = refreshAttendStateByConfState
    }

    /**
     * Hidden when floating or in the large style (decorStyle 2). Otherwise the pill background and
     * padding are applied or both removed, so text without a background sits flush in the corner.
     */
    private fun updateStatusLayout() {
        if (floating || decorStyle == 2) {
            statusLayout.visibility = View.GONE
        } else {
            statusLayout.visibility = View.VISIBLE
            if (statusBarBackgroundShown) {
                statusLayout.setBackgroundResource(
                    ThemeColors.getDrawableRes(
                        context, R.drawable.tele_ui_bg_shape_conf_member_status,
                        R.drawable.bg_shape_conf_member_status
                    )
                )
                val padding = Dimens.statusSpacing
                statusLayout.setPadding(padding, padding, Dimens.statusSpacing, Dimens.statusSpacing)
            } else {
                statusLayout.background = null
                statusLayout.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Applies immediately by re-running updateStatusLayout.
     */
    fun setStatusBarBackgroundVisible(visible: Boolean) {
        statusBarBackgroundShown = visible
        updateStatusLayout()
    }

    fun setSwitchCameraButtonVisible(visible: Boolean) {
        switchCameraButtonVisible = visible
        updateSwitchCameraLayout()
    }

    /**
     * Large style normally hides the button, but on a half-folded foldable it counts as not large.
     * Example: decorStyle 2, foldable, halfFolding true gives largeStyle false, so the local
     * member's button shows when not floating. With the joining-UI option, the button also waits
     * until the local member is Active.
     */
    private fun updateSwitchCameraLayout() {
        var largeStyle = decorStyle == 2
        if (foldable && largeStyle) {
            if (FoldStatusManager.get(session)?.halfFolding == true) {
                largeStyle = false
            }
        }
        if (member == null) {
            switchCameraLayout.visibility = View.GONE
        } else {
            val optJoiningUi = session?.sessionConfig?.getProperty(SessionConfig.GrayKey.OPT_JOINING_CONF_UI) ?: false
            if (member.isSelf && switchCameraButtonVisible && (!optJoiningUi || member.attendState == ConfMember.AttendState.Active)) {
                if (!floating && !largeStyle) {
                    showSwitchCameraView()
                } else {
                    switchCameraLayout.visibility = View.GONE
                }
            } else {
                switchCameraLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the camera switch view once, passing switchCameraLayout as its container, then reuses
     * it by only toggling the layout's visibility.
     */
    private fun showSwitchCameraView() {
        if (switchCameraView == null) {
            switchCameraView = CameraSwitchImageView()
            switchCameraView?.initView(AbstractTeleConfView.InitContext(context, null, switchCameraLayout, null, null))
            switchCameraLayout.addView(switchCameraView?.getView())
        }
        switchCameraLayout.visibility = View.VISIBLE
    }

    /**
     * Whether video covers the avatar depends on renderState, so the whole overlay is recomputed
     * after it changes.
     */
    override fun setStreamRenderState(renderState: RenderState) {
        super.setStreamRenderState(renderState)
        member?.let { onMemberUpdated(it) }
    }

    /**
     * Forwards the new style to the status panel if it listens for style changes. It then
     * refreshes the avatar color and watermark, because both depend on decorStyle 2.
     */
    override fun setDecorViewStyle(decorStyle: Int) {
        super.setDecorViewStyle(decorStyle)
        if (statusBar is OnDecorViewStyleChangedListener) {
            (statusBar as OnDecorViewStyleChangedListener).onDecorViewStyleChanged(decorStyle)
        }
        updateAvatarContainerBackground()
        updateWatermark(false)
    }

    /**
     * Priority is floating color first, then the large-style color for decorStyle 2, then the
     * default tile color.
     */
    private fun updateAvatarContainerBackground() {
        avatarContainer.setBackgroundColor(
            if (floating) ContextCompat.getColor(
                context,
                R.color.ui_common_fg_z1_color
            )
            else if (decorStyle == 2)
                ThemeColors.getColor(
                    context, R.attr.tele_ui_attr_decor_large_bg_color,
                    R.color.conf_decor_view_large_background_color
                )
            else ThemeColors.getColor(
                context, R.attr.tele_ui_attr_member_item_bg_color,
                R.color.conf_decor_view_background_color
            )
        )
    }

    /**
     * Acts only for the member currently bound (reference equality), so callbacks about other
     * members are ignored. Video counts as visible only if video is enabled, the stream is
     * Rendering and the member has a video stream. All three must hold, or the avatar is shown
     * instead.
     */
    final override fun onMemberUpdated(member: ConfMember?) {
        if (member != null && member === this.member) {
            resetViews()
            val videoVisible = isVideoEnabled() && renderState == RenderState.Rendering && member.hasVideoStream()

            avatarContainer.visibility = if (videoVisible) View.GONE else View.VISIBLE
            // Copied into locals so the async callback compares against the member and video state
            // from the time of the request, not values changed later.
            val requestedMember = member
            val videoShown = videoVisible
            // The profile lookup is asynchronous. The identity check in onSuccess drops results
            // that arrive after the tile has been rebound to another member.
            ConfMemberCallbacks.getMcsUserInfo(member, object : DDCallback<Any> {
                override fun onSuccess(o: Any?) {
                    val mcsUserInfo = o as McsUserInfo?
                    if (requestedMember === this@MoziMemberDecorView.member && mcsUserInfo != null) {
                        updateAvatarLayoutParams(this@MoziMemberDecorView)
                        if (!videoShown) {
                            // With nick-sensitive mode, the member's own agent nick wins when
                            // non-empty; otherwise the sensitive nick from the profile is used.
                            // Without the mode, the profile nick is always used.
                            if (enableNickSensitive) {
                                if (!TextUtils.isEmpty(requestedMember.agent.userNick)) {
                                    updateAvatarView(
                                        this@MoziMemberDecorView,
                                        requestedMember.agent.userNick, mcsUserInfo.avatar
                                    )
                                } else {
                                    updateAvatarView(
                                        this@MoziMemberDecorView,
                                        mcsUserInfo.sensitiveNick, mcsUserInfo.avatar
                                    )
                                }
                            } else {
                                updateAvatarView(
                                    this@MoziMemberDecorView,
                                    mcsUserInfo.nick, mcsUserInfo.avatar
                                )
                            }
                        }
                    }
                }

                // A failed lookup is only logged; the avatar keeps whatever it showed before.
                override fun onFail(err: ErrorInfo2?) {
                    DDLog.error(
                        "[mozi] MoziMemberDecorView",
                        StringUtils.concat("getProfile failed: ", err?.toString())
                    )
                }
            })

            // Speaking detection is turned on only where the border is meaningful: pager mode, or
            // gallery mode with the speaker layout, and never in the large style or while
            // floating.
            speaking = isDisplayedInPagerOrSpeaker
            updateStatusText()
            updateScreenShareView()
            updateSpeakingHighlight()
            // Prefers the member attached to the node and falls back to the one passed in, so
            // child panels see the node's view of the member when there is one.
            val node = getMemberNode()
            val member2 = node?.member ?: member

            updateChildren(this.session, member2, getMemberNode())
            updateWatermark(false)
        }
    }

    /**
     * Requires decorStyle other than 2 and not floating, plus either Pager mode or Gallery mode
     * with the speaker layout selected.
     */
    private val isDisplayedInPagerOrSpeaker: Boolean
        /**
         * 是否在左右滚动布局和发言人布局中
         */
        get() = decorStyle != 2 && !floating && (DisplayModeManager.getInstance(session)?.currentMode == DisplayModeManager.DisplayMode.Pager ||
                (DisplayModeManager.getInstance(session)?.currentMode == DisplayModeManager.DisplayMode.Gallery && isSpeakerLayoutMode))

    /**
     * With no member node it returns true, so screen-share handling treats an unbound node as a
     * screen-cast tile.
     */
    private val isScreenCastNode: Boolean
        get() {
            val node = memberNode ?: return true
            return StringUtils.isEqual(node.selectedVideoType, "screen-cast")
        }

    /**
     * 是否是发言人布局
     */
    private val isSpeakerLayoutMode: Boolean
        get() {
            val pageLayoutMode = SettingFactory.getSetting(
                session,
                TeleSettingKey.PageLayoutMode
            ) as? PageLayoutModeItem
            return pageLayoutMode?.getLayoutMode(LayoutMode.FourGrid) == LayoutMode.Speaker
        }

    /**
     * Clears everything the status branches may have set, so each update starts from a blank
     * overlay. onMemberUpdated then sets avatar visibility again straight after calling this.
     */
    private fun resetViews() {
        background = null
        avatarContainer.visibility = View.GONE
        attendStatusView.setOnClickListener(null)
        attendStatusView.text = null
        memberStatusInCenter.visibility = View.GONE
        memberStatusUnderAvatar.visibility = View.GONE
        screenShareView?.visibility = View.GONE
    }

    /**
     * Hiding the avatar also drops the top margin of the text under it, so the text alone stays
     * centered in the container.
     */
    private fun setAvatarVisibility(visibly: Boolean) {
        if (visibly) {
            avatarView.visibility = View.VISIBLE
            val lp = memberStatusUnderAvatar.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = Dimens.textTopMargin
            }
        } else {
            avatarView.visibility = View.GONE
            val lp = memberStatusUnderAvatar.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = 0
            }
        }
    }

    /**
     * The checks run in order, and the first match wins. First, a session not yet Calling, Running
     * or Ended shows dots and the mask. Next, an Inviting member shows dots and the mask. Next, a
     * non-active member shows the mask and a status or recall text. Then comes the optional
     * centered status, and then camera off without screen publishing shows the avatar. Otherwise
     * the screen-share or plain video case applies.
     */
    private fun updateStatusText() {
        if (member == null) {
            return
        }
        // In this mode only session progress matters. Dots and the mask show until the session
        // reaches Running or Ended, and with no session nothing changes.
        if (refreshAttendState) {
            if (session != null) {
                if (session.state != IConfSession.ConfState.Running &&
                    session.state != IConfSession.ConfState.Ended
                ) {
                    progressView.start()
                    showFullScreenMask()
                    return
                }
                progressView.stop()
                hideFullScreenMask()
            }
            return
        }
        // Example: a session still connecting, in neither Calling, Running nor Ended, returns here
        // with dots spinning and the mask shown, whatever the member's state.
        if (session != null && session.state != IConfSession.ConfState.Calling &&
            session.state != IConfSession.ConfState.Running &&
            session.state != IConfSession.ConfState.Ended
        ) {
            progressView.start()
            showFullScreenMask()
            return
        }
        if (member.attendState == ConfMember.AttendState.Inviting) {
            progressView.start()
            showFullScreenMask()
            return
        }
        progressView.stop()
        if (member.attendState != ConfMember.AttendState.Active) {
            showFullScreenMask()
            // Recallable members get their text in attendStatusView, which can be tapped only in
            // the large style. Other members get the status text in the single-line centered
            // label.
            if (ConfMemberChecks.canRecall(session, member)) {
                if (decorStyle == 2) {
                    attendStatusView.setOnClickListener(recallClickListener)
                } else {
                    attendStatusView.setOnClickListener(null)
                    attendStatusView.isClickable = false
                }
                attendStatusView.text = ConfEndReason.getStatusText(session, member)
            } else {
                memberStatusInCenter.text = ConfEndReason.getStatusText(session, member)
                memberStatusInCenter.visibility = View.VISIBLE
            }
            return
        }
        // The centered status needs the global flag, the per-session switch and the member check
        // all to be true.
        if (ConferenceFeatureFlags.isCenterStatusEnabled() && ConfUtils.isCenterStatusEnabled(session) && ConfMemberChecks.shouldShowCenterStatus(member)) {
            showFullScreenMask()
            memberStatusInCenter.text = ConfEndReason.getStatusText(session, member)
            memberStatusInCenter.visibility = View.VISIBLE
            return
        } else if (!member.isCameraOpen && member.publishState != ConfMember.PublishState.ScreenPublished) {
            showAvatarStatus()
            return
        }
        // For a screen-publishing member, a screen-cast node shows the sharing overlay. Otherwise
        // the tile falls back to the avatar when the camera is off, or plain video when it is on.
        if (member.publishState == ConfMember.PublishState.ScreenPublished) {
            if (isScreenCastNode) {
                showScreenSharing()
            } else if (!member.isCameraOpen) {
                showAvatarStatus()
            } else {
                hideFullScreenMask()
            }
            return
        }
        hideFullScreenMask()
    }

    /**
     * Sets fullScreenMaskShown, which stops updateSpeakingHighlight from swapping the dimming
     * color for the speaking border.
     */
    private fun showFullScreenMask() {
        fullScreenMaskShown = true
        fullScreenMask.setBackgroundColor(
            ThemeColors.getColor(
                context, R.attr.tele_ui_attr_decor_mask_color,
                R.color.conf_decor_view_background_color_alpha_80
            )
        )
        fullScreenMask.visibility = View.VISIBLE
    }

    /**
     * Clears the flag so the speaking border can use the mask view again.
     */
    private fun hideFullScreenMask() {
        fullScreenMaskShown = false
        fullScreenMask.setBackgroundColor(Color.TRANSPARENT)
        fullScreenMask.visibility = View.GONE
    }

    /**
     * Shows the loader only for an active remote member publishing a screen on a screen-cast node
     * whose stream is not yet Rendering. Once rendering starts, the loader (if it was ever
     * inflated) is hidden instead of the avatar.
     */
    private fun updateScreenShareView() {
        if (member == null) {
            return
        }
        if (screenShareEnabled && !member.isSelf && member.attendState == ConfMember.AttendState.Active
            && member.publishState == ConfMember.PublishState.ScreenPublished && isScreenCastNode
        ) {
            val viewToHide: View
            if (renderState == RenderState.Rendering) {
                // Returns early if the loader was never inflated, because there is nothing to
                // hide.
                viewToHide = screenShareView ?: return
            } else {
                if (screenShareView == null) {
                    // A ViewStub loses its parent after inflating, so this condition is true only
                    // on the first inflate.
                    if (screenShareLoadingViewStub.parent != null) {
                        screenShareView = screenShareLoadingViewStub.inflate()
                    }
                }
                screenShareView?.visibility = View.VISIBLE
                if (!screenShareEnabled) {
                    return
                }
                viewToHide = avatarContainer
            }
            viewToHide.visibility = View.GONE
        } else {
            screenShareView?.visibility = View.GONE
        }
    }

    /**
     * Shows the avatar without the mask. The under-avatar text appears only in the large style:
     * the PSTN label first, the camera-muted hint for other members in gallery mode outside the
     * speaker layout, and otherwise empty text.
     */
    private fun showAvatarStatus() {
        avatarContainer.visibility = View.VISIBLE
        hideFullScreenMask()
        if (decorStyle == 2) {
            val mgr = DisplayModeManager.getInstance(session)
            val galleryMode = mgr != null && DisplayModeManager.DisplayMode.Gallery == mgr.currentMode
            if (member != null && member.isConfPstnUser) {
                memberStatusUnderAvatar.setText(R.string.dt_conf_video_member_pstn)
            } else if (member != null && !member.isSelf && galleryMode && !isSpeakerLayoutMode) {
                memberStatusUnderAvatar.setText(R.string.dt_conf_video_member_camera_mute_hint_back)
            } else {
                memberStatusUnderAvatar.text = ""
            }
            memberStatusUnderAvatar.visibility = View.VISIBLE
        } else {
            memberStatusUnderAvatar.visibility = View.GONE
        }
    }

    /**
     * Only the local member's tile changes here; for a remote member it only hides the mask. When
     * the local member is sharing on a screen-cast node, the sharing-your-screen text appears,
     * with the avatar image only in the large style. Otherwise the tile background is painted and
     * the avatar hidden.
     */
    private fun showScreenSharing() {
        val memberNode = this.memberNode ?: return
        val member: ConfMember = memberNode.member ?: return
        var screenShare = "screen-cast" == this.memberNode?.selectedVideoType
        screenShare = screenShare && member.publishState == ConfMember.PublishState.ScreenPublished
        hideFullScreenMask()

        if (member.isSelf) {
            if (screenShare) {
                // member正在屏幕共享 显示图像显示"正在共享你的屏幕"
                avatarContainer.visibility = View.VISIBLE
                memberStatusUnderAvatar.setText(R.string.dt_conf_phone_screen_sharing)
                memberStatusUnderAvatar.visibility = View.VISIBLE
                setAvatarVisibility(decorStyle == 2)
            } else {
                setBackgroundColor(
                    ThemeColors.getColor(
                        context, R.attr.tele_ui_attr_member_item_bg_color,
                        R.color.conf_decor_view_background_color
                    )
                )
                avatarContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Uses the mask view as a green border while the member speaks. It does nothing while the mask
     * is acting as a dimming overlay, so the two uses never overwrite each other.
     */
    protected fun updateSpeakingHighlight() {
        if (fullScreenMaskShown) {
            return
        }
        if (member != null && speaking) {
            if (isMemberSpeaking) {
                fullScreenMask.setBackgroundResource(compatSpeakingBackgroundResource)
                fullScreenMask.visibility = View.VISIBLE
            } else {
                fullScreenMask.visibility = View.GONE
            }
        } else {
            fullScreenMask.visibility = View.GONE
        }
    }

    /**
     * Open for subclasses. Only called after updateSpeakingHighlight has checked member for null;
     * a member counts as speaking only while Active.
     */
    protected open val isMemberSpeaking: Boolean
        get() = member.attendState == ConfMember.AttendState.Active && member.isSpeaking

    /**
     * The watermark applies only in the large style, for a remote member who is screen publishing,
     * when the session enables it and the activity does not disable it. fromService is true only
     * when the remote value changed, and then a reminder is also shown.
     */
    private fun updateWatermark(fromService: Boolean) {
        val screenShareWatermark = (decorStyle == 2 &&
                member?.publishState == ConfMember.PublishState.ScreenPublished
                && !ScreenWatermarkUtils.isDisabledFor(context as? Activity) &&
                ScreenWatermarkUtils.isEnabled(session))
        val showWatermark = screenShareWatermark && member != null && !member.isSelf
        if (showWatermark) {
            if (watermarkView == null) {
                if (waterMarkViewStub.parent != null) {
                    watermarkView = waterMarkViewStub.inflate() as? ImageView
                }
            }
            // Fetches a profile only when the watermark has no drawn background or was not last
            // shown. Repeated updates while it stays visible skip the network call.
            if (watermarkView?.background == null || watermarkView?.tag != true) {
                // The lookup uses the local user's uid, so the watermark shows the viewer's own
                // identity rather than the sharer's.
                ConfMemberCallbacks.getUserProfile(NumberParser.parseLong(session?.self?.uid), object : DDCallback<Any> {
                    override fun onSuccess(`object`: Any?) {
                        val profile = `object` as UserProfileObject?
                        if (profile != null) {
                            val self = session?.self
                            val agent = self?.agent
                            val userNick: String?
                            if (agent != null && changeNicknameOpt && agent.userNick != null) {
                                userNick = agent.userNick
                            } else {
                                userNick = profile.nick
                            }
                            // The phone is taken from mobile when it is non-null, falling back to
                            // workMobile through the Optional import.
                            WatermarkHelper.showWatermark(
                                context as? Activity,
                                watermarkView, userNick,
                                EventTrackerProvider.fromNullable(profile.mobile)
                                    .or(profile.workMobile),
                                ResourceUtils.getColor(R.color.conf_watermark_light_color),
                                ResourceUtils.getColor(R.color.conf_watermark_dark_color),
                                null
                            )
                        }
                    }

                    override fun onFail(err: ErrorInfo2?) {
                    }
                })
            }
        }
        // Compared before the tag is overwritten. Example: a freshly inflated view has a null tag,
        // so showing it counts as a change and is reported once.
        val change = watermarkView != null && watermarkView?.tag != showWatermark
        watermarkView?.tag = showWatermark
        watermarkView?.let { BottomSheetUtils.setVisible(it, showWatermark) }
        if (change) {
            // The report is keyed by this view's hashCode, so each tile's watermark state is
            // tracked separately.
            ScreenWatermarkUtils.notifyWatermarkChanged(context as? Activity, session, hashCode(), showWatermark)
        }
        if (screenShareWatermark && fromService) {
            val reminder = ReminderManager.getInstance(session)
            // The reminder stays for 8000 ms, that is 8 seconds.
            reminder?.showRemind(
                TeleRemindItem.Builder().setContent(ResourceUtils.getString(R.string.df_conf_watermark_enabled_tips))
                    .setDuration(8000L).build()
            )
        }
    }

    /**
     * Only stores the flag; it affects which speaking-border drawable is chosen next time.
     */
    fun setRoundCorner(roundCorner: Boolean) {
        this.roundCorner = roundCorner
    }

    private var roundCorner: Boolean = false

    /**
     * The rounded border is used only when this tile asked for round corners and the global
     * round-corner switch is on.
     */
    private val compatSpeakingBackgroundResource: Int
        get() {
            if (roundCorner && CallInviter.isRoundCornerEnabled()) {
                return R.drawable.bg_shape_green_stroke_rect_corner
            }
            return R.drawable.bg_shape_green_stroke_rect
        }

    /**
     * Events with no member are dropped; onMemberUpdated then ignores members other than the bound
     * one.
     */
    final override fun onMemberStateChanged(event: ConfMember.StateChangeEvent?) {
        val member = event?.member ?: return
        onMemberUpdated(member)
    }

    /**
     * Mirrors onDetachedFromWindow: it registers the session callbacks and resumes the child
     * panels. The two layouts are refreshed only when a session is bound.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addListeners()
        session?.let {
            updateStatusLayout()
            updateSwitchCameraLayout()
        }
        statusBar.resume(null)
        (switchCameraView as? ISuspendable)?.resume(null)
    }

    /**
     * Unregisters the callbacks, stops the dots animation and pauses the panels. It also reports
     * the watermark as hidden, so a detached tile leaves no watermark state counted.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeListeners()
        progressView.stop()
        statusBar.pause(null)
        (switchCameraView as? ISuspendable)?.pause(null)
        ScreenWatermarkUtils.notifyWatermarkChanged(context as? Activity, session, hashCode(), false)
    }

    /**
     * The speakers list is not read; the check uses the bound member's own speaking flag.
     */
    override fun onSpeakerChange(speakers: MutableList<ConfMember>?) {
        updateSpeakingHighlight()
    }

    /**
     * Only the remote screen_share_watermark key triggers a refresh, passing true so the reminder
     * can appear.
     */
    override fun onValueChange(key: String?, oldv: String?, newv: String?) {
        if ("screen_share_watermark" == key) {
            updateWatermark(true)
        }
    }

    /**
     * Both states are ignored; updateStatusText reads the session's current state directly.
     */
    override fun onStateChange(oldState: IConfSession.ConfState?, newState: IConfSession.ConfState?) {
        updateStatusText()
    }

    /**
     * Half-folding can demote the large style, so only the camera button visibility is recomputed.
     */
    override fun onFoldStatusChanged(halfFolding: Boolean) {
        updateSwitchCameraLayout()
    }

    /**
     * Created on first use and shared by every recall tap; it recalls the bound member with an
     * empty string as the last argument.
     */
    private val recallClickListener by lazy {
        View.OnClickListener {
            CallInviter.recall(
                context,
                session, member, ""
            )
        }
    }

    companion object {
        /**
         * The top margin is reset to 0, then set to the avatar radius only in the large style
         * (decorStyle 2). Styles 1 and others keep 0. Assigning the params back makes the view
         * take the new margin.
         */
        private fun updateAvatarLayoutParams(v: MoziMemberDecorView) {
            val lppp = v.avatarView.layoutParams
            val avatarAlpp = if (lppp is ViewGroup.MarginLayoutParams) lppp else null
            if (avatarAlpp != null) {
                avatarAlpp.topMargin = 0
            }

            if (v.decorStyle == 1) {
                if (avatarAlpp != null) {
                    avatarAlpp.topMargin = 0
                }
            } else {
                if (2 == v.decorStyle) {
                    if (avatarAlpp != null) {
                        avatarAlpp.topMargin = Dimens.avatarRadius
                    }
                }
            }

            avatarAlpp?.apply {
                v.avatarView.layoutParams = avatarAlpp
            }
        }

        /**
         * Runs from the profile callback and does nothing without a node and member. The avatar
         * image is hidden only for the local member sharing a screen on a screen-cast node outside
         * the large style.
         */
        private fun updateAvatarView(
            v: MoziMemberDecorView,
            name: String?, avatar: String?
        ) {
            val node = v.memberNode ?: return
            val member: ConfMember = node.member ?: return
            val screenShare: Boolean = "screen-cast" == v.memberNode?.selectedVideoType
            val isScreen = member.publishState == ConfMember.PublishState.ScreenPublished
            v.setAvatarVisibility(
                !(member.isSelf && screenShare && isScreen && v.decorStyle != 2)
            )

            val alpp1 = v.avatarView.layoutParams
            // The avatar is 64dp in normal styles and 90dp in the large style. The large style
            // also gives the dots and recall text a top margin so they sit below the centered
            // avatar.
            var avatarSize = ActivityUtils.dp2px(AppContextHolder.getInstance().getApplication(), 64f)
            val lppp1 = v.progressView.layoutParams
            var progressAlpp = if (lppp1 is ViewGroup.MarginLayoutParams) lppp1 else null
            progressAlpp?.topMargin = 0
            val lppp2 = v.attendStatusView.layoutParams
            var attendAlpp = if (lppp2 is ViewGroup.MarginLayoutParams) lppp2 else null
            attendAlpp?.topMargin = 0

            if (2 == v.decorStyle) {
                avatarSize = ActivityUtils.dp2px(AppContextHolder.getInstance().getApplication(), 90f)
                val lppp3 = v.progressView.layoutParams
                progressAlpp = if (lppp3 is ViewGroup.MarginLayoutParams) lppp3 else null
                progressAlpp?.topMargin = Dimens.textTopMargin
                val lppp4 = v.attendStatusView.layoutParams
                attendAlpp = if (lppp4 is ViewGroup.MarginLayoutParams) lppp4 else null
                attendAlpp?.topMargin = Dimens.textTopMargin
            }

            alpp1.width = avatarSize
            alpp1.height = avatarSize
            v.avatarView.layoutParams = alpp1
            v.avatarView.scaleType = ImageView.ScaleType.CENTER_CROP
            v.avatarView.setAvatar(name, avatar)

            // The text size is passed as the pixel value of 6dp, converted with the view's own
            // context.
            v.avatarView.setTextSize(ActivityUtils.dp2px(v.context, 6f))
        }

    }
}
