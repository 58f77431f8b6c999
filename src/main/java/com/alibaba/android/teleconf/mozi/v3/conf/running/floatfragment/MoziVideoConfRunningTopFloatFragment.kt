/*
 * Shows a floating top overlay for a running video conference: a camera switch button, an optional
 * p2p small window, a speaker-mode gallery and, when enabled, live record and calling notice
 * views. Views are created in onViewCreated and bound to the current conference session in
 * onActivityCreated, which also subscribes this fragment to several per-session managers. onStart
 * and onResume attach fold, focus, p2p and notice listeners, and onPause and onStop detach them in
 * mirror order. Every manager callback ends in updateVisibility, or in refreshLargeNodeTarget when
 * the large node changes, which moves the member listener to the first-screen node before
 * recomputing visibility.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.floatfragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.IUpdatable
import com.alibaba.android.teleconf.mozi.confnotice.CallingNoticeView
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.manager.MCSViewState
import com.alibaba.android.teleconf.mozi.manager.MoziRunningLargeNodeManager
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager
import com.alibaba.android.teleconf.mozi.v3.conf.running.DecorContentStrategy
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.ActivityUtils
import unnamed.CallingViewController
import unnamed.CameraSwitchImageView
import unnamed.CollaborativeItemClickListener
import unnamed.CollaborativeManager
import unnamed.CollaborativeNode
import unnamed.ConferenceFeatureFlags
import unnamed.ConfGrayUtils
import unnamed.ConfLightingView
import unnamed.DecorStrategyRouter
import unnamed.Dimens
import unnamed.DisplayUpdateParam
import unnamed.MemberItemClickListener
import unnamed.MemberNode
import unnamed.P2pSmallWindowManager
import unnamed.R
import unnamed.ScaleControllerFactory
import unnamed.SessionGrayFlags
import unnamed.SpeakerModeGalleryFragmentManager
import unnamed.ViewDimens

/**
 * Implements one listener interface per manager it subscribes to, so each manager event can re-run
 * the camera button visibility check; toggleFullScreen is only forwarded to the parent fragment.
 */
class MoziVideoConfRunningTopFloatFragment : DingtalkBaseFragment(),
    DisplayModeManager.DisplayModeListener,
    ConfMember.StateChangeListener,
    FoldStatusManager.OnFoldStatusChangedListener,
    LocalFocusManager.OnLocalFocusedNodeChangeListener,
    MCSViewState.ViewStateListener,
    MoziRunningLargeNodeManager.OnLargeNodeChangedListener,
    LargeScreenNodeSelector.OnLargeNodeChangeListener,
    ICollaborativeManager.ModeChangeListener,
    IFullScreenConsumer {

    /**
     * Null until onActivityCreated; every manager lookup passes it to a get or getInstance call
     * whose result is null-checked before use.
     */
    private var session: IConfSession? = null
    /**
     * Node whose member has this fragment registered as a state listener; the listener must be
     * removed from the old member before this is reassigned, or the old member keeps calling back.
     */
    private var currentNode: MemberNode? = null
    /**
     * Assigned in onViewCreated; the lifecycle and update calls reach it only through ISuspendable
     * and IUpdatable casts, so an implementation without them just ignores those calls.
     */
    private lateinit var cameraReverseButton: AbstractTeleConfView

    /**
     * Set to null in onDestroyView when keepManagersOnViewDestroy is true; the view state callback
     * uses null to decide whether the top padding applies.
     */
    private var speakerModeGallery: SpeakerModeGalleryFragmentManager? = null

    private var switchCameraContainer: ViewGroup? = null

    /**
     * These four flags are read once from the session in onActivityCreated and gate both
     * subscribing and unsubscribing, so both sides take the same branches.
     */
    private var supportsFoldStatus = false
    private var largeScreenUnify = false
    private var hasRecording = false
    private var localFocusEnabled = false

    // 接口
    private var decorStrategy: DecorContentStrategy? = null

    /**
     * When true, a visible MCS view state hides the camera button and each view state change
     * re-runs updateVisibility.
     */
    private val hideViewInFullScreen: Boolean by lazy {
        ConferenceFeatureFlags.isMicControlInFullScreenShown()
    }

    /**
     * Reads the engine's current session at first access rather than the session field; the first
     * access happens in onViewCreated through p2pSmallWindowManager, before the field is set.
     */
    private val enableLargeScreenUnify: Boolean by lazy {
        ConfGrayUtils.isLargeScreenUnified(ConfEngine.getInstance().currentSession)
    }

    /**
     * Null when large screen unification is off, which is why every p2p step uses a safe call.
     */
    private val p2pSmallWindowManager: P2pSmallWindowManager? by lazy {
        if (enableLargeScreenUnify) P2pSmallWindowManager() else null
    }

    /**
     * Read at construction; when true, listeners are released in onDestroyView and onDestroy
     * returns early, otherwise release waits for onDestroy.
     */
    private val keepManagersOnViewDestroy: Boolean = ConferenceFeatureFlags.isFragmentLifecycleFixEnabled()

    /**
     * Lazy, and only touched on paths guarded by hasRecording, so without that flag the controller
     * is never created.
     */
    private val confNoticeManager: CallingViewController by lazy {
        CallingViewController()
    }

    override fun getLayoutId(): Int {
        return R.layout.teleconf_fragment_mozi_video_conf_float_top
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        switchCameraContainer = rootView.findViewById(R.id.vg_switch_camera_container)
        // initView runs only when the fragment has a context, but the button's view is added to
        // the container afterwards in either case.
        cameraReverseButton = CameraSwitchImageView().apply {
            this@MoziVideoConfRunningTopFloatFragment.context?.let {
                initView(AbstractTeleConfView.InitContext(
                    it,
                    null,
                    switchCameraContainer!!,
                    null,
                    null))
            }
        }
        switchCameraContainer!!.addView(cameraReverseButton.view)
        // Only the views are handed over here; the p2p manager is configured in onActivityCreated
        // once the session is known.
        p2pSmallWindowManager?.apply {
            memberItemView = rootView.findViewById(R.id.p2p_small_view)
            collaborativeItemView = rootView.findViewById(R.id.p2p_doc_view)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        session = ConfEngine.getInstance().currentSession

        supportsFoldStatus = ConfGrayUtils.isHalfFoldEnabled(session)
        largeScreenUnify   = ConfGrayUtils.isLargeScreenUnified(session)
        localFocusEnabled  = ConfGrayUtils.isFocusInteractionEnabled(session)
        hasRecording       = SessionGrayFlags.isCallingMembersNoticeOptEnabled(session)

        // The decor strategy exists only with focus interaction enabled; updateVisibility checks
        // localFocusEnabled before consulting it.
        if (localFocusEnabled) {
            decorStrategy = DecorStrategyRouter(session)
        }

        p2pSmallWindowManager?.apply manager@{
            session = this@MoziVideoConfRunningTopFloatFragment.session
            foldAware = ConfGrayUtils.isHalfFoldEnabled(session)
            memberItemView?.apply {
                initSession(this@MoziVideoConfRunningTopFloatFragment.session)
                setDecorViewStyle(0)
                setRoundCorner(true)
                // With the display flag the render rotates with orientation and fills its area;
                // otherwise it uses the adaptive scale controller.
                if (this@manager.isDisplayFlagEnabled()) {
                    render.setRotateByOrientation(true)
                    render.setScaleController(ScaleControllerFactory.createFillScaleController())
                } else {
                    render.setScaleController(ScaleControllerFactory.createAdaptiveScaleController())
                }
                render.setZOrderMediaOverlay(true)
                setOnClickListener(MemberItemClickListener(this, this@manager, this@MoziVideoConfRunningTopFloatFragment.session))
            }
            collaborativeItemView?.apply {
                setBackground(null)
                setOnClickListener(CollaborativeItemClickListener(this, this@manager))
            }
        }

        // The gallery receives both flags up front, then its context, container and session from
        // the fragment view and the stored session.
        speakerModeGallery = SpeakerModeGalleryFragmentManager(enableLargeScreenUnify, hasRecording)
        speakerModeGallery?.apply {
            context = mFragmentView.context
            parentFragment = this@MoziVideoConfRunningTopFloatFragment
            galleryContainer = mFragmentView.findViewById(R.id.layout_speaker_mode_gallery)
            session = this@MoziVideoConfRunningTopFloatFragment.session
            isFoldDevice = ConfGrayUtils.isHalfFoldEnabled(session)
        }

        // 录制功能
        mFragmentView.findViewById<View>(R.id.layout_recording).visibility = View.GONE
        // The static recording layout is always hidden; the notice views below are built only when
        // the calling members notice option is on.
        hasRecording = SessionGrayFlags.isCallingMembersNoticeOptEnabled(session)
        if (hasRecording) {
            mFragmentView.findViewById<FrameLayout>(R.id.layout_conf_live_record_container)?.let {
                // On a pad the record container gets top and start margins, applied only if its
                // layout params support margins.
                if (ActivityUtils.isPad()) {
                    (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                        layoutParams.setMargins(Dimens.recordMargin, Dimens.recordMargin, 0, 0)
                    }
                }
                // Both notice blocks share one controller; its session is filled only while still
                // null, so the first block to run sets it. The live record container starts
                // hidden.
                confNoticeManager.also { manager ->
                    val initContext = AbstractTeleConfView.InitContext(
                        mFragmentView.context,
                        this@MoziVideoConfRunningTopFloatFragment,
                        it,
                        fragmentManager,
                        this@MoziVideoConfRunningTopFloatFragment.session)
                    if (manager.session == null) {
                        manager.session = initContext.confSession
                    }
                    manager.liveRecordNoticeView.initView(initContext)
                    it.addView(manager.liveRecordNoticeView.view)
                    manager.liveRecordContainer = it
                    manager.liveRecordContainer?.visibility = View.GONE
                }
            }
            // The calling notice goes into the left container on a pad and the right one
            // elsewhere.
            mFragmentView.findViewById<FrameLayout>(if (ActivityUtils.isPad()) R.id.conf_calling_notice_left_container else R.id.conf_calling_notice_right_container)?.let {
                confNoticeManager.also { manager ->
                    val initContext = AbstractTeleConfView.InitContext(
                        mFragmentView.context,
                        this@MoziVideoConfRunningTopFloatFragment,
                        it,
                        fragmentManager,
                        this@MoziVideoConfRunningTopFloatFragment.session)
                    if (manager.session == null) {
                        manager.session = initContext.confSession
                    }
                    // The notice type follows isExpanded: expanded gives EXPAND, anything else
                    // NORMAL.
                    manager.callingNoticeView = CallingNoticeView.create(
                        if (manager.isExpanded) CallingNoticeView.OnCallingShowType.EXPAND
                        else CallingNoticeView.OnCallingShowType.NORMAL)
                    manager.callingNoticeView?.let { noticeView ->
                        noticeView.initView(initContext)
                        it.addView(noticeView.view)
                    }
                    manager.callingContainer = it
                    // For example, not expanded with the MCS view state hidden or missing gives
                    // GONE; either condition alone gives VISIBLE.
                    manager.callingContainer?.visibility =
                        if (manager.isExpanded || MCSViewState.getInstance(manager.session)?.isVisible == true) View.VISIBLE
                        else View.GONE
                }
            }
        }

        // The lighting view is centred horizontally under the barrier with a 2dp top margin; the
        // casts assume the root is a ConstraintLayout.
        if (ConferenceFeatureFlags.isConfLightingCaptureEnabled()) {
            val lightingView = ConfLightingView().createView(activity, mFragmentView as ViewGroup)
            lightingView?.let {
                (lightingView.layoutParams as ConstraintLayout.LayoutParams).topMargin = ActivityUtils.dp2px(activity, 2.0f)
                (lightingView.layoutParams as ConstraintLayout.LayoutParams).startToStart = R.id.conf_float_top_root
                (lightingView.layoutParams as ConstraintLayout.LayoutParams).endToEnd = R.id.conf_float_top_root
                (lightingView.layoutParams as ConstraintLayout.LayoutParams).topToBottom = R.id.barrier
            }

        }

        // Runs before the subscriptions below so the button state is correct before any change
        // event arrives.
        refreshLargeNodeTarget()

        MCSViewState.getInstance(session)?.addListener(this)
        DisplayModeManager.getInstance(session)?.addListener(this)
        // Exactly one large node source is subscribed, chosen by largeScreenUnify;
        // releaseListeners follows the same branch to unsubscribe.
        if (!largeScreenUnify) {
            MoziRunningLargeNodeManager.get(session)?.addOnLargeNodeChangedListener(this)
        } else {
            LargeScreenNodeSelector.getInstance(session)?.addListener(this)
        }
        CollaborativeManager.getInstance(session)?.addModeChangeListener(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        speakerModeGallery?.onConfigurationChanged(newConfig)
    }

    override fun onStart() {
        super.onStart()
        // Applies the current fold state once before subscribing, so visibility matches the device
        // even if no fold event follows.
        if (supportsFoldStatus) {
            FoldStatusManager.get(session)?.let {
                onFoldStatusChanged(it.halfFolding)
                it.addFoldStatusListener(this)
            }
        }
        if (localFocusEnabled) {
            LocalFocusManager.get(session)?.addFocusListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        p2pSmallWindowManager?.apply {
            // Resume sets pendingRefresh and registers the small screen only for a one-to-one
            // call; onPause clears both and refreshes again.
            pendingRefresh = true
            if (isDisplayFlagEnabled()) {
                memberItemView?.setRenderOrientationChangeListener(this)
            }
            displayModeManager?.addListener(this)
            largeScreenNodeSelector?.addListener(this)
            largeScreenNodeSelector?.setHasScreen(ViewDimens.P2P_SMALL_SCREEN, isOneToOne())
            refresh()
        }
        speakerModeGallery?.resume(null)
        (cameraReverseButton as? ISuspendable)?.resume(null)
        if (hasRecording) {
            confNoticeManager.apply noticeManager@{
                // A missing view state counts as not visible; the controller stays registered as a
                // view state listener only while resumed.
                val isVisible = MCSViewState.getInstance(session)?.apply {
                    addListener(this@noticeManager)
                }?.isVisible ?: false
                if (isVisible) {
                    liveRecordNoticeView.resume(null)
                }
                // The live record view resumes only when the view state is visible, the calling
                // notice when expanded or visible.
                if (isExpanded || isVisible) {
                    callingNoticeView?.resume(null)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        p2pSmallWindowManager?.apply {
            if (isDisplayFlagEnabled()) {
                memberItemView?.setRenderOrientationChangeListener(null)
            }
            displayModeManager?.removeListener(this)
            largeScreenNodeSelector?.removeListener(this)
            largeScreenNodeSelector?.setHasScreen(ViewDimens.P2P_SMALL_SCREEN, false)
            pendingRefresh = false
            refresh()
        }
        speakerModeGallery?.pause(null)
        (cameraReverseButton as? ISuspendable)?.pause(null)
        // Mirrors onResume: the controller stops listening to the view state and both notice views
        // pause.
        if (hasRecording) {
            confNoticeManager.also {
                MCSViewState.getInstance(it.session)?.removeListener(it)
                it.liveRecordNoticeView.pause(null)
                it.callingNoticeView?.pause(null)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (supportsFoldStatus) {
            FoldStatusManager.get(session)?.removeFoldStatusListener(this)
        }
        if (localFocusEnabled) {
            LocalFocusManager.get(session)?.removeFocusListener(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing here and dropping the gallery lets onDestroy skip the release.
        if (keepManagersOnViewDestroy) {
            releaseListeners()
            speakerModeGallery = null
        }
        p2pSmallWindowManager?.apply {
            memberItemView = null
            collaborativeItemView = null
        }
        // Stops the live banner and the recording state listener, which would otherwise keep
        // running after the view is gone.
        if (hasRecording) {
            confNoticeManager.liveRecordNoticeView.apply {
                liveBanner.stop()
                recordingManager.unregisterStateListener()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (keepManagersOnViewDestroy) {
            return
        }
        releaseListeners()
    }

    /**
     * Takes the same largeScreenUnify branch as onActivityCreated, and also detaches the member
     * listener held through currentNode.
     */
    private fun releaseListeners() {
        MCSViewState.getInstance(session)?.removeListener(this)
        DisplayModeManager.getInstance(session)?.removeListener(this)
        if (!largeScreenUnify) {
            MoziRunningLargeNodeManager.get(session)?.removeOnLargeNodeChangedListener(this)
        } else {
            LargeScreenNodeSelector.getInstance(session)?.removeListener(this)
        }
        CollaborativeManager.getInstance(session)?.removeModeChangeListener(this)
        currentNode?.member?.removeStateChangeListener(this)
    }

    // Moves the member state listener to the current large node, then refreshes the camera switch button
    private fun refreshLargeNodeTarget() {
        // If the manager or selector is missing, this returns before touching currentNode or
        // visibility.
        if (!largeScreenUnify) {
            val largeNodeManager = MoziRunningLargeNodeManager.get(session) ?: return
            currentNode?.member?.removeStateChangeListener(this)
            currentNode = largeNodeManager.largeNode
            currentNode?.member?.addStateChangeListener(this)
        } else {
            val selector = LargeScreenNodeSelector.getInstance(session) ?: return
            currentNode?.member?.removeStateChangeListener(this)
            currentNode = selector.getScreenNode(defaultScreen)
            currentNode?.member?.addStateChangeListener(this)
        }
        updateVisibility()
    }

    // The camera switch button is hidden for a collaborative node, an inactive member while joining,
    // pager mode, half folding, a visible full screen view state or when the decor strategy disallows it
    private fun updateVisibility() {
        // This local shadows the field and is re-read from the manager; the joining check below
        // uses the field through this.currentNode.
        val currentNode = if (!largeScreenUnify) {
            val largeNodeManager = MoziRunningLargeNodeManager.get(session) ?: return
            largeNodeManager.largeNode
        } else {
            val selector = LargeScreenNodeSelector.getInstance(session) ?: return
            selector.getScreenNode(defaultScreen)
        }
        if (currentNode is CollaborativeNode) {
            switchCameraContainer?.visibility = View.GONE
            return
        }
        // A null member also hides the button here, since null never equals Active.
        if (session?.sessionConfig?.getProperty(SessionConfig.GrayKey.OPT_JOINING_CONF_UI) == true
            && this.currentNode?.member?.attendState != ConfMember.AttendState.Active) {
            switchCameraContainer?.visibility = View.GONE
            return
        }
        if (DisplayModeManager.getInstance(session)?.currentMode == DisplayModeManager.DisplayMode.Pager) {
            switchCameraContainer?.visibility = View.GONE
            return
        }
        if (supportsFoldStatus) {
            val foldStatusManager = FoldStatusManager.get(session)
            if (foldStatusManager?.halfFolding == true) {
                switchCameraContainer?.visibility = View.GONE
                return
            }
        }
        val mcsViewState = if (hideViewInFullScreen) MCSViewState.getInstance(session) else null
        val decorStrategy = decorStrategy
        // && binds tighter than ||, so either the full screen condition or the decor strategy
        // refusal alone hides the button.
        if (hideViewInFullScreen && mcsViewState?.isVisible == true
            || localFocusEnabled && decorStrategy?.getAllowViewInTopFloatShowing() == false) {
            switchCameraContainer?.visibility = View.GONE
            return
        }
        (cameraReverseButton as? IUpdatable)?.update(DisplayUpdateParam().apply {
            confSession = session
            member = currentNode?.member
            memberNode = currentNode
        })
        switchCameraContainer?.visibility = View.VISIBLE
    }

    /**
     * Fired by the member of currentNode; its attend state feeds the joining check in
     * updateVisibility.
     */
    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        updateVisibility()
    }

    override fun onLargeNodeChanged(oldNode: MemberNode?, newNode: MemberNode?) {
        refreshLargeNodeTarget()
    }

    /**
     * Only changes on Screen1, the screen this fragment follows, move the member listener.
     */
    override fun onNodeChange(screen: LargeScreenNodeSelector.Screen, oldNode: MemberNode?, newNode: MemberNode?) {
        if (screen == defaultScreen) {
            refreshLargeNodeTarget()
        }
    }

    /**
     * Top padding applies only while the view state is visible and no gallery is present;
     * otherwise padding is cleared.
     */
    override fun onStateChange(viewState: MCSViewState) {
        if (viewState.isVisible && speakerModeGallery == null) {
            mFragmentView.setPadding(0, Dimens.topPadding, 0, 0)
        } else {
            mFragmentView.setPadding(0, 0, 0, 0)
        }
        if (hideViewInFullScreen) {
            updateVisibility()
        }
    }

    override fun onDisplayModeChange(displayMode: DisplayModeManager.DisplayMode?) {
        updateVisibility()
    }

    /**
     * Does nothing unless the parent fragment also implements IFullScreenConsumer.
     */
    override fun toggleFullScreen(fullScreen: Boolean?) {
        (parentFragment as? IFullScreenConsumer)?.toggleFullScreen(fullScreen)
    }

    /**
     * Collaborative mode changes can turn the large node into a collaborative node, which hides
     * the button.
     */
    override fun onModeChange(mode: Int) {
        updateVisibility()
    }

    /**
     * Called from onStart with the current state as well as from fold events.
     */
    override fun onFoldStatusChanged(isHalfFolding: Boolean) {
        updateVisibility()
    }

    /**
     * Focus changes can alter whether the decor strategy allows views in the top float.
     */
    override fun onLocalFocusedNodeChange(oldNode: MemberNode?, newNode: MemberNode?) {
        updateVisibility()
    }

    companion object {
        /**
         * The large screen selector screen this fragment reads and reacts to.
         */
        private val defaultScreen = LargeScreenNodeSelector.Screen.Screen1
    }
}
