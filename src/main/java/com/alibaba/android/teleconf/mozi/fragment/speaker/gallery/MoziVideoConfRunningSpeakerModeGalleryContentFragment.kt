/*
 * Shows the conference members of speaker mode as a horizontal strip. The strip is a
 * LinearLayoutManager-backed RecyclerView whose adapter is fed either by the MemberNodeManager
 * directly or by a copied node list. The member node range callbacks translate size and range
 * changes into adapter notifications, resize the list, and keep its scroll position. When
 * conference live is enabled, the members shown in the strip are reported to DisplayLayoutManager.
 * This happens on setup, when scrolling stops, when the live status changes, and after member
 * changes. Item taps invite, focus, preview or toggle full screen depending on the session flags.
 * Listener registration is split across onStart/onStop, onResume/onPause and onDestroyView or
 * onDestroy, so each add has a matching remove in the paired callback.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.moziapp.display.DisplayLayoutProvider
import com.alibaba.android.moziapp.extra.DisplayLayoutManager
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.conf.live.LiveStatusChangeObserver
import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeSharedData
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import com.alibaba.doraemon.Doraemon
import unnamed.ActivityUtils
import unnamed.CallInviter
import unnamed.CollaborativeManager
import unnamed.CollaborativeNode
import unnamed.ConferenceFeatureFlags
import unnamed.ConfAssert
import unnamed.ConfGrayUtils
import unnamed.ConfLiveHelper
import unnamed.ConfLiveManager
import unnamed.ConfMemberChecks
import unnamed.ConfMemberOperateHelper
import unnamed.ContextUtils
import unnamed.Dimens
import unnamed.DisplayMember
import unnamed.DisplayMemberUtils
import unnamed.DoubleTapHintManager
import unnamed.EventTracker2
import unnamed.LiveStatusEvent
import unnamed.MemberNode
import unnamed.MemberNodeRange
import unnamed.MemberZoomAnimator
import unnamed.ResourceIds3
import unnamed.SessionGrayFlags
import unnamed.StreamOptions
import unnamed.TeleConfTools
import unnamed.VideoSubscribeFactory

class MoziVideoConfRunningSpeakerModeGalleryContentFragment : DingtalkBaseFragment(), MemberNodeManager.MemberNodeRangeListener,
    LiveStatusChangeObserver, SpeakerModeSharedData.OnSpeakerModeSharedDataChangedListener,
    FoldStatusManager.OnFoldStatusChangedListener,
    IFullScreenConsumer {

    companion object {

        /**
         * Pixel widths for 112 dp and 200 dp, computed once, when the companion object is first
         * initialized, from the application-wide context.
         */
        val smallItemWidth = ActivityUtils.dp2px(Doraemon.getContext(), 112F)
        val largeItemWidth = ActivityUtils.dp2px(Doraemon.getContext(), 200F)

        /**
         * Percentage (capped at 100) of the item's width that lies inside the recycler bounds.
         */
        private fun calculateVisiblePercent(recyclerBounds: Rect, itemBounds: Rect, itemWidth: Int): Int {
            val percent: Int
            // An item touching or past the right edge is measured from its left edge to the
            // recycler's right edge. Any other item is measured from the recycler's left edge to
            // its right edge. For example, with recycler right 1000 and an item from 900 to 1100
            // of width 200, the result is (1000-900)*100/200 = 50. itemWidth must be non-zero
            // because it is the divisor.
            if (itemBounds.right >= recyclerBounds.right) {
                percent = (recyclerBounds.right - itemBounds.left) * 100 / itemWidth
            } else {
                percent = (itemBounds.right - recyclerBounds.left) * 100 / itemWidth
            }
            // A fully inside item can exceed 100. With recycler left 0 and an item from 100 to 300
            // of width 200, the result is (300-0)*100/200 = 150, which is capped here to 100.
            return if (percent > 100) 100 else percent
        }
    }

    private var rootLayout: ViewGroup? = null

    private var recyclerView: RecyclerView? = null
    private lateinit var mLayoutManager: LinearLayoutManager
    private var session: IConfSession? = null

    /**
     * Decides whether listener cleanup and view reference clearing happen in onDestroyView or only
     * once in onDestroy.
     */
    private val releaseOnDestroyView: Boolean = ConferenceFeatureFlags.isFragmentLifecycleFixEnabled()
    /**
     * Tracks whether scrollStateListener is on the RecyclerView, so it is added at most once and
     * removed only when present.
     */
    private var liveListenerAttached = false
    private var localFocusEnabled = false
    /**
     * When true, a tap shows a double-tap hint and toggles full screen, and a double-tap focuses
     * the member instead.
     */
    private var previewEnabled = false
    /**
     * Stays null when preview is disabled or no animator is created. A double-tap then runs its
     * action directly without an animation.
     */
    private var previewManager: MemberZoomAnimator? = null
    /**
     * Gates both the fold status listener and the half-fold check in updatePadding.
     */
    private var foldable = false

    private val adapter by lazy { MoziVideoConfRunningSpeakerModeGalleryAdapter() }

    private val stopRenderWhenNotVisible by lazy {
        ConferenceFeatureFlags.isRenderStoppedWhenSpeakerGalleryHidden()
    }

    private val enableConfLive by lazy {
        SessionGrayFlags.isVideoConfLiveEnabled()
    }
    private val displayLayoutProvider by lazy { DisplayLayoutProviderImpl() }
    /**
     * Reports the currently shown members only once scrolling settles to idle, rather than on
     * every scroll frame.
     */
    private val scrollStateListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    DisplayLayoutManager.getInstance(session)?.setLayoutAndMembers(
                        displayLayoutProvider.layout, displayLayoutProvider.members
                    )
                }
            }
        }
    }
    private val enablePadFeaturePrimarySwitch by lazy { ConferenceFeatureFlags.isPadFeatureV2Enabled() }
    private val fixLegacyOrientationBug by lazy { ConferenceFeatureFlags.isLegacyOrientationFixEnabled() }

    /**
     * Looked up on each call, so a null result just skips the dependent work.
     */
    private fun getMemberNodeManager(): MemberNodeManager? {
        return MemberNodeManager.fromSession(session)
    }

    override fun getLayoutId(): Int {
        return ResourceIds3.LayoutResources.fragment_tele_video_conf_running_speaker_mode_gallery_content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view.findViewById(ResourceIds3.IdResources.layout_root)
        recyclerView = view.findViewById(ResourceIds3.IdResources.recyclerview)
        // At this point foldable is still false and session is unset, because both come from
        // onActivityCreated. The fold branch of updatePadding is therefore skipped here.
        updatePadding()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Every later step in setup, and every listener keyed by session, depends on this session.
        session = ConfEngine.getInstance().getConfSession()
        foldable = ConfGrayUtils.isHalfFoldEnabled(session)
        localFocusEnabled = ConfGrayUtils.isFocusInteractionEnabled(session)
        previewEnabled = ConfGrayUtils.isFocusInteractionEnabled(session)

        // With no context the adapter gets no init context, gesture or stream settings. The rest
        // of the setup still runs.
        context?.let { context ->
            adapter.mInitContext = AbstractTeleConfView.InitContext(
                context,
                this,
                recyclerView!!,
                childFragmentManager,
                session
            )
            adapter.useMemberNodes = SessionGrayFlags.isMemberNodeBucketEnabled(adapter.mInitContext.confSession)
            adapter.useGestures = ConfGrayUtils.isFocusInteractionEnabled(adapter.mInitContext.confSession)
            // With gestures on, taps are delivered through itemClickListener instead of the plain
            // click and long-click listeners.
            if (adapter.useGestures) {
                // Disable item possible clicks in VideoRecyclerAdapter when use gesture
                adapter.clickListener = null
                adapter.longClickListener = null
            }
            val parent = adapter.mInitContext.parent
            // Stream load options are attached only when the adapter's parent is a RecyclerView
            // and the session flag allows it.
            if (parent is RecyclerView && SessionGrayFlags.isStreamLoadStrategyEnabled(adapter.mInitContext.confSession)) {
                adapter.dataHost = StreamOptions(parent)
            }
        }

        mLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.layoutManager = mLayoutManager
        recyclerView?.adapter = adapter
        // If a live session is already running, the scroll listener is attached now. Otherwise
        // onLiveStatusChange attaches it later. The live observer is registered in either case.
        if (enableConfLive) {
            ConfLiveManager.getInstance(session)?.let { manager ->
                if (manager.isLiving()) {
                    recyclerView?.addOnScrollListener(scrollStateListener)
                    liveListenerAttached = true
                }
                manager.addLiveStatusChangeObserver(this)
            }
        }
        if (previewEnabled) {
            previewManager = MemberZoomAnimator.createIfSupported(session)
        }
        adapter.itemClickListener = ItemClickListener()
        // In bucket mode the adapter reads nodes through the manager itself. Otherwise the current
        // node list is handed to the adapter once. If no manager exists, the adapter stays empty
        // in both modes.
        if (SessionGrayFlags.isMemberNodeBucketEnabled(session)) {
            val manager = getMemberNodeManager()
            if (manager != null) {
                adapter.memberNodeManager = manager
                adapter.notifyDataSetChanged()
            }
        } else {
            val manager = getMemberNodeManager()
            if (manager != null) {
                manager.getMemberNodes()?.let {
                    adapter.setItems(it)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        if (enableConfLive) {
            // Pushes an initial gallery layout before any scroll or member change has happened.
            refreshDisplayLayout()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePadding()
    }

    /**
     * The pad feature flag forces fixed horizontal and vertical padding. Otherwise, landscape uses
     * the compact vertical padding on all sides, unless the device is fold-adapted and half
     * folded. Every other case uses horizontal padding on all sides.
     */
    private fun updatePadding() {
        if (enablePadFeaturePrimarySwitch) {
            rootLayout?.setPadding(Dimens.horizontalPadding, Dimens.verticalPadding, Dimens.horizontalPadding, Dimens.verticalPadding)
            return
        }
        // Holds the landscape state despite its name. With the fix path and no attached activity
        // it is null, which is treated as portrait.
        val displayName: Boolean? = if (fixLegacyOrientationBug) {
            activity?.let { ContextUtils.isLandscape(it) }
        } else {
            TeleConfTools.isLandscape(context)
        }

        if (displayName != null && displayName) {
            // On fold-adapted devices the compact padding is only used while not half folded
            if (!foldable || FoldStatusManager.get(session)?.halfFolding == false) {
                rootLayout?.setPadding(Dimens.verticalPadding, Dimens.verticalPadding, Dimens.verticalPadding, Dimens.verticalPadding)
                return
            }
        }
        rootLayout?.setPadding(Dimens.horizontalPadding, Dimens.horizontalPadding, Dimens.horizontalPadding, Dimens.horizontalPadding)
    }

    override fun onStart() {
        super.onStart()
        // Applies the current fold state at once, since a change may have been missed while
        // stopped, then listens for further changes until onStop.
        if (foldable) {
            val foldStatusManager = FoldStatusManager.get(session)
            if (foldStatusManager != null) {
                onFoldStatusChanged(foldStatusManager.halfFolding)
                foldStatusManager.addFoldStatusListener(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Gallery visibility updates are only needed when rendering should stop while the gallery
        // is hidden. The listener is removed again in onPause.
        if (stopRenderWhenNotVisible) {
            SpeakerModeSharedData.getInstance(session)?.addListener(this)
        }
        getMemberNodeManager()?.addMemberNodeRangeListener(this)
        // Requires the RecyclerView found in onViewCreated. onPause switches speaker mode off
        // again with the same view.
        adapter.setSpeakerMode(recyclerView!!, true)
    }

    override fun onPause() {
        super.onPause()
        if (stopRenderWhenNotVisible) {
            SpeakerModeSharedData.getInstance(session)?.removeListener(this)
        }
        getMemberNodeManager()?.removeMemberNodeRangeListener(this)
        adapter.setSpeakerMode(recyclerView!!, false)
    }

    override fun onStop() {
        super.onStop()
        if (foldable) {
            FoldStatusManager.get(session)?.removeFoldStatusListener(this)
        }
    }

    override fun onFoldStatusChanged(isHalfFolding: Boolean) {
        updatePadding()
    }

    /**
     * Registers the visible-member provider, then reports up to the first three nodes as a GALLERY
     * layout. With 5 nodes indices 0 to 2 are sent, and with 2 nodes only 0 and 1. Null nodes are
     * skipped, and nothing is sent while the manager is disabled.
     */
    private fun refreshDisplayLayout() {
        val manager = DisplayLayoutManager.getInstance(session) ?: return
        manager.setLayoutProvider(displayLayoutProvider)
        if (manager.isEnabled()) {
            val memberNodeManager = getMemberNodeManager() ?: return
            val nodes = ArrayList<MemberNode>()
            for (i in 0 until minOf(3, memberNodeManager.size())) {
                memberNodeManager.getNodeAt(i)?.let { nodes.add(it) }
            }
            manager.setLayoutAndMembers(
                DisplayLayoutManager.Layout.GALLERY,
                DisplayMemberUtils.toDisplayMembers(session, nodes)
            )
        }
    }

    override fun onMemberNodeListSizeChanged(
        changeRange: MemberNodeRange,
        addedMemberNodes: List<MemberNode>,
        removedMemberNodes: List<MemberNode>
    ) {
        // The size difference is added minus removed, so 3 added and 1 removed gives 2.
        // RecyclerView rejects adapter notifications during a layout pass, so in that case the
        // update is posted to run after the pass.
        val recyclerView = recyclerView
        if (recyclerView != null && recyclerView.isComputingLayout) {
            recyclerView.post {
                notifyMemberRangeChanged(
                    addedMemberNodes.size - removedMemberNodes.size,
                    changeRange
                )
            }
        } else {
            notifyMemberRangeChanged(
                addedMemberNodes.size - removedMemberNodes.size,
                changeRange
            )
        }
    }

    override fun onMemberNodeListRangeChanged(changeRange: MemberNodeRange) {
        val recyclerView = recyclerView
        // A pure range change keeps the size, so the size difference passed is 0. The update is
        // deferred while layout is being computed, as for size changes.
        if (recyclerView != null && recyclerView.isComputingLayout) {
            recyclerView.post {
                notifyMemberRangeChanged(0, changeRange)
            }
        } else {
            notifyMemberRangeChanged(0, changeRange)
        }
    }

    private fun notifyMemberRangeChanged(sizeDiff: Int, range: MemberNodeRange) {
        val manager = getMemberNodeManager() ?: return
        val recyclerView = recyclerView
        // Saved before the width change below, which could otherwise reset the scroll offset, and
        // restored afterwards.
        val layoutState = recyclerView?.layoutManager?.onSaveInstanceState()

        val memberNodes = manager.getMemberNodes()
        StringBuilder("onRangeChange: memberNodes.size = [")
            .append(memberNodes.size)
            .append("], sizeDiff = [")
            .append(sizeDiff)
            .append(']')
        // An empty list gets a full refresh instead of ranged notifications.
        if (memberNodes.isEmpty()) {
            adapter.notifyDataSetChanged()
        } else if (sizeDiff > 0) {
            // Insertions are assumed to be at the tail. With 10 nodes now and a difference of 2,
            // items 8 and 9 are reported as inserted.
            val start = memberNodes.size - sizeDiff
            StringBuilder("notifyItemRangeInserted: [").append(start).append(',').append(sizeDiff).append(']')
            adapter.notifyItemRangeInserted(start, sizeDiff)
        } else if (sizeDiff < 0) {
            // Removals are assumed to be at the tail. With 7 nodes now and a difference of -2,
            // positions 7 and 8 are reported as removed.
            val start = memberNodes.size
            val count = -sizeDiff
            StringBuilder("notifyItemRangeRemoved: [").append(start).append(',').append(count).append(']')
            adapter.notifyItemRangeRemoved(start, count)
        }
        if (range.hasChangedRanges()) {
            // Each range is clamped into 0..maxIndex, and the count is the clamped end minus the
            // clamped start. With 10 nodes, a range from -1 to 12 becomes start 0 and count 9.
            // With an empty list both ends clamp to -1, giving count 0, which is skipped.
            val maxIndex = memberNodes.size - 1
            for (current in range.getChangedRanges()) {
                val start = current.start.coerceAtLeast(0).coerceAtMost(maxIndex)
                val count = current.end.coerceAtLeast(0).coerceAtMost(maxIndex) - start
                StringBuilder("notifyItemRangeChanged: [").append(start).append(',').append(count).append(']')
                if (count != 0) {
                    adapter.notifyItemRangeChanged(start, count)
                }
            }
        }
        // Changing width here relies on the next layout pass. No explicit requestLayout is made.
        recyclerView?.layoutParams?.width = if (memberNodes.size <= 3) {
            // Up to 3 items, shrink list to wrap content, then the items can center layout
            // More than 3 items, fully layout
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Maintain the scroll position when recyclerView width changed
        recyclerView?.layoutManager?.onRestoreInstanceState(layoutState)
        // After member changes, the shown members may differ, so they are reported again when any
        // are shown.
        if (enableConfLive) {
            DisplayLayoutManager.getInstance(session)?.let { displayLayoutManager ->
                if (displayLayoutManager.isEnabled()) {
                    val displayMembers = displayLayoutProvider.members
                    if (!displayMembers.isEmpty()) {
                        displayLayoutManager.setLayoutAndMembers(displayLayoutProvider.layout, displayMembers)
                    }
                }
            }
        }
    }

    /**
     * Called through SpeakerModeSharedData, which is only registered when stopRenderWhenNotVisible
     * is on. Becoming visible also refreshes the live layout.
     */
    override fun onGalleryVisibilityChanged(visible: Boolean) {
        recyclerView?.let { adapter.setSpeakerMode(it, visible) }
        if (enableConfLive && visible) {
            refreshDisplayLayout()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears view references so a destroyed view is not retained. liveListenerAttached is
        // reset because the RecyclerView that held the scroll listener is gone.
        if (releaseOnDestroyView) {
            unregisterListeners()
            rootLayout = null
            recyclerView = null
            liveListenerAttached = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without the flag, cleanup waits until the fragment itself is destroyed.
        if (!releaseOnDestroyView) {
            unregisterListeners()
        }
    }

    private fun unregisterListeners() {
        if (enableConfLive) {
            ConfLiveManager.getInstance(session)?.let { manager ->
                manager.removeLiveStatusChangeObserver(this)
            }
        }
        // Clearing the provider drops the manager's reference to this fragment's inner provider.
        if (SessionGrayFlags.isMemoryLeakFixEnabled(session)) {
            DisplayLayoutManager.getInstance(session)?.setLayoutProvider(null)
        }
    }

    /**
     * Ignored without an event or a live view. A valid live ratio attaches the scroll listener
     * once and refreshes the layout. Any other status detaches it if attached.
     */
    override fun onLiveStatusChange(event: LiveStatusEvent?) {
        if (event == null || recyclerView == null) {
            return
        }
        if (ConfLiveHelper.isValidRatio(event.status)) {
            if (!liveListenerAttached) {
                recyclerView?.addOnScrollListener(scrollStateListener)
                liveListenerAttached = true
            }

            refreshDisplayLayout()
        } else if (liveListenerAttached) {
            recyclerView?.removeOnScrollListener(scrollStateListener)
            liveListenerAttached = false
        }
    }

    /**
     * Forwards to the parent fragment only if it implements IFullScreenConsumer. Otherwise the
     * request is dropped.
     */
    override fun toggleFullScreen(fullScreen: Boolean?) {
        val parent = parentFragment
        (parent as? IFullScreenConsumer)?.toggleFullScreen(fullScreen)
    }

    inner class ItemClickListener : MoziVideoConfRunningSpeakerModeGalleryAdapter.OnItemClickListener {
        override fun onItemClick(itemView: View, position: Int) {
            // Without preview, a tap either invites the member to join or focuses them. Missing,
            // inviting, uncallable or already active members go to focus handling, and any other
            // member is invited.
            if (!previewEnabled) {
                val memberNode = getMemberNodeManager()?.getNodeAt(position)
                if (memberNode == null) {
                    ConfAssert.assertTrue(false, "GalleryContentFragment#ItemClickNull")
                    return
                }
                val member = memberNode.getLayoutRes()
                // Logic for make a call
                if (member == null || member.attendState == ConfMember.AttendState.Inviting
                    || ConfMemberChecks.isUncallable(member)
                    || member.attendState == ConfMember.AttendState.Active
                ) {
                    handleMemberClick(memberNode)
                } else {
                    EventTracker2.trackClick(getPageSpmCnt(), "call", null)
                    CallInviter.invite(context, ConfEngine.getInstance().getConfSession(), member, getPageSpmCnt())
                }
            } else {
                DoubleTapHintManager.getInstance(session)?.showDoubleTapHint()
                toggleFullScreen(null)
            }
        }

        /**
         * Handled only with preview enabled. The animator shows a large-screen subscription and
         * runs the focus action when it is done. Without an animator the action runs at once.
         * session must be set, because it is force-unwrapped.
         */
        override fun onItemDoubleClick(itemView: View, position: Int) {
            if (previewEnabled) {
                val memberNode = getMemberNodeManager()?.getNodeAt(position)
                if (memberNode == null) {
                    ConfAssert.assertTrue(false, "GalleryContentFragment#ItemDoubleClickNull")
                    return
                }
                val runnable = ItemDoubleClickRunnable(itemView, memberNode)
                val manager = previewManager
                if (manager != null) {
                    manager.show(itemView, memberNode, VideoSubscribeFactory.createLargeScreenSubscription(session!!, memberNode), runnable)
                } else {
                    runnable.run()
                }
            }
        }

        /**
         * Member options are shown only for non-collaborative nodes that have a member.
         */
        override fun onItemLongClick(itemView: View, position: Int) {
            val node = getMemberNodeManager()?.getNodeAt(position)
            if (node == null) {
                ConfAssert.assertTrue(false, "GalleryContentFragment#ItemLongClickNull")
                return
            }
            if (node !is CollaborativeNode && node.getLayoutRes() != null) {
                ConfMemberOperateHelper.showMemberOptions(context, fragmentManager, ConfEngine.getInstance().getConfSession(), node.getLayoutRes(), getPageSpmCnt())
            }
        }

        /**
         * Collaborative nodes switch the collaborative mode, or are focused locally when local
         * focus is on. Other nodes are focused only when their member is active, either on both
         * the speaker-mode and the shared focus managers, or only locally.
         */
        private fun handleMemberClick(node: MemberNode) {
            if (node is CollaborativeNode) {
                if (!localFocusEnabled) {
                    CollaborativeManager.getInstance(session)?.setMode(2)
                } else {
                    LocalFocusManager.get(session)?.setFocusedNode(node)
                }
            } else {
                val member = node.getLayoutRes()
                if (member?.attendState == ConfMember.AttendState.Active) {
                    if (!localFocusEnabled) {
                        SpeakerModeLocalFocusManager.getInstance(session)?.setFocusedNode(node)
                        FocusManager.getInstance(session)?.setFocusedNode(node)
                    } else {
                        LocalFocusManager.get(session)?.setFocusedNode(node)
                    }
                }
            }
        }

        /**
         * Focuses the node, then leaves full screen by passing false.
         */
        inner class ItemDoubleClickRunnable(private val itemView: View, private val node: MemberNode) : Runnable {
            override fun run() {
                handleMemberClick(node)
                toggleFullScreen(false)
            }
        }
    }

    inner class DisplayLayoutProviderImpl : DisplayLayoutProvider {
        /**
         * Walks the visible positions fp..lp and keeps the items that are at least half visible,
         * reading them from adapter.items rather than the manager. With no items both positions
         * are -1, so the bounds check fails and the loop breaks at once. If the RecyclerView is
         * null, parentRect stays empty.
         */
        override fun getMembers(): List<DisplayMember> {
            val fp = mLayoutManager.findFirstVisibleItemPosition()
            val lp = mLayoutManager.findLastVisibleItemPosition()

            val visibleNodes = ArrayList<MemberNode>()
            val parentRect = Rect()
            recyclerView?.getGlobalVisibleRect(parentRect)
            adapter.items.let { items ->
                var pos = fp
                while (pos >= fp && pos <= lp) {
                    if (pos >= 0 && pos < items.size) {
                        val itemView = mLayoutManager.findViewByPosition(pos)
                        itemView?.let {
                            // Only items that are at least half visible count as displayed
                            if (calculateVisiblePercent(parentRect, Rect().apply {
                                    it.getGlobalVisibleRect(this)
                                }, it.width) >= 50) {
                                visibleNodes.add(items[pos])
                            }
                        }
                    }

                    if (pos == lp) {
                        break
                    }
                    pos++
                }
            }

            return DisplayMemberUtils.toDisplayMembers(session, visibleNodes)
        }

        /**
         * This provider always reports the gallery layout, matching refreshDisplayLayout.
         */
        override fun getLayout(): DisplayLayoutManager.Layout {
            return DisplayLayoutManager.Layout.GALLERY
        }
    }
}
