/*
 * Drives the floating bottom area of the running video conference screen: a status panel for the
 * member on the large screen, a rotate button, a host member-management button, an optional mic
 * button, a danmaku child fragment and a screen-cast stream info view. In onActivityCreated it
 * reads the current session and its gray flags, then registers itself with the session and its
 * per-session managers; unregisterListeners removes them again in onDestroyView or onDestroy,
 * chosen by a feature flag. Most callbacks end in refreshLargeNode or in refreshStatusContainer,
 * refreshRotationEntry and refreshManageMemberVisibility. Those methods recompute visibility from
 * shared state: focusedNode, pinnedMember, display mode, collaboration and the MCS view state.
 * Buttons come from ViewStubs that are inflated the first time they must show.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.floatfragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.moziapp.extra.DisplayModeManager.DisplayMode
import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.ConfMember.PublishState
import com.alibaba.android.mozisdk.conf.ConfMember.StateChangeEvent
import com.alibaba.android.mozisdk.conf.ConfMember.StateType
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.IConfSession.ConfState
import com.alibaba.android.mozisdk.conf.IConfSession.ConfStateListener
import com.alibaba.android.mozisdk.conf.IConfSession.MemberListener
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.mozisdk.utils.Filter
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager.OnLocalFocusChangedListener
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager.OnLocalFocusedNodeChangeListener
import com.alibaba.android.teleconf.mozi.manager.MCSViewState
import com.alibaba.android.teleconf.mozi.manager.MCSViewState.ViewStateListener
import com.alibaba.android.teleconf.mozi.manager.MoziRunningLargeNodeManager
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager.CollaborativeChangedListener
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager.ModeChangeListener
import com.alibaba.android.teleconf.mozi.v3.conf.running.DecorContentStrategy
import com.alibaba.android.teleconf.mozi.view.MicIconFontView
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder

import owt.base.Stream

import unnamed.ActivityCasts
import unnamed.ActivityNavigator
import unnamed.CollaborativeManager
import unnamed.CollaborativeNode
import unnamed.ConditionRegistry
import unnamed.ConferenceFeatureFlags
import unnamed.ConfGrayUtils
import unnamed.ConfMemberOperateHelper
import unnamed.ConfUtils
import unnamed.ConfViewActionHelper
import unnamed.ConfigCenter
import unnamed.ContextUtils
import unnamed.DecorStrategyRouter
import unnamed.Dimens
import unnamed.DisplayUpdateParam
import unnamed.DoraemonLogger
import unnamed.EventTracker
import unnamed.McsStreamViewHolder
import unnamed.McsSupportChecker
import unnamed.MemberNode
import unnamed.PageLayoutModeItem
import unnamed.PluginLoader
import unnamed.R
import unnamed.SettingFactory
import unnamed.StatusPanel
import unnamed.StatusPanelImpl
import unnamed.StreamUtils

/**
 * 底部浮动区渲染
 */
@RegisterContainer(value = "dt_mozi_video_conf_running_float_action_panel")
open class MoziVideoConfRunningBottomFloatFragment : DingtalkBaseFragment(),
    View.OnClickListener,
    DisplayModeManager.DisplayModeListener,
    FocusManager.FocusNodeListener,
    ConfMember.StateChangeListener,
    ConfStateListener,
    MemberListener,
    OnLocalFocusChangedListener,
    FoldStatusManager.OnFoldStatusChangedListener,
    OnLocalFocusedNodeChangeListener,
    ViewStateListener,
    MoziRunningLargeNodeManager.OnLargeNodeChangedListener,
    LargeScreenNodeSelector.OnLargeNodeChangeListener,
    ModeChangeListener,
    CollaborativeChangedListener,
    ConditionFunctionCommander,
    RawConfigHolder {
    // 是否要接入装饰策略
    private var useDecorStrategy = false
    /**
     * Set only in onActivityCreated, and only when useDecorStrategy is true; every read goes
     * through a safe call, so it stays null without that gray switch.
     */
    private var decorContentStrategy: DecorContentStrategy? = null
    // 是否折叠
    private var isFoldable = false
    // 是否接入新的大屏节点选择器
    private var useLargeScreenSelector = false
    // 会议对象
    private var confSession: IConfSession? = null
    // 大屏容器焦点节点
    private var focusedNode: MemberNode? = null
    /**
     * Assigned only when the full-screen mic button flag is on; the mic layout code that uses it
     * runs only under the same flag.
     */
    private var rootLayout: ConstraintLayout? = null
    // 主持人菜单
    private var manageMemberView: View? = null
    /**
     * Found in onViewCreated; inflateManageMember reads it, so that method must not run before the
     * view exists.
     */
    private lateinit var manageMemberStub: ViewStub
    /**
     * Root of the inflated mic stub; it stays null until updateMicControl(true) inflates the stub.
     */
    private var micControlView: View? = null
    private var micIconView: MicIconFontView? = null
    /**
     * Stays null when the full-screen mic flag is off, so updateMicControl never inflates anything
     * in that case.
     */
    private var micControlStub: ViewStub? = null
    /**
     * Orientation last applied by updateMicControlLayout; null means no layout has been applied
     * yet, so the first call always applies constraints.
     */
    private var lastLandscape: Boolean? = null
    private var rotateView: View? = null
    private lateinit var rotateStub: ViewStub
    // 浮动区状态容器
    private var statusContainer: ViewGroup? = null
    // 状态栏显示数据
    private var statusPanel: StatusPanel? = null
    /**
     * Member the session reports as pinned; while it is non-null the status container stays
     * hidden.
     */
    private var pinnedMember: ConfMember? = null
    // 屏幕共享流信息
    private var screencastInfoContainer: ViewGroup? = null
    /**
     * Created in onActivityCreated only when the container exists and the MCS client supports it;
     * updateScreencastMonitoring does nothing while it is null.
     */
    private var screencastInfoView: McsStreamViewHolder? = null
    // 是否开启优化开关
    private var memberStateListenerEnabled = false

    /**
     * DEFAULT_SCREEN is the only large screen this fragment reads; node changes on any other
     * screen are ignored.
     */
    companion object {
        private const val TAG = "MoziVideoConfRunningBottomFloatFragment"
        private val DEFAULT_SCREEN = LargeScreenNodeSelector.Screen.Screen1
    }

    /**
     * Matches members that ConfUtils.isPinnedMember accepts; refreshPinnedMember passes it to the
     * session to find the pinned member.
     */
    private object MemberFilter : Filter<ConfMember> {
        override fun filter(member: ConfMember): Boolean {
            return ConfUtils.isPinnedMember(member)
        }
    }

    /**
     * Read from ConfigCenter when the fragment is constructed, and null if there is no
     * ConfigCenter instance; setRawConfig can replace it later.
     */
    private var currentRawConfig: RawConfig? = if (ConfigCenter.getInstance() == null) null else ConfigCenter.getInstance().getConfig("dt_mozi_video_conf_running_float_action_panel")

    /**
     * Replaces the config used for plugin lookup; it only affects the danmaku plugin if it is
     * called before that plugin is first created.
     */
    override fun setRawConfig(rawConfig: RawConfig?) {
        currentRawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? {
        return currentRawConfig
    }

    /**
     * The "showTeleDanmaku" condition is answered here from a feature flag; every other condition
     * goes to the shared registry commander, which may throw ConditionFunctionNotFoundException.
     */
    @Throws(ConditionFunctionNotFoundException::class)
    override fun execute(condition: String?, args: Array<out String?>?): Boolean {
        return if ("showTeleDanmaku" == condition) {
            ConferenceFeatureFlags.isTeleConfDanmakuEnabled()
        } else ConditionRegistry.getInstance().getCommander().execute(condition, args)
    }

    /**
     * Creates the danmaku plugin from currentRawConfig on first access and caches the result, null
     * included, so a failed lookup is not retried later.
     */
    private val danmakuFragmentLazy: Lazy<Fragment?> = lazy {
        PluginLoader.createPlugin(currentRawConfig, "danmakuFragment",
            this, "", Fragment::class.java, false)
    }

    private fun getDanmakuFragment(): Fragment? {
        return danmakuFragmentLazy.value
    }

    /**
     * Layout must contain the stubs and containers looked up in onViewCreated.
     */
    override fun getLayoutId(): Int {
        return R.layout.teleconf_fragment_mozi_video_conf_running_float_bottom_v2
    }

    /**
     * Caches stubs and containers only; nothing is inflated or registered until onActivityCreated
     * and later refreshes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        manageMemberStub = view.findViewById(R.id.ll_manage_him_button)
        rotateStub = view.findViewById(R.id.rotate_btn)
        if (isShowMicButtonInFullScreen()) {
            // The cast assumes the layout root is a ConstraintLayout; updateMicControlLayout
            // applies ConstraintSets to it.
            rootLayout = view as ConstraintLayout
            micControlStub = view.findViewById(R.id.ll_mic_control_button)
        }
        // Uses mRootView from the base fragment instead of the view argument; both point to the
        // inflated layout root.
        statusContainer = mRootView.findViewById(R.id.fl_status_container)
        screencastInfoContainer = view.findViewById(R.id.screencast_stream_info_container)
    }

    /**
     * Order matters: flags are read first, then listeners are registered, then the pinned member
     * is loaded before refreshLargeNode, because refreshStatusContainer hides the panel while
     * pinnedMember is set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.confSession = ConfEngine.getInstance().getCurrentSession()
        val config = confSession?.getSessionConfig()
        // True only when the session config exists and has the gray key set; when true,
        // onMemberStateChange handles pinned tracking only for Publish events.
        memberStateListenerEnabled = config != null && config.getProperty(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER)
        isFoldable = ConfGrayUtils.isHalfFoldEnabled(confSession)
        // With no current session, the method stops here, so no listeners are registered and
        // useLargeScreenSelector and useDecorStrategy stay false.
        val session = confSession ?: return
        useLargeScreenSelector = ConfGrayUtils.isLargeScreenUnified(session)
        useDecorStrategy = ConfGrayUtils.isFocusInteractionEnabled(confSession)
        // Exactly one of the two large-node sources is observed, picked by the gray switch;
        // unregisterListeners and every refresh pick the same one.
        if (!useLargeScreenSelector) {
            val oldManager = MoziRunningLargeNodeManager.get(confSession)
            oldManager?.addOnLargeNodeChangedListener(this)
        } else {
            val newManager = LargeScreenNodeSelector.getInstance(confSession)
            newManager?.addOnLargeNodeChangeListener(this)
        }
        confSession?.addConfStateListener(this)
        DisplayModeManager.getInstance(confSession)?.addListener(this)
        MCSViewState.getInstance(confSession)?.addListener(this)
        FocusManager.getInstance(confSession)?.addFocusNodeListener(this)
        confSession?.addMemberListener(this)
        CollaborativeManager.getInstance(confSession)?.addModeChangeListener(this)
        CollaborativeManager.getInstance(confSession)?.addCollaborativeChangedListener(this)
        if (useDecorStrategy) {
            decorContentStrategy = DecorStrategyRouter(confSession)
        }
        refreshPinnedMember()
        refreshLargeNode()
        // If the conference is not yet running, onStateChange shows the danmaku fragment once it
        // reaches Running.
        if (confSession?.getState() == ConfState.Running) {
            showDanmakuFragment()
        }
        val client = confSession?.getMcsClient()
        // The stream info view is added only when the container exists and the client supports it;
        // without a context the view is null and nothing visible is added.
        if (screencastInfoContainer != null && client != null && McsStreamViewHolder.isSupported(client)) {
            McsStreamViewHolder.setDependentAbilitiesEnable(client)
            val context = this.context
            val streamInfoView = if (context != null) McsStreamViewHolder.create(context, client) else null
            screencastInfoContainer?.addView(streamInfoView as View?)
            screencastInfoView = streamInfoView
            // Sets the initial visibility from the current publish state; later changes come
            // through onMemberStateChange.
            updateScreencastMonitoring()
        }
    }

    /**
     * Conference state callback; it is only used to attach the danmaku fragment once the
     * conference reaches Running.
     */
    override fun onStateChange(oldState: ConfState?, newState: ConfState?) {
        if (newState == ConfState.Running) {
            showDanmakuFragment()
        }
    }

    /**
     * The "danmaku" tag check stops the fragment from being added twice when Running is seen both
     * in onActivityCreated and in onStateChange. The transaction is committed even when empty, and
     * commitAllowingStateLoss means no exception if state has already been saved.
     */
    private fun showDanmakuFragment() {
        if (getDanmakuFragment() == null) return
        val transaction = childFragmentManager.beginTransaction()
        val danmakuFragment = childFragmentManager.findFragmentByTag("danmaku")
        if (danmakuFragment == null) {
            transaction.replace(R.id.fl_danmaku_container, getDanmakuFragment()!!, "danmaku")
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * Calls onFoldStatusChanged with the current fold state before subscribing, so the rotate
     * entry matches the device at start and not just after the next fold change.
     */
    override fun onStart() {
        super.onStart()
        if (isFoldable) {
            FoldStatusManager.get(confSession)?.let {
                onFoldStatusChanged(it.isHalfFolding)
                it.addFoldStatusListener(this)
            }
        }
    }

    /**
     * Resumes the status panel and subscribes to local focus changes on the focus manager that
     * matches the selector switch, then refreshes pinned and large-node state in case it changed
     * while paused.
     */
    override fun onResume() {
        super.onResume()
        (statusPanel as ISuspendable?)?.resume(null)
        if (!useLargeScreenSelector) {
            SpeakerModeLocalFocusManager.getInstance(confSession)?.addListener(this)
        } else {
            LocalFocusManager.get(confSession)?.addFocusListener(this)
        }
        SpeakerModeLocalFocusManager.getInstance(confSession)?.addListener(this)
        refreshPinnedMember()
        refreshLargeNode()
    }

    /**
     * Mirrors onResume: pauses the status panel and removes the focus listeners added there.
     */
    override fun onPause() {
        super.onPause()
        (statusPanel as ISuspendable?)?.pause(null)
        if (!useLargeScreenSelector) {
            SpeakerModeLocalFocusManager.getInstance(confSession)?.removeListener(this)
        } else {
            LocalFocusManager.get(confSession)?.removeFocusListener(this)
        }
        SpeakerModeLocalFocusManager.getInstance(confSession)?.removeListener(this)
    }

    /**
     * Mirrors onStart; the fold listener is only attached while the fragment is started.
     */
    override fun onStop() {
        super.onStop()
        if (isFoldable) {
            FoldStatusManager.get(confSession)?.removeFoldStatusListener(this)
        }
    }

    /**
     * With the lifecycle fix flag on, cleanup happens here and the status panel reference is
     * dropped; otherwise onDestroy does the cleanup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (cleanupOnDestroyView) {
            statusPanel = null
            unregisterListeners()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!cleanupOnDestroyView) {
            unregisterListeners()
        }
    }

    /**
     * Removes every listener added in onActivityCreated and refreshLargeNode, using the same
     * selector switch, so no manager keeps calling back into a destroyed fragment.
     */
    private fun unregisterListeners() {
        focusedNode?.getLayoutRes()?.removeStateChangeListener(this)
        focusedNode = null
        if (!useLargeScreenSelector) {
            MoziRunningLargeNodeManager.get(confSession)?.removeOnLargeNodeChangedListener(this)
        } else {
            LargeScreenNodeSelector.getInstance(confSession)?.removeOnLargeNodeChangeListener(this)
        }
        DisplayModeManager.getInstance(confSession)?.removeListener(this)
        MCSViewState.getInstance(confSession)?.removeListener(this)
        FocusManager.getInstance(confSession)?.removeFocusNodeListener(this)
        confSession?.removeConfStateListener(this)
        CollaborativeManager.getInstance(confSession)?.removeModeChangeListener(this)
        CollaborativeManager.getInstance(confSession)?.removeCollaborativeChangedListener(this)
        confSession?.removeMemberListener(this)
    }

    /**
     * ViewStub.inflate removes the stub from its parent, so the parent check keeps a second
     * inflate from running.
     */
    private fun inflateManageMember() {
        if (manageMemberView == null) {
            if (manageMemberStub.parent != null) {
                manageMemberView = manageMemberStub.inflate()
            }
        }
        manageMemberView?.setOnClickListener(this)
    }

    /**
     * Feature flag read once on first use; when on, inflateRotateButton skips the rotateView null
     * check.
     */
    private val fixRotateBtnLazy: Lazy<Boolean?> = lazy {
        ConferenceFeatureFlags.isRotateButtonNotShownFixEnabled();
    }

    /**
     * Elvis binds tighter than ||, so the test is (flag or rotateView == null); either way the
     * stub's parent check allows only one real inflate.
     */
    private fun inflateRotateButton() {
        if (fixRotateBtnLazy.value ?: false || rotateView == null) {
            if (rotateStub.parent != null) {
                rotateView = rotateStub.inflate()
            }
        }
        rotateView?.setOnClickListener(this)
    }

    /**
     * The panel is initialized only when a context is present; its view is then added to
     * statusContainer, and that non-empty container is how refreshStatusContainer knows the panel
     * exists.
     */
    private fun createStatusPanel() {
        statusPanel = StatusPanelImpl().also {
            val context = context
            if (context != null) {
                it.init(context)
            }
        }
        statusContainer?.addView(statusPanel?.getView() as View?)
    }

    /**
     * Moves the member state listener from the old large-screen member to the new one, so only the
     * member currently on DEFAULT_SCREEN (or the legacy large node) is observed, then refreshes
     * all three bottom sections.
     */
    private fun refreshLargeNode() {
        if (!useLargeScreenSelector) {
            val manager = MoziRunningLargeNodeManager.get(confSession) ?: return
            focusedNode?.getLayoutRes()?.removeStateChangeListener(this)
            focusedNode = manager.largeNode
            focusedNode?.getLayoutRes()?.addStateChangeListener(this)
        } else {
            val selector = LargeScreenNodeSelector.getInstance(confSession) ?: return
            focusedNode?.getLayoutRes()?.removeStateChangeListener(this)
            focusedNode = selector.getScreenNode(DEFAULT_SCREEN)
            focusedNode?.getLayoutRes()?.addStateChangeListener(this)
        }
        refreshStatusContainer()
        refreshRotationEntry()
        refreshManageMemberVisibility()
    }

    /**
     * Checks hide conditions in a fixed order and shows the panel only if none apply. For example,
     * in Pager display mode the container is GONE even when a member node exists. If the
     * large-node manager is missing, the method returns without changing visibility.
     */
    private fun refreshStatusContainer() {
        if (isInScreenCastMode()) {
            statusContainer?.visibility = View.GONE
            return
        }
        val isCollaborativeNode = if (!useLargeScreenSelector) {
            val manager = MoziRunningLargeNodeManager.get(confSession) ?: return
            manager.largeNode is CollaborativeNode
        } else {
            val manager = LargeScreenNodeSelector.getInstance(confSession) ?: return
            manager.getScreenNode(DEFAULT_SCREEN) is CollaborativeNode
        }
        if (isCollaborativeNode) {
            statusContainer?.visibility = View.GONE
            return
        }
        if (DisplayModeManager.getInstance(confSession)?.getCurrentMode() == DisplayMode.Pager) {
            statusContainer?.visibility = View.GONE
            return
        }
        // With the joining-UI gray key on, the panel shows only once the focused member's attend
        // state is Active.
        if (confSession?.getSessionConfig()?.getProperty(SessionConfig.GrayKey.OPT_JOINING_CONF_UI) == true) {
            if (focusedNode?.getLayoutRes()?.getAttendState() != ConfMember.AttendState.Active) {
                statusContainer?.visibility = View.GONE
                return
            }
        }
        if (pinnedMember != null) {
            statusContainer?.visibility = View.GONE
            return
        }
        val member: MemberNode? = if (!useLargeScreenSelector) {
            MoziRunningLargeNodeManager.get(confSession)?.largeNode
        } else {
            LargeScreenNodeSelector.getInstance(confSession)?.getScreenNode(DEFAULT_SCREEN)
        }
        if (member == null) {
            statusContainer?.visibility = View.GONE
            return
        }
        // Creates the panel lazily the first time it must show; later calls only update it.
        if (statusContainer?.childCount == 0) {
            createStatusPanel()
        }
        statusPanel?.update(DisplayUpdateParam().also {
            it.confSession = confSession
            it.member = member.getLayoutRes()
            it.memberNode = member
        })
        statusContainer?.visibility = View.VISIBLE
        // With the decor strategy, a CENTER gravity links the container's end to the parent's end;
        // any other gravity clears that end constraint.
        if (useDecorStrategy) {
            val container = statusContainer
            val parent = mRootView as ConstraintLayout?
            if (container != null && parent != null) {
                val constraintSet = ConstraintSet();
                constraintSet.clone(parent)
                if (decorContentStrategy?.getStatusBarGravity() == Gravity.CENTER) {
                    constraintSet.connect(container.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                } else {
                    constraintSet.clear(container.id, ConstraintSet.END)
                }
                constraintSet.applyTo(parent)
            }
        }
    }

    /**
     * Shows the rotate button only when a large node is shown, has a non-empty selected video type
     * and visible video, is not the local user, and magic window and half-fold are both off. If
     * the decor strategy is used, it must not forbid other views either. Example: when the local
     * user is on the large screen, the button hides, and a landscape screen returns to portrait
     * unless the device is half-folded.
     */
    private fun refreshRotation2() {
        if (isInScreenCastMode()) {
            rotateView?.visibility = View.GONE
            return
        }
        val showingLargeNode = focusedNode != null
        val largeNodeIsVideoNode = focusedNode?.getSelectedVideoType() != null
                && focusedNode?.getSelectedVideoType()!!.isNotEmpty()
                && focusedNode != null && focusedNode!!.isVideoShown()
        val largeNodeMemberIsNotSelf = focusedNode?.getLayoutRes()?.isSelf() != true
        val optHuaweiPadMagicWindow = isHalfFoldingOpt()
        val isHalfFolding = isFoldable && FoldStatusManager.get(confSession)?.isHalfFolding == true

        if (enableRotationLogLazy.value ?: false) {
            logRotationState(showingLargeNode, largeNodeIsVideoNode, largeNodeMemberIsNotSelf, optHuaweiPadMagicWindow, isHalfFolding)
        }

        var shouldRefreshRotationView = showingLargeNode && largeNodeIsVideoNode
                && largeNodeMemberIsNotSelf && !optHuaweiPadMagicWindow && !isHalfFolding
        if (shouldRefreshRotationView && useDecorStrategy) {
            shouldRefreshRotationView = decorContentStrategy?.getAllowOtherViewInBottomFloatShowing() != false
        }
        if (shouldRefreshRotationView) {
            refreshRotationEntryShow()
        } else {
            rotateView?.visibility = View.GONE
            // 非半折叠状态且当前为横屏时，切回竖屏
            if (!isHalfFolding && ActivityNavigator.isLandscape(activity)) {
                toggleLandscape(false)
            }
        }
    }

    /**
     * Evaluated once, on first use, with the context and session of that moment.
     */
    private val disableManualRotationLazy: Lazy<Boolean?> = lazy {
        ConfGrayUtils.isMagicWindowEnabled(context, confSession)
    }

    private fun isHalfFoldingOpt(): Boolean {
        return disableManualRotationLazy.value ?: false
    }

    /**
     * Only called when the fold-status log flag is on; it writes the five inputs that decide
     * rotate button visibility.
     */
    private fun logRotationState(showingLargeNode: Boolean, largeNodeIsVideoNode: Boolean, largeNodeMemberIsNotSelf: Boolean, optHuaweiPadMagicWindow: Boolean, isHalfFolding: Boolean) {
        DoraemonLogger.logIfNotEmpty(TAG, "refreshRotation() called with: showingLargeNode = [$showingLargeNode]"
            + ", largeNodeIsVideoNode = [$largeNodeIsVideoNode]"
            + ", largeNodeMemberIsNotSelf = [$largeNodeMemberIsNotSelf]"
            + ", optHuaweiPadMagicWindow = [$optHuaweiPadMagicWindow]"
            + ", isHalfFolding = [$isHalfFolding]")
    }

    /**
     * Read once when the fragment is constructed; it picks whether onDestroyView or onDestroy
     * calls unregisterListeners.
     */
    private val cleanupOnDestroyView: Boolean = ConferenceFeatureFlags.isFragmentLifecycleFixEnabled()

    private val enableRotationLogLazy: Lazy<Boolean?> = lazy {
        ConferenceFeatureFlags.isFoldStatusLogEnabled()
    }

    /**
     * After a configuration change, the pad rotation check runs again only under the legacy
     * orientation fix flag, and the mic button is re-anchored for the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (shouldFixLegacyOrientationBug()) {
            refreshPadRotation()
        }
        if (isShowMicButtonInFullScreen()) {
            updateMicControlLayout()
        }
    }

    /**
     * Picks one of two rotation rule sets through the legacy orientation fix flag; every caller
     * uses this method instead of calling either rule set directly.
     */
    private fun refreshRotationEntry() {
        if (shouldFixLegacyOrientationBug()) {
            refreshPadRotation()
        } else {
            refreshRotation2()
        }
    }

    /**
     * Hides the rotate button when the device is half-folded, in a magic window, or when the decor
     * strategy forbids other bottom views. In that case, it turns a landscape activity back only
     * without the decor strategy, in Pager mode, with auto orientation off. Otherwise the button
     * is inflated and shown.
     */
    private fun refreshPadRotation() {
        if (isInScreenCastMode()) {
            rotateView?.visibility = View.GONE
            return
        }
        val isHalfFolding = isFoldable && FoldStatusManager.get(confSession)?.isHalfFolding == true
        val isSpeakerMode = DisplayModeManager.getInstance(confSession)?.getCurrentMode() == DisplayMode.Pager
        val context = context
        val sessionConfig = confSession?.getSessionConfig()
        val flagString = sessionConfig?.getPropertyString(SessionConfig.GrayKey.DEVICE_MAGIC_WINDOW_FLAGS)
        val inMagicWindow = McsSupportChecker.isInMagicWindow(context, flagString)
        var hasShowingView = isHalfFolding || inMagicWindow
        if (!hasShowingView) {
            hasShowingView = useDecorStrategy
                    && decorContentStrategy?.getAllowOtherViewInBottomFloatShowing() == false
        }
        if (hasShowingView) {
            rotateView?.visibility = View.GONE
            val isEnableRotation = !useDecorStrategy && isSpeakerMode && !isAutoOrientationEnabled()
            if (isEnableRotation) {
                val activity = activity
                val act = if (activity != null && ContextUtils.isLandscape(activity)) activity else null
                if (act != null) {
                    ContextUtils.toggleOrientation(act)
                }
            }
        } else {
            refreshRotationEntryShow()
        }
    }

    private fun refreshRotationEntryShow() {
        inflateRotateButton()
        rotateView?.visibility = View.VISIBLE
    }

    /**
     * Inflates the mic stub on first show, then sets the icon from the session's mic state:
     * selected means muted, unselected means open, and the label text changes to match.
     */
    private fun updateMicControl(visible: Boolean) {
        if (visible) {
            if (micIconView == null) {
                if (micControlStub?.parent != null) {
                    micControlView = micControlStub?.inflate()
                    micIconView = micControlView?.findViewById(R.id.tv_float_mic_control)
                    micIconView?.setSlashLengthDiff(Dimens.slashLengthDiff)
                }
            }
            micControlView?.setOnClickListener(this)
        }

        micControlView?.visibility = if (visible) View.VISIBLE else View.GONE
        micIconView?.let { micIconView ->
            if (confSession?.isMicOpen() == true) {
                micIconView.isSelected = false
                micIconView.text = context?.getString(R.string.TL_mic__24)
                micIconView.showMicOn()
            } else {
                micIconView.isSelected = true
                micIconView.text = context?.getString(R.string.TL_mic2__off_24)
                micIconView.showMicOff()
            }
        }
        updateMicControlLayout()
    }

    /**
     * Re-applies constraints only when the orientation differs from lastLandscape and the mic view
     * is visible. Landscape anchors the button bottom-end with a small margin and clears its
     * start; portrait ties start and end to the parent with a larger bottom margin.
     */
    private fun updateMicControlLayout() {
        val micControlViewn = micControlView ?: return
        if (micControlViewn.visibility != View.VISIBLE) {
            return
        }

        val activity = activity
        val landscape = activity != null && ContextUtils.isLandscape(activity)
        if (lastLandscape != null && lastLandscape == landscape) {
            return
        }
        lastLandscape = landscape

        val viewId = R.id.ll_mic_control_button
        if (landscape) {
            val set = ConstraintSet()
            set.clone(rootLayout)
            set.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, Dimens.smallMargin)
            set.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, Dimens.smallMargin)
            set.clear(viewId, ConstraintSet.START)
            set.applyTo(rootLayout)
        } else {
            val set2 = ConstraintSet()
            set2.clone(rootLayout)
            set2.connect(viewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
            set2.connect(viewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, Dimens.largeBottomMargin)
            set2.connect(viewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            set2.applyTo(rootLayout)
        }
    }

    /**
     * Shows the host button only when the conference is running, there is no MCS full-screen view
     * or collaboration, and a display mode manager exists. In Gallery mode, outside the Speaker
     * page layout, the host also needs a member on the large node; in the Speaker layout, the host
     * needs the local focus node to equal focusedNode. The decor strategy can still veto it.
     */
    private fun refreshManageMemberVisibility() {
        if (confSession == null || confSession?.getState() != ConfState.Running) {
            manageMemberView?.visibility = View.GONE
            return
        }
        if (isInScreenCastMode()) {
            manageMemberView?.visibility = View.GONE
            return
        }
        val collaborativeManager = CollaborativeManager.getInstance(confSession)
        // Treats an active collaboration as a hiding condition; the node is only checked for null.
        val col = if (collaborativeManager != null && collaborativeManager.isCollaborating()) collaborativeManager.getCollaborativeNode() as MemberNode? else null
        if (col != null) {
            manageMemberView?.visibility = View.GONE
            return
        }
        val displayModeManager = DisplayModeManager.getInstance(confSession)
        if (displayModeManager == null) {
            manageMemberView?.visibility = View.GONE
            return
        }
        // 如果是大屏占领模式时，隐藏操作入口
        val viewState = MCSViewState.getInstance(confSession)
        if (viewState != null && viewState.isVisible()) {
            manageMemberView?.visibility = View.GONE
            return
        }
        var showForGalleryMode = DisplayMode.Gallery == displayModeManager.getCurrentMode()
        val showForHost = confSession?.getSelf()?.isHost(true) == true
        val pageLayoutMode = SettingFactory.getSetting(confSession, TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem
        val isSpeakerMode = LayoutMode.Speaker == pageLayoutMode?.getLayoutMode(LayoutMode.FourGrid)
        showForGalleryMode = showForGalleryMode && showForHost && focusedNode?.getLayoutRes() != null && !isSpeakerMode
        var showForSpeakerMode = false
        if (isSpeakerMode && showForHost) {
            // 如果看的不是当前关注的人，隐藏操作入口
            val curFocusedNode = if (!useLargeScreenSelector) {
                SpeakerModeLocalFocusManager.getInstance(confSession)?.focusedNode
            } else {
                LocalFocusManager.get(confSession)?.focusedNode
            }
            if (curFocusedNode != null && curFocusedNode == focusedNode) {
                // 是主持人，则显示入口
                showForSpeakerMode = showForHost
            }
        }
        if (showForGalleryMode || showForSpeakerMode) {
            if (useDecorStrategy) {
                if (decorContentStrategy?.getAllowOtherViewInBottomFloatShowing() == false) {
                    manageMemberView?.visibility = View.GONE
                    return
                }
            }
            showManageMember()
        } else {
            manageMemberView?.visibility = View.GONE
        }
    }

    /**
     * Inflates on first use and attaches the click listener before making the button visible.
     */
    private fun showManageMember() {
        inflateManageMember()
        manageMemberView?.visibility = View.VISIBLE
    }

    /**
     * Dispatches by view id; the manage action needs a focused node and opens options for that
     * node's member.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.rotate_btn) {
            EventTracker.trackClick("a21hs.b61281006", "rotateScreen", null)
            // The legacy-fix path flips the orientation through ContextUtils; the other path asks
            // toggleLandscape for the orientation opposite to the current one.
            if (shouldFixLegacyOrientationBug()) {
                val activity = activity
                if (activity != null) {
                    ContextUtils.toggleOrientation(activity)
                }
            } else {
                toggleLandscape(!ActivityNavigator.isLandscape(activity))
            }
        } else if (v.id == R.id.ll_manage_him_button) {
            if (focusedNode != null) {
                EventTracker.trackClick("a21hs.b61281006", "manageMember", null)
                ConfMemberOperateHelper.showMemberOptions(context, fragmentManager, confSession, focusedNode?.getLayoutRes(), getPageSpmCnt())
            }
        } else if (v.id == R.id.ll_mic_control_button) {
            ConfViewActionHelper.toggleSelfMute(confSession);
        }
    }

    /**
     * Both branches go through ActivityNavigator.changeOrientation on the activity cast to
     * DingtalkBaseActivity, and differ only in the three flags passed.
     */
    private fun toggleLandscape(gotoLand: Boolean) {
        DDLog.d(TAG, "toggleLandScape $gotoLand")
        if (gotoLand) {
            ActivityNavigator.changeOrientation(ActivityCasts.cast(activity, DingtalkBaseActivity::class.java), true, true, false)
        } else {
            ActivityNavigator.changeOrientation(ActivityCasts.cast(activity, DingtalkBaseActivity::class.java), false, false, true)
        }
    }

    /**
     * Auto-orientation feature flag, read once; a null value counts as false.
     */
    private fun isAutoOrientationEnabled(): Boolean {
        return autoOrientationEnabledLazy.value ?: false
    }

    private val autoOrientationEnabledLazy: Lazy<Boolean?> = lazy {
        ConferenceFeatureFlags.isAutoOrientationV2Enabled();
    }

    private val fixLegacyOrientationBugLazy: Lazy<Boolean?> = lazy {
        ConferenceFeatureFlags.isLegacyOrientationFixEnabled();
    }

    private fun shouldFixLegacyOrientationBug(): Boolean {
        return fixLegacyOrientationBugLazy.value ?: false
    }

    private val showMicButtonInFullScreenLazy: Lazy<Boolean?> = lazy {
        ConferenceFeatureFlags.isMicControlInFullScreenShown()
    }

    private fun isShowMicButtonInFullScreen(): Boolean {
        return showMicButtonInFullScreenLazy.value ?: false
    }

    /**
     * Member state listener attached to the focused member in refreshLargeNode. A Publish change
     * on that member refreshes the large node; otherwise only Attend and Camera events refresh it,
     * and all other types are ignored.
     */
    override fun onStateChange(event: StateChangeEvent?) {
        if (event == null) {
            return
        }
        if (focusedNode != null && event.getMember() === focusedNode?.getLayoutRes() && event.getType() == StateType.Publish) {
            refreshLargeNode()
            return
        }
        if (event.getType() != StateType.Attend && event.getType() != StateType.Camera) {
            return
        }
        refreshLargeNode()
    }

    override fun onDisplayModeChange(displayMode: DisplayMode?) {
        refreshLargeNode()
    }

    /**
     * Without the full-screen mic flag, only the bottom padding reacts: a visible view state gets
     * the larger bottom margin. With the flag, the mic button shows exactly while the view is
     * visible, and the status panel is rechecked because isInScreenCastMode depends on this state.
     */
    override fun onStateChange(viewState: MCSViewState) {
        if (!isShowMicButtonInFullScreen()) {
            if (viewState.isVisible()) {
                mRootView.setPadding(Dimens.floatPadding, Dimens.floatPadding, Dimens.floatPadding, Dimens.largeBottomMargin)
            } else {
                mRootView.setPadding(Dimens.floatPadding, Dimens.floatPadding, Dimens.floatPadding, Dimens.floatPadding)
            }
        }
        refreshRotationEntry()
        refreshManageMemberVisibility()
        if (isShowMicButtonInFullScreen()) {
            updateMicControl(viewState.isVisible())
            refreshStatusContainer()
        }
    }

    override fun onLargeNodeChanged(oldNode: MemberNode?, newNode: MemberNode?) {
        refreshLargeNode()
    }

    /**
     * Only DEFAULT_SCREEN drives this fragment; changes on other screens are ignored.
     */
    override fun onNodeChange(screen: LargeScreenNodeSelector.Screen, oldNode: MemberNode?, newNode: MemberNode?) {
        if (screen != DEFAULT_SCREEN) return
        refreshLargeNode()
    }

    override fun onFocusNodeChange(node: MemberNode?) {
        refreshLargeNode()
    }

    override fun onFocusNodeChange(oldNode: MemberNode?, newNode: MemberNode?) {
        refreshLargeNode()
    }

    override fun onMemberAdd(member: ConfMember?) {
    }

    override fun onMemberRemove(member: ConfMember?) {
    }

    /**
     * Collaboration mode changes can hide or show all three sections, so each one is recomputed.
     */
    override fun onModeChange(mode: Int) {
        refreshStatusContainer()
        refreshRotationEntry()
        refreshManageMemberVisibility()
    }

    override fun onFoldStatusChanged(isHalfFolding: Boolean) {
        refreshRotationEntry()
    }

    /**
     * Refreshes only while collaboration is active; a change reported when collaboration is off
     * does nothing here.
     */
    override fun onColChanged(prev: CollaborativeNode?, current: CollaborativeNode?) {
        val collaborativeManager = CollaborativeManager.getInstance(confSession)
        if (collaborativeManager != null && collaborativeManager.isCollaborating()) {
            refreshStatusContainer()
            refreshRotationEntry()
            refreshManageMemberVisibility()
        }
    }

    override fun onLocalFocusChanged() {
        refreshManageMemberVisibility()
    }

    /**
     * When memberStateListenerEnabled is false, every event type updates pinned tracking; when
     * true, only Publish does. The pinned member is cleared when it stops being pinned and
     * replaced when another member becomes pinned, and each change rechecks the status panel.
     */
    override fun onMemberStateChange(event: StateChangeEvent?) {
        if (event == null) return
        if (event.getMember() == null) return
        if (!memberStateListenerEnabled || event.getType() == StateType.Publish) {
            if (event.getMember() == pinnedMember) {
                if (!ConfUtils.isPinnedMember(event.getMember())) {
                    pinnedMember = null
                    refreshStatusContainer()
                }
            } else {
                if (ConfUtils.isPinnedMember(event.getMember())) {
                    pinnedMember = event.getMember()
                    refreshStatusContainer()
                }
            }
            if (event.getMember().isSelf && event.getType() == StateType.Publish) {
                updateScreencastMonitoring()
            }
        }
        // A mic change on the local member refreshes the full-screen mic icon, but only while the
        // MCS view is visible.
        if (isShowMicButtonInFullScreen()) {
            if (event.getType() == StateType.Mic
                && event.getMember().isSelf) {
                MCSViewState.getInstance(confSession)?.let { viewState ->
                    if (viewState.isVisible()) {
                        updateMicControl(true)
                    }
                }
            }
        }
    }

    /**
     * When the local member publishes its screen, it monitors the first of its streams with the
     * screen-cast video type (which may be null) and shows the container; in any other publish
     * state it hides the container and stops monitoring.
     */
    private fun updateScreencastMonitoring() {
        val screencastInfoView = this.screencastInfoView
        if (screencastInfoView != null) {
            val self = confSession?.getSelf()
            if (self?.getPublishState() == PublishState.ScreenPublished) {
                val screenCastStream = StreamUtils.getStreams(confSession, self)?.firstOrNull {
                    it.getVideoType() == Stream.StreamSourceInfo.VideoSourceInfo.SCREEN_CAST.type
                }
                screencastInfoView.startMonitoring(screenCastStream, null)
                screencastInfoContainer?.visibility = View.VISIBLE
            } else {
                screencastInfoContainer?.visibility = View.GONE
                screencastInfoView.stopMonitoring(null, null)
            }
        }
    }

    private fun refreshPinnedMember() {
        pinnedMember = confSession?.getMember(MemberFilter)
    }

    /**
     * True only when the full-screen mic flag is on and the MCS view state is visible; with the
     * flag off, none of the refresh methods hides views for this reason.
     */
    private fun isInScreenCastMode(): Boolean {
        return if (isShowMicButtonInFullScreen()) {
            val viewState = MCSViewState.getInstance(confSession)
            viewState != null && viewState.isVisible()
        } else {
            false
        }
    }

    /**
     * The status panel is always rechecked; the rotate entry is rechecked only when the decor
     * strategy is in use.
     */
    override fun onLocalFocusedNodeChange(oldNode: MemberNode?, newNode: MemberNode?) {
        refreshStatusContainer()
        if (useDecorStrategy) {
            refreshRotationEntry()
        }
    }
}
