/*
 * Renders one selected conference member full-size in a MoziMemberItemView and keeps it in step
 * with the node chosen by an INodeSelector. onActivityCreated takes the engine session,
 * initialises the selector, and registers this fragment for selection, member-state and node-range
 * events. refreshView then binds the selected node with a high-resolution subscribe option and
 * records it as the large node. onResume and onPause attach or detach the conference-state
 * listener and activate or deactivate the view. When conference live is enabled, a one-member
 * full-screen layout provider is published. Depending on a flag, teardown runs in onDestroyView or
 * onDestroy.
 */
package com.alibaba.android.teleconf.mozi.v3.conf.running.preview.fragment

import android.os.Bundle
import android.view.View

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.moziapp.display.DisplayLayoutProvider
import com.alibaba.android.moziapp.extra.DisplayLayoutManager
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.moziapp.ui.MoziMemberItemView
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.conf.SubscribeOption
import com.alibaba.android.mozisdk.mozi.client.render.RtcRender
import com.alibaba.android.teleconf.mozi.interfaces.node.INodeSelector
import com.alibaba.android.teleconf.mozi.interfaces.node.OnSelectedNodeChangedListener
import com.alibaba.android.teleconf.mozi.manager.MoziRunningLargeNodeManager
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer

import unnamed.DefaultNodeSelector
import unnamed.DisplayMember
import unnamed.DisplayMemberUtils
import unnamed.KeyPath
import unnamed.MemberNode
import unnamed.MemberNodeRange
import unnamed.ConferenceFeatureFlags
import unnamed.Logger3
import unnamed.ResourceIds3
import unnamed.ScaleControllerFactory
import unnamed.SessionGrayFlags
import unnamed.SubscribeOptionProvider

/**
 * Subclasses may override createNodeSelector to change how the shown node is picked.
 */
open class TeleConfRunningLargeNodeContentFragment : DingtalkBaseFragment(), View.OnClickListener,
    ConfMember.StateChangeListener, IConfSession.ConfStateListener, MemberNodeManager.MemberNodeRangeListener,
    OnSelectedNodeChangedListener {

    private var memberView: MoziMemberItemView? = null

    private var confSession: IConfSession? = null

    /**
     * Last node successfully bound by refreshView. The layout provider reads it, so the live
     * layout reports what is actually displayed.
     */
    private var displayedNode: MemberNode? = null

    /**
     * Built on first use through the open createNodeSelector, so an override decides its concrete
     * type.
     */
    private val nodeSelector: INodeSelector by lazy {
        createNodeSelector()
    }

    private val isEnableConfLive: Boolean by lazy {
        SessionGrayFlags.isVideoConfLiveEnabled()
    }

    private val displayLayoutProvider: DisplayLayoutProvider by lazy {
        object : DisplayLayoutProvider {

            /**
             * Yields an empty list when createDisplayMember returns null, otherwise exactly one
             * member.
             */
            override fun getMembers(): List<DisplayMember> {
                return mutableListOf<DisplayMember>().apply {
                    DisplayMemberUtils.createDisplayMember(confSession, displayedNode)?.let {
                        add(it)
                    }
                }
            }

            override fun getLayout(): DisplayLayoutManager.Layout {
                return DisplayLayoutManager.Layout.FULL_SCREEN
            }
        }
    }

    /**
     * Read once. When true, selector and listener cleanup moves from onDestroy to onDestroyView.
     */
    private val isFixMemoryLeak: Boolean by lazy {
        ConferenceFeatureFlags.isMemoryLeakFixEnabled()
    }

    final override fun getLayoutResId(): Int {
        return ResourceIds3.layout.fragment_tele_conf_running_focus_content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        memberView = getView()?.findViewById(ResourceIds3.id.member_view)
        memberView?.setOnClickListener(this)
        // confSession is only assigned in onActivityCreated, which runs after this method, so the
        // engine session is used as a fallback.
        if (SessionGrayFlags.isSurfaceViewRenderEnabled(confSession ?: ConfEngine.getInstance().confSession)) {
            memberView?.setRenderPolicy(RtcRender.RenderPolicy.SurfaceView)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Logger3.info(TAG, "onActivityCreated")
        confSession = ConfEngine.getInstance().confSession
        // The selector is initialised before the listener is set and before selectedNode is read.
        // The member already selected now gets its state listener here; later changes are handled
        // in onSelectedNodeChanged.
        nodeSelector.init()
        nodeSelector.setOnSelectedNodeChangedListener(this)
        nodeSelector.selectedNode?.member?.addStateChangeListener(this)
        MemberNodeManager.fromSession(confSession)?.addMemberNodeRangeListener(this)
        refreshView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // With the flag on, this cleanup has already run in onDestroyView.
        if (!isFixMemoryLeak) {
            onDestroyNodeSelector()
        }
    }

    /**
     * Undoes the registrations made in onActivityCreated, removing the state listener from
     * whichever member is selected at this moment.
     */
    private fun onDestroyNodeSelector() {
        nodeSelector.setOnSelectedNodeChangedListener(null)
        nodeSelector.selectedNode?.member?.removeStateChangeListener(this)
        MemberNodeManager.fromSession(confSession)?.removeMemberNodeRangeListener(this)
        nodeSelector.destroy()
    }

    override fun onResume() {
        super.onResume()
        Logger3.info(TAG, "onResume")
        confSession?.addConfStateListener(this)
        memberView?.activate()
        refreshView()
        if (isEnableConfLive) {
            // Registered on every resume. It is cleared in onPause only when the session
            // memory-leak flag is also on.
            DisplayLayoutManager.getInstance(confSession)?.setFocusLayoutProvider(displayLayoutProvider)
        }
    }

    override fun onPause() {
        super.onPause()
        Logger3.info(TAG, "onPause")
        confSession?.removeConfStateListener(this)
        memberView?.deactivate()
        if (SessionGrayFlags.isMemoryLeakFixEnabled(confSession) && isEnableConfLive) {
            DisplayLayoutManager.getInstance(confSession)?.setFocusLayoutProvider(null)
        }
    }

    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        //如果摄像头状态发生变化的，就重新绘制一下View
        if (event?.type === ConfMember.StateType.Camera) {
            refreshView()
        }
        memberView?.bindDecorMember()
    }

    /**
     * Does nothing until session, view and selected node are all present. It is called on activity
     * creation, on resume, on camera changes and on selection changes.
     */
    private fun refreshView() {
        val selectedNode = nodeSelector.selectedNode
        val session = confSession
        val memberView = memberView
        if (session != null && memberView != null && selectedNode != null) {
            val optionDataProvider = SubscribeOptionProvider(KeyPath.UNIQUE_GRID)
            optionDataProvider.setResolutionLevel(SubscribeOption.ResolutionLevel.High)
            memberView.initSession(session)
            memberView.setRenderScaleEnabled(true)
            memberView.setDecorViewStyle(2)
            memberView.render?.setScaleController(ScaleControllerFactory.createAdaptiveScaleController())
            memberView.bindNode(selectedNode, optionDataProvider)
            val manager: MoziRunningLargeNodeManager? = MoziRunningLargeNodeManager.get(session)
            // Publishes the bound node for readers of MoziRunningLargeNodeManager. onDestroyView
            // sets it back to null.
            manager?.largeNode = selectedNode
            Logger3.info(TAG, "refreshView: selectedNode = [" + selectedNode.member?.getUid() + ']')
            // Updated only after a successful bind, so the layout provider never reports a node
            // that was not rendered.
            displayedNode = selectedNode
            if (isEnableConfLive) {
                DisplayLayoutManager.getInstance(session)?.run {
                    // The full-screen focus is pushed only while the layout manager reports itself
                    // enabled.
                    if (isEnabled) {
                        setFullScreenFocus(DisplayMemberUtils.createDisplayMember(session, selectedNode))
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Only clicks on the member view are handled. They ask the parent to toggle with null,
        // i.e. no explicit target state.
        when (v?.id) {
            ResourceIds3.id.member_view -> {
                (parentFragment as? IFullScreenConsumer)?.toggleFullScreen(null)
            }
        }
    }

    override fun onMemberNodeListSizeChanged(changeRange: MemberNodeRange, addedMemberNodes: List<MemberNode>, removedMemberNodes: List<MemberNode>) {
        val selectedNode = nodeSelector.selectedNode
        // If the shown node has left the list, the display mode switches to Pager. A null
        // selection matches nothing here.
        if (removedMemberNodes.contains(selectedNode)) {
            DisplayModeManager.getInstance(confSession)?.setDisplayMode(DisplayModeManager.DisplayMode.Pager)
        }
    }

    /**
     * Only removals, handled above, affect this fragment.
     */
    override fun onMemberNodeListRangeChanged(changeRange: MemberNodeRange) {
    }

    override fun onSelectedNodeChanged(oldNode: MemberNode?, newNode: MemberNode?) {
        // Moves the state listener so that only the currently selected member notifies this
        // fragment.
        oldNode?.member?.removeStateChangeListener(this)
        newNode?.member?.addStateChangeListener(this)
        refreshView()
    }

    override fun onStateChange(oldState: IConfSession.ConfState?, newState: IConfSession.ConfState?) {
        // Only the transition into Running is passed on to the selector.
        if (newState == IConfSession.ConfState.Running) {
            nodeSelector.onConfRunning()
        }
    }

    protected open fun createNodeSelector(): INodeSelector {
        return DefaultNodeSelector()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs on every view destruction, regardless of the flag.
        MoziRunningLargeNodeManager.get(confSession)?.largeNode = null
        if (isFixMemoryLeak) {
            onDestroyNodeSelector()
            // With the flag on, the view references are cleared together with the selector
            // teardown.
            mFragmentView = null
            memberView = null
        }
    }

    companion object {

        private const val TAG = "TeleConfRunningLargeNodeContentFragment"
    }
}
