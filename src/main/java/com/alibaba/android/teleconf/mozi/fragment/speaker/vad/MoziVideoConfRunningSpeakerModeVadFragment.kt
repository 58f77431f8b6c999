/*
 * Shows a running conference's speaker-mode large view. It switches between a member's video, a
 * screen-cast layout and an embedded collaborative fragment as the presenter calls the VadView
 * methods. The fragment forwards its lifecycle events to the presenter and keeps one
 * BaseDocLayoutController active at a time, pausing the previous one before resuming the next. The
 * chosen MemberNode goes to MoziRunningLargeNodeManager and, when live is enabled, to
 * DisplayLayoutManager as gallery focus. Fold-status and gallery-animation callbacks change click
 * handling and the height given to the collaborative fragment. vadVideoView and screenCastView
 * stay null until onActivityCreated creates them.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.vad

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.moziapp.display.DisplayLayoutProvider
import com.alibaba.android.moziapp.extra.DisplayLayoutManager
import com.alibaba.android.moziapp.ui.MoziMemberItemView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.SubscribeOption
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.mozi.fragment.speaker.gallery.GalleryAnimatorState
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.manager.MoziRunningLargeNodeManager
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.TelCollaborativeFragment
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer
import unnamed.BaseDocLayoutController
import unnamed.CollaborativeManager
import unnamed.ConferenceFeatureFlags
import unnamed.ConfGrayUtils
import unnamed.DisplayMember
import unnamed.DisplayMemberUtils
import unnamed.KeyPath
import unnamed.LargeScreenGestureListener
import unnamed.Logger3
import unnamed.MemberNode
import unnamed.PhoneDocLayoutController
import unnamed.R
import unnamed.ScaleControllerFactory
import unnamed.SessionGrayFlags
import unnamed.SpeakerDocLayoutController
import unnamed.SpeakerModeVadPresenter
import unnamed.SubscribeOptionProvider

class MoziVideoConfRunningSpeakerModeVadFragment : DingtalkBaseFragment(),
    GalleryAnimatorState.GalleryAnimatorStateListener,
    SpeakerModeContract.VadView,
    FoldStatusManager.OnFoldStatusChangedListener {
    private var rootLayout: ViewGroup? = null
    private lateinit var memberView: MoziMemberItemView
    private var confSession: IConfSession? = null
    /**
     * The controller now shown; only setActiveView assigns it, so the old one is always paused
     * before the new one takes over.
     */
    private var activeView: BaseDocLayoutController? = null
    private var memberNode: MemberNode? = null
    /**
     * Last height reported by onGalleryDidEndAnimation; updateGalleryHeight passes it on only
     * while the device is not half folded.
     */
    private var galleryHeight: Int = 0
    private val presenter: SpeakerModeContract.VadPresenter = SpeakerModeVadPresenter(this)
    private val gestureListener = LargeScreenGestureListener()
    /**
     * Read once at construction; it decides whether releaseViews runs from onDestroyView or from
     * onDestroy, never both.
     */
    private val releaseOnViewDestroy = ConferenceFeatureFlags.isFragmentLifecycleFixEnabled()
    private val videoConfLiveEnabled = SessionGrayFlags.isVideoConfLiveEnabled()
    private var vadVideoView: BaseDocLayoutController? = null
    private var screenCastView: BaseDocLayoutController? = null
    /**
     * Set in onCreate; while false, fold state is ignored everywhere and the device counts as not
     * half folded.
     */
    private var foldStatusSupported = false

    /**
     * Created on first use and then reused, so toggleCollaborativeView adds and removes the same
     * instance.
     */
    private val collaborativeFragment: TelCollaborativeFragment by lazy {
        TelCollaborativeFragment()
    }

    /**
     * Returns early for the same controller, so it is not paused and resumed again. The new one is
     * resumed only while the fragment is resumed; otherwise onResume does it. The ISuspendable
     * cast throws if a controller does not implement it.
     */
    private fun setActiveView(view: BaseDocLayoutController?) {
        if (activeView == view) return
        activeView?.let { (it as ISuspendable).pause(null) }
        activeView = view
        if (isResumed) activeView?.let { (it as ISuspendable).resume(null) }
    }

    /**
     * Every node change goes through updateLayout, so the large-node manager and the display focus
     * follow memberNode.
     */
    private fun setMemberNode(node: MemberNode?) {
        memberNode = node
        updateLayout()
    }

    override fun getLayoutId(): Int = R.layout.fragment_tele_video_conf_running_speaker_mode_large_node_v2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        confSession = ConfEngine.getInstance().currentSession
        foldStatusSupported = ConfGrayUtils.isHalfFoldEnabled(confSession)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view.findViewById(R.id.layout_root)
        memberView = view.findViewById(R.id.member_info_view)

        if (SessionGrayFlags.isSurfaceViewRenderEnabled(confSession)) {
            memberView.setRenderPolicy(RtcRender.RenderPolicy.SurfaceView)
        }

        setMemberClickEnabled(true)
        presenter.onViewCreated()
    }

    // Taps on the member view stay off while the device is half folded
    private fun setMemberClickEnabled(enabled: Boolean) {
        // With fold support on, a missing FoldStatusManager makes the == false test fail, so
        // clicks also stay off when no manager exists.
        if (enabled && (!foldStatusSupported || FoldStatusManager.get(confSession)?.isHalfFolding == false)) {
            memberView.setOnClickListener(gestureListener)
            memberView.setOnDoubleTapListener(gestureListener)
        } else {
            memberView.setOnClickListener(null)
            memberView.setOnDoubleTapListener(null)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The matching removeListener call is in releaseViews.
        GalleryAnimatorState.getInstance(confSession)?.addListener(this)

        rootLayout?.background = null

        memberView.initSession(this.confSession)
        memberView.setRenderScaleEnabled(true)
        memberView.setDecorViewStyle(2)
        memberView.getRender()?.setScaleController(ScaleControllerFactory.createAdaptiveScaleController())

        gestureListener.bindSession(confSession)
        gestureListener.fullScreenConsumer = parentFragment as? IFullScreenConsumer

        // Both controllers share rootLayout; the presenter callbacks later pick which one is
        // active.
        vadVideoView = PhoneDocLayoutController()
        vadVideoView!!.init(activity, rootLayout, confSession)
        screenCastView = SpeakerDocLayoutController()
        screenCastView!!.init(activity, rootLayout, confSession)

        // Called last, after the controllers exist, because its callbacks may pass them to
        // setActiveView.
        presenter.onActivityCreated()
    }

    override fun onStart() {
        super.onStart()
        if (foldStatusSupported) {
            // Applies the current fold state before listening, so clicks and gallery height are
            // right without waiting for a change; onStop removes the listener.
            FoldStatusManager.get(confSession)?.let {
                onFoldStatusChanged(it.isHalfFolding)
                it.addFoldStatusListener(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        // Only a visible member view is reactivated; a hidden one stays as bindMemberView(false)
        // left it.
        if (memberView.visibility == View.VISIBLE) {
            memberView.activate()
        }
        updateLayout()
        // Resumes the controller that onPause paused, or one that setActiveView chose while the
        // fragment was not resumed.
        activeView?.let { (it as ISuspendable).resume(null) }

        // The focus provider is set on every resume but cleared in onPause only when the
        // memory-leak flag is also on.
        if (videoConfLiveEnabled) {
            DisplayLayoutManager.getInstance(confSession)?.let {
                val node = memberNode
                if (it.isEnabled && node != null) {
                    it.setGalleryFocus(DisplayMemberUtils.createDisplayMember(confSession, node))
                }
                it.setFocusLayoutProvider(displayLayoutProvider)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activeView?.onConfigurationChanged(newConfig)
    }

    private fun updateLayout() {
        val node = memberNode
        val manager = MoziRunningLargeNodeManager.get(confSession)
        // Passing null here clears the large node, as setMemberNode(null) from the collaborative
        // path can do.
        manager?.largeNode = node

        if (videoConfLiveEnabled && node != null) {
            val displayLayoutManager = DisplayLayoutManager.getInstance(confSession)
            if (displayLayoutManager != null && displayLayoutManager.isEnabled) {
                displayLayoutManager.setGalleryFocus(DisplayMemberUtils.createDisplayMember(confSession, node))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
        memberView.deactivate()
        activeView?.let { (it as ISuspendable).pause(null) }

        // Drops the provider reference while paused; onResume sets it again.
        if (SessionGrayFlags.isMemoryLeakFixEnabled(confSession) && videoConfLiveEnabled) {
            DisplayLayoutManager.getInstance(confSession)?.setFocusLayoutProvider(null)
        }
    }

    override fun onStop() {
        super.onStop()
        if (foldStatusSupported) {
            FoldStatusManager.get(confSession)?.removeFoldStatusListener(this)
        }
    }

    override fun onFoldStatusChanged(isHalfFolding: Boolean) {
        // Half folded disables clicks; unfolding re-enables them even if the collaborative view
        // had turned them off.
        setMemberClickEnabled(!isHalfFolding)
        updateGalleryHeight()
    }

    override fun showVadVideoView() {
        Logger3.info(TAG, "showVadVideoView")
        setActiveView(vadVideoView)
        bindMemberView(false, null, false)
        toggleCollaborativeView(false)
        setMemberClickEnabled(true)
    }

    override fun showCollaborativeView() {
        Logger3.info(TAG, "showCollaborativeView")
        setActiveView(vadVideoView)
        (parentFragment as? IFullScreenConsumer)?.toggleFullScreen(false)
        toggleCollaborativeView(true)
        bindMemberView(false, null, false)
        setMemberClickEnabled(false)
    }

    private fun isCollaborativeShown(): Boolean {
        return isAdded && childFragmentManager.findFragmentByTag("collaborative") != null
    }

    override fun alertVadServiceUnavailable() {
    }

    override fun onVadMemberChanged(memberNode: MemberNode) {
        setMemberNode(memberNode)
    }

    override fun showMemberInfoView(memberNode: MemberNode, isVideoOn: Boolean) {
        Logger3.info(TAG, "showMemberInfoView")
        // Screen cast uses the speaker layout unless the device is half folded. For example,
        // selectedVideoType "screen-cast" with isHalfFolding true gives vadVideoView, and any
        // other type gives vadVideoView too.
        val view = if (memberNode.selectedVideoType == "screen-cast") {
            if (!foldStatusSupported || FoldStatusManager.get(confSession)?.isHalfFolding != true) {
                screenCastView
            } else {
                vadVideoView
            }
        } else {
            vadVideoView
        }
        setActiveView(view)
        bindMemberView(true, memberNode, isVideoOn)
        toggleCollaborativeView(false)
        setMemberClickEnabled(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        val manager = MoziRunningLargeNodeManager.get(confSession)
        // Clears the large node so the manager does not keep this fragment's member after its view
        // is gone.
        manager?.largeNode = null
        if (releaseOnViewDestroy) releaseViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Used only when release is not tied to the view, so views, presenter and listener live
        // until the fragment itself is destroyed.
        if (!releaseOnViewDestroy) releaseViews()
    }

    private fun releaseViews() {
        vadVideoView?.release()
        screenCastView?.release()
        presenter.onDestroy()
        GalleryAnimatorState.getInstance(confSession)?.removeListener(this)
    }

    override fun onGalleryDidEndAnimation(height: Int) {
        galleryHeight = height
        updateGalleryHeight()
    }

    private fun updateGalleryHeight() {
        // For example, galleryHeight 300 gives 300 when unfolded and 0 when half folded.
        val height = if (!foldStatusSupported || FoldStatusManager.get(confSession)?.isHalfFolding != true) {
            galleryHeight
        } else {
            0
        }
        collaborativeFragment.setGalleryHeight(height)
    }

    private fun bindMemberView(bind: Boolean, memberNode: MemberNode?, isVideoOn: Boolean) {
        if (bind) {
            memberView.setRenderEnabled(isVideoOn)
            // Subscribes at high resolution under the lecture main-window key path for the bound
            // member.
            val subscribeOption = SubscribeOptionProvider(KeyPath.LECTURE, KeyPath.MAIN_WINDOW)
            subscribeOption.setResolutionLevel(SubscribeOption.ResolutionLevel.High)
            subscribeOption.prepare()
            memberView.bindNode(memberNode, subscribeOption)
            memberView.activate()
            memberView.visibility = View.VISIBLE
            // Binding also sets memberNode, so the large node and display focus follow the shown
            // member.
            setMemberNode(memberNode)
        } else {
            memberView.deactivate()
            memberView.setRenderEnabled(false)
            // Unbinding clears the member but leaves memberNode unchanged; the large node changes
            // only through setMemberNode.
            memberView.bindMember(null, null)
            memberView.visibility = View.GONE
        }
    }

    private fun toggleCollaborativeView(show: Boolean) {
        // Does nothing before the fragment is attached, because childFragmentManager needs a host.
        if (!isAdded) return
        if (show) {
            // The "collaborative" tag lookup stops the fragment from being added twice; the
            // gallery height is pushed right after adding.
            if (!isCollaborativeShown()) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.collaborative_container, collaborativeFragment, "collaborative")
                    .commitAllowingStateLoss()
                updateGalleryHeight()
            }

            // While collaboration is shown, the large node follows CollaborativeManager's node,
            // which may be null.
            setMemberNode(CollaborativeManager.get(confSession).node as MemberNode?)
        } else {
            if (isCollaborativeShown()) {
                childFragmentManager.beginTransaction()
                    .remove(collaborativeFragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    companion object {
        private const val TAG = "MoziVideoConfRunningSpeakerModeVadFragment"
    }

    /**
     * Created once and reused on every resume; getMembers returns at most one member and is empty
     * when createDisplayMember yields null.
     */
    private val displayLayoutProvider: DisplayLayoutProvider by lazy {
        object : DisplayLayoutProvider {
            override fun getMembers(): List<DisplayMember> {
                val result = mutableListOf<DisplayMember>()
                DisplayMemberUtils.createDisplayMember(confSession, memberNode)?.let { result.add(it) }
                return result
            }

            override fun getLayout(): DisplayLayoutManager.Layout = DisplayLayoutManager.Layout.GALLERY
        }
    }
}
