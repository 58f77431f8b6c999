/*
 * Shows one conference member full-size: the node LargeScreenNodeSelector holds for the default
 * screen is rendered either as video in a MoziMemberItemView or as a collaborative document child
 * fragment. One of two layout presenters is active at a time. onStart registers listeners on the
 * node selector, the large-screen controller and the local focus manager, and onStop removes them.
 * The started flag gates every node change. Each new node passes through applySelectedNode, which
 * picks the presenter, swaps between document and video, and rewires tap handlers; the fragment
 * also reports that node as a display layout provider.
 */
package com.alibaba.android.teleconf.mozi.largescreen

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.moziapp.display.DisplayLayoutProvider
import com.alibaba.android.moziapp.extra.DisplayLayoutManager
import com.alibaba.android.moziapp.ui.MoziMemberItemView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.SubscribeOption
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender
import com.alibaba.android.mozisdk.bean.BeanContext
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.node.LargeScreenNodeSelector
import com.alibaba.android.teleconf.mozi.v3.conf.running.IBackAction
import com.alibaba.android.teleconf.mozi.v3.conf.running.IBackPressConsumer
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer

import unnamed.AbstractMemberItemPresenter
import unnamed.BaseDocLayoutController
import unnamed.ConfAssert
import unnamed.ConfGrayUtils
import unnamed.CollaborativeNode
import unnamed.ConfLogger
import unnamed.DefaultScreenHolder
import unnamed.DisplayMember
import unnamed.DisplayMemberUtils
import unnamed.KeyPath
import unnamed.MemberNode
import unnamed.PhoneDocLayoutController
import unnamed.R
import unnamed.ScaleControllerFactory
import unnamed.SessionGrayFlags
import unnamed.SpeakerDocLayoutController
import unnamed.SpeakerNodeProvider
import unnamed.SubscribeOptionProvider
import unnamed.VadMemberNode

import java.util.ArrayList

class LargeScreenFragment : DingtalkBaseFragment(), DisplayLayoutProvider,
        LargeScreenController.OnConfigChangedListener,
        LocalFocusManager.OnLocalFocusedNodeChangeListener,
        LargeScreenNodeSelector.OnLargeNodeChangeListener, IBackPressConsumer {

    /**
     * Last value accepted by onFullScreen; because it starts true, only a call with false takes
     * effect first.
     */
    private var fullScreenEnabled: Boolean = true
    /** True while this fragment is the layout manager's provider, so onDestroy clears only its own. */
    private var isLayoutProvider = false
    /**
     * Read on first use; gates the layout-manager focus and provider calls, separately from
     * isConfLive.
     */
    private val enableConfLive: Boolean by lazy { SessionGrayFlags.isVideoConfLiveEnabled() }

    /**
     * Last node applied; applySelectedNode compares against it by equals to skip repeats, and
     * onStop clears it so the next onStart reapplies its node.
     */
    private var selectedNode: MemberNode? = null
    private var session: IConfSession? = null
    /**
     * "video" while the member view shows a node, "doc" while the collaborative fragment is shown,
     * null after onStop; decides what the next node change tears down or creates.
     */
    private var contentType: String? = null
    /**
     * True between onStart and onStop; applySelectedNode ignores nodes outside that window, and
     * setActivePresenter only resumes a presenter while it is set.
     */
    private var started: Boolean = false

    private var container: ViewGroup? = null

    private var memberItemView: MoziMemberItemView? = null

    private var videoPresenter: BaseDocLayoutController? = null
    private var screenCastPresenter: BaseDocLayoutController? = null
    /**
     * One of the two presenters above as chosen by updatePresenter, or null before the first node
     * is applied.
     */
    private var activePresenter: BaseDocLayoutController? = null

    /**
     * Set once in onActivityCreated; turns on the focus-aware presenter choice and the pinch-aware
     * double-tap rule.
     */
    private var isConfLive: Boolean = false

    private val collaborativeDocFragmentFactory: ICollaborativeDocFragmentFactory? by lazy { BeanContext.getBean(ICollaborativeDocFragmentFactory::class.java) }
    private val backAction: IBackAction? by lazy { BeanContext.getBean(IBackAction::class.java) }

    /**
     * 大画面的点击与双击处理
     */
    private val largeNodeGestureListener: AbstractMemberItemPresenter by lazy { BeanContext.getBean(AbstractMemberItemPresenter::class.java) }

    /**
     * These lazy managers capture session on first access, so they must not be read before
     * onActivityCreated sets it, or they stay bound to a null session.
     */
    private val fullScreenController: LargeScreenController? by lazy {
        LargeScreenController.getInstance(this@LargeScreenFragment.session)
    }

    private val largeScreenNodeSelector: LargeScreenNodeSelector? by lazy {
        LargeScreenNodeSelector.getInstance(this@LargeScreenFragment.session)
    }

    private val displayLayoutManager: DisplayLayoutManager? by lazy {
        DisplayLayoutManager.getInstance(this@LargeScreenFragment.session)
    }

    private val foldStatusManager: FoldStatusManager? by lazy {
        FoldStatusManager.get(this@LargeScreenFragment.session)
    }

    private val localFocusManager: LocalFocusManager? by lazy {
        LocalFocusManager.get(this@LargeScreenFragment.session)
    }

    /**
     * The fragment container is added first and the member view second, so in the FrameLayout the
     * video view covers the document fragment until it is hidden.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutRoot = FrameLayout(inflater.context)
        layoutRoot.id = R.id.layout_root
        this.container = layoutRoot

        val fragmentContainer = FrameLayout(inflater.context)
        fragmentContainer.id = R.id.fragment_container
        layoutRoot.addView(fragmentContainer, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))

        val itemView = MoziMemberItemView(inflater.context)
        itemView.id = R.id.member_item_view
        this.memberItemView = itemView

        itemView.setRenderScaleEnabled(true)
        layoutRoot.addView(itemView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))

        return layoutRoot
    }

    /**
     * A repeat of the same presenter is a no-op; otherwise the outgoing one is paused first, and
     * the new one resumes now only if started, or later in onResume.
     */
    private fun setActivePresenter(presenter: BaseDocLayoutController?) {
        if (this.activePresenter == presenter) {
            return
        }
        this.activePresenter?.pause(null)
        this.activePresenter = presenter
        if (this.started) {
            this.activePresenter?.resume(null)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        this.session = ConfEngine.getInstance().getCurrentSession()
        this.isConfLive = ConfGrayUtils.isFocusInteractionEnabled(session)

        memberItemView?.let {
            it.initSession(this.session)
            it.setDecorViewStyle(2)
        }
        if (SessionGrayFlags.isSurfaceViewRenderEnabled(this.session)) {
            memberItemView?.setRenderPolicy(RtcRender.RenderPolicy.SurfaceView)
        }

        // Both presenters are built up front against the same container and session, so
        // updatePresenter only switches between them.
        videoPresenter = PhoneDocLayoutController().also { it.init(this.activity, this.container, this.session) }
        screenCastPresenter = SpeakerDocLayoutController().also { it.init(this.activity, this.container, this.session) }

        largeNodeGestureListener.bindSession(this.session)
        // The parent is passed as the full-screen consumer only when it implements
        // IFullScreenConsumer, otherwise null; onDestroyView resets it.
        largeNodeGestureListener.fullScreenConsumer = parentFragment as? IFullScreenConsumer
    }

    override fun onStart() {
        super.onStart()
        // Must be set before applySelectedNode below, which returns early while started is false.
        this.started = true
        this.fullScreenController?.configChangedListener = this
        // Replays the current interaction setting, since the controller only calls back on later
        // changes.
        this.fullScreenController?.userInteractionEnabled?.also(this::onUserInteractionEnable)
        this.largeScreenNodeSelector?.also {
            it.addListener(this)
            it.setHasScreen(DefaultScreenHolder.getDefaultScreen(), true)
        }
        this.localFocusManager?.also {
            it.addFocusListener(this)
        }
        // Pulls the current default-screen node directly, since onNodeChange only reports changes
        // made after the listener is added.
        applySelectedNode(largeScreenNodeSelector?.getScreenNode(DefaultScreenHolder.getDefaultScreen()))
        // Without a controller the VAD service is switched off.
        setSpeakerVadEnabled(fullScreenController?.speakerModeVadEnabled ?: false)
        if (this.enableConfLive) {
            this.displayLayoutManager?.setFocusLayoutProvider(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The video view is reactivated only when contentType is "video", so a document node keeps
        // it inactive.
        this.activePresenter?.resume(null)
        (this.memberItemView?.takeIf { this.contentType == "video" })?.activate()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        this.activePresenter?.onConfigurationChanged(newConfig)
    }

    override fun onPause() {
        super.onPause()
        this.memberItemView?.deactivate()
        this.activePresenter?.pause(null)
    }

    override fun onStop() {
        super.onStop()
        this.started = false
        // Clearing these lets the node read in the next onStart pass the repeat check in
        // applySelectedNode.
        this.contentType = null
        this.selectedNode = null
        this.fullScreenController?.also {
            it.configChangedListener = null
        }
        this.largeScreenNodeSelector?.also {
            it.removeListener(this)
            it.setHasScreen(DefaultScreenHolder.getDefaultScreen(), false)
        }
        this.localFocusManager?.also {
            it.removeFocusListener(this)
        }
        // VAD stays off while stopped; onStart turns it back on from the controller setting.
        setSpeakerVadEnabled(false)
        this.displayLayoutManager?.setFocusLayoutProvider(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both presenters were initialised against the container that is discarded here.
        this.videoPresenter?.release()
        this.screenCastPresenter?.release()
        largeNodeGestureListener.fullScreenConsumer = null
        this.container = null
        this.memberItemView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isLayoutProvider) {
            displayLayoutManager?.setLayoutProvider(null)
        }
    }

    override fun onNodeChange(screen: LargeScreenNodeSelector.Screen, oldNode: MemberNode?, newNode: MemberNode?) {
        // Identity check: only the default screen drives this view, so changes on other screens
        // are ignored.
        if (screen !== DefaultScreenHolder.getDefaultScreen()) {
            return
        }
        applySelectedNode(newNode)
    }

    private fun applySelectedNode(node: MemberNode?) {
        if (!this.started) {
            return
        }
        if (node == this.selectedNode) {
            return
        }
        this.selectedNode = node
        // Under the conf-live flag, the layout manager's focused member follows the shown node,
        // but only while the manager is enabled.
        if (enableConfLive) {
            displayLayoutManager?.takeIf { it.isEnabled }?.also { layoutManager ->
                layoutManager.setFocusedMember(DisplayMemberUtils.getDisplayMember(this.session, node))
            }
        }
        // 更换渲染实例的控制视图
        updatePresenter()
        // The document fragment is created only when moving from non-document content. Example:
        // two collaborative nodes in a row both leave contentType "doc", so the second reuses the
        // existing fragment.
        if (node is CollaborativeNode) {
            if (this.contentType != "doc") {
                collaborativeDocFragmentFactory?.createCollaborativeDocFragment()?.also {
                    childFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, it, "collaborative")
                            .commitAllowingStateLoss()
                    this.activePresenter?.setDocFragment(it) ?: ConfAssert.assertTrue(false, "No collaborative doc fragment factory")
                } ?: ConfAssert.assertTrue(false, "No collaborative doc fragment factory")
            }
            ((parentFragment as? IFullScreenConsumer)?.also {
                // Documents leave full screen through the parent, when it implements
                // IFullScreenConsumer.
                it.toggleFullScreen(false)
            })
            // Hiding the video view uncovers the fragment container beneath it.
            memberItemView?.let {
                it.visibility = View.GONE
                it.deactivate()
            }
            this.contentType = "doc"
        } else {
            // Leaving document content removes the tagged child fragment and clears it from the
            // presenter; commitAllowingStateLoss avoids an exception if state was already saved.
            if (this.contentType == "doc") {
                childFragmentManager.findFragmentByTag("collaborative")?.also {
                    childFragmentManager.beginTransaction()
                            .remove(it)
                            .commitAllowingStateLoss()
                }
                this.activePresenter?.setDocFragment(null)
            }
            memberItemView?.let {
                // VadMemberNode subscribes via KeyPath.LECTURE and KeyPath.MAIN_WINDOW, any other
                // node via KeyPath.UNIQUE_GRID; both ask for high resolution and are marked as
                // large screen.
                val subscribeOption = if (node is VadMemberNode) {
                    SubscribeOptionProvider(KeyPath.LECTURE, KeyPath.MAIN_WINDOW)
                } else {
                    SubscribeOptionProvider(KeyPath.UNIQUE_GRID)
                }
                subscribeOption.setResolutionLevel(SubscribeOption.ResolutionLevel.High)
                subscribeOption.markLargeScreen()
                it.bindNode(node, subscribeOption)
                it.render.setScaleController(ScaleControllerFactory.createAdaptiveScaleController())
                it.activate()
                it.visibility = View.VISIBLE
            }
            this.contentType = "video"
        }
        // Under conf live, double-tap depends on the new node's screen-cast state, so handlers are
        // refreshed; a missing controller counts as interaction disabled.
        if (isConfLive) {
            updateInteractionListeners(this.fullScreenController?.userInteractionEnabled ?: false)
        }
    }

    /**
     * Branch order matters: a half-folded device uses videoPresenter even for a collaborative
     * node. Next, a collaborative node uses screenCastPresenter, and so does a screen-cast video
     * unless conf live is on and it is the locally focused node. Example: isConfLive true and the
     * node is screen-cast and equal to focusedNode gives videoPresenter, while any other focused
     * node gives screenCastPresenter.
     */
    private fun updatePresenter() {
        val node = this.selectedNode
        val newPresenter: BaseDocLayoutController? = when {
            foldStatusManager?.halfFolding == true -> videoPresenter
            node is CollaborativeNode -> screenCastPresenter
            node?.selectedVideoType == "screen-cast" -> {
                if (isConfLive) {
                    if (localFocusManager?.focusedNode == node) videoPresenter else screenCastPresenter
                } else {
                    screenCastPresenter
                }
            }
            else -> videoPresenter
        }
        this.setActivePresenter(newPresenter)
    }

    override fun onUserInteractionEnable(enable: Boolean) {
        updateInteractionListeners(enable)
    }

    override fun onSpeakerModeVadEnable(enable: Boolean) {
        setSpeakerVadEnabled(enable)
    }

    /**
     * Acts only under the conf-live flag and on a changed value; enabling registers this fragment
     * as layout provider and records it in isLayoutProvider for onDestroy.
     */
    override fun onFullScreen(enable: Boolean) {
        if (!enableConfLive) {
            return
        }
        if (enable == fullScreenEnabled) {
            return
        }
        this.fullScreenEnabled = enable
        this.isLayoutProvider = enable
        if (enable) {
            displayLayoutManager?.setLayoutProvider(this)
        } else {
            displayLayoutManager?.setLayoutProvider(null)
        }
    }

    /**
     * Clicks always follow enable. Without conf live, double-tap also follows enable. With conf
     * live, double-tap needs enable and either no shown screen-cast or pinch turned off. Example:
     * enabled, screen-cast shown, pinch enabled gives no double-tap listener.
     */
    private fun updateInteractionListeners(enable: Boolean) {
        if (enable) {
            memberItemView?.setOnClickListener(this.largeNodeGestureListener)
        } else {
            memberItemView?.setOnClickListener(null)
        }
        if (isConfLive) {
            val isScreenCasting = selectedNode?.run { selectedVideoType == "screen-cast" && this.isVideoShown } ?: false
            val isDoubleTapEnabled = if (enable) {
                !isScreenCasting || !SessionGrayFlags.isMemberItemPinchEnabled(this.session)
            } else {
                false
            }
            if (isDoubleTapEnabled) {
                memberItemView?.setOnDoubleTapListener(this.largeNodeGestureListener)
            } else {
                memberItemView?.setOnDoubleTapListener(null)
            }
        } else {
            if (enable) {
                memberItemView?.setOnDoubleTapListener(this.largeNodeGestureListener)
            } else {
                memberItemView?.setOnDoubleTapListener(null)
            }
        }
    }

    /**
     * Reaches the VAD service through the selector's SpeakerNodeProvider; nothing happens if
     * either one is missing.
     */
    private fun setSpeakerVadEnabled(enable: Boolean) {
        largeScreenNodeSelector?.getProvider(SpeakerNodeProvider::class.java)?.also {
            it.toggleVadService(enable)
        }
    }

    /**
     * Always reports the press as consumed, even when no IBackAction bean is found.
     */
    override fun onBackPressed(): Boolean {
        ConfLogger.log("FullScreenFragment", "onBackPressed")
        backAction?.doBack(this.session, parentFragment as? IFullScreenConsumer)
        return true
    }

    /**
     * At most one entry, the selected node's display member; the list is empty when none is
     * resolved.
     */
    override fun getMembers(): MutableList<DisplayMember?> {
        val members = ArrayList<DisplayMember?>()
        DisplayMemberUtils.getDisplayMember(this.session, this.selectedNode)?.let {
            members.add(it)
        }
        return members
    }

    override fun getLayout(): DisplayLayoutManager.Layout {
        return DisplayLayoutManager.Layout.GALLERY
    }

    override fun getDisplayLayoutPriority(): Int {
        return 0
    }

    /**
     * Under conf live a focus change can move a screen-cast node between presenters, so only the
     * presenter choice is recomputed and the content is not rebound.
     */
    override fun onLocalFocusedNodeChange(oldNode: MemberNode?, newNode: MemberNode?) {
        updatePresenter()
    }
}
