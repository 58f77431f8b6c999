/*
 * Binds the current conference session's member nodes to a gallery RecyclerView adapter and keeps
 * the adapter in step with MemberNodeManager's size and range callbacks. When conf live is
 * enabled, it also tells DisplayLayoutManager which members to show under the GALLERY layout,
 * using the tiles that are at least 70 percent visible. The subclass must initialize
 * mRecyclerView, mVideoRecyclerAdapter and mLayoutManager before onActivityCreated uses them,
 * which happens right after onSessionReady returns. The member listener is registered in onResume
 * and removed in onPause. The live status observer lives from onActivityCreated to onDestroyView,
 * and the scroll listener is attached only while a live ratio is set.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery

import android.graphics.Rect
import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.moziapp.display.DisplayLayoutProvider
import com.alibaba.android.moziapp.extra.DisplayLayoutManager
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.conf.live.LiveStatusChangeObserver

import unnamed.ConfLiveHelper
import unnamed.ConfLiveManager
import unnamed.DisplayMember
import unnamed.DisplayMemberUtils
import unnamed.LiveStatusEvent
import unnamed.MemberNode
import unnamed.MemberNodeRange
import unnamed.SessionGrayFlags

/**
 * 演讲者模式基类布局
 */
abstract class VideoConfGalleryBaseFragment : DingtalkBaseFragment(),
    MemberNodeManager.MemberNodeRangeListener, LiveStatusChangeObserver {

    /**
     * Read once, on first use, so the flag holds for the whole life of the fragment.
     */
    private val mEnableConfLive: Boolean by lazy { SessionGrayFlags.isVideoConfLiveEnabled() }

    /**
     * Reports the members of the tiles currently on screen; getMembers is called when scrolling
     * stops, after list changes, and by DisplayLayoutManager once setLayoutProvider has registered
     * this object.
     */
    private val mDisplayLayoutProvider by lazy {
        object : DisplayLayoutProvider {
            override fun getMembers(): MutableList<DisplayMember> {
                val firstPosition: Int = mLayoutManager.findFirstVisibleItemPosition()
                val lastPosition: Int = mLayoutManager.findLastVisibleItemPosition()

                // 可见节点
                val nodes = mutableListOf<MemberNode>()

                val parentRect = Rect()
                mRecyclerView.getGlobalVisibleRect(parentRect)

                // Reads from the same source that onActivityCreated gave the adapter: the
                // manager's nodes in bucket mode, otherwise the adapter's own items.
                val allNodes: List<MemberNode> = mVideoRecyclerAdapter.memberNodeManager?.memberNodes ?: mVideoRecyclerAdapter.items

                // With no visible item both positions are RecyclerView.NO_POSITION (-1), so the
                // loop runs once with position -1 and the bounds check skips it.
                if (firstPosition <= lastPosition) {
                    var position = firstPosition
                    while (true) {
                        if (position >= 0 && position < allNodes.size) {
                            mLayoutManager.findViewByPosition(position)?.let { view ->
                                if (view.width > 0) {
                                    val rect = Rect()
                                    view.getGlobalVisibleRect(rect)

                                    val visibleRatio =
                                        VideoConfGalleryBaseFragment.visibleRatio(parentRect, rect,
                                            view.width)
                                    // Only tiles with at least 70 percent of their width visible
                                    // count as shown members.
                                    if (visibleRatio >= 70) {
                                        nodes.add(allNodes[position])
                                    }
                                }
                            }
                        }

                        if (position == lastPosition) {
                            break
                        }
                        position++
                    }
                }

                return DisplayMemberUtils.toDisplayMembers(session, nodes)
            }

            override fun getLayout(): DisplayLayoutManager.Layout {
                return DisplayLayoutManager.Layout.GALLERY
            }
        }
    }

    /**
     * Pushes the visible members only once scrolling settles to idle, not on every scroll frame.
     */
    private val mScrollStateListener by lazy {
        object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    DisplayLayoutManager.getInstance(session)?.let { layoutManager ->
                        layoutManager.setLayoutAndMembers(mDisplayLayoutProvider.getLayout(),
                            mDisplayLayoutProvider.getMembers())
                    }
                }
            }
        }
    }

    protected lateinit var mRecyclerView: RecyclerView
    protected lateinit var mVideoRecyclerAdapter: VideoConfGalleryBaseAdapter
    protected lateinit var mLayoutManager: LinearLayoutManager

    protected var session: IConfSession? = null
    private var members = mutableListOf<MemberNode>()
    /**
     * Guards against adding the same scroll listener twice or removing one that was never added.
     */
    private var scrollListenerAttached = false

    protected abstract fun onSessionReady()

    protected fun isConfLiveEnabled(): Boolean = mEnableConfLive

    /**
     * Registers the provider and, if the layout manager is enabled, pushes the first three nodes
     * (indices 0 to 2) whatever the scroll position; with only two members, nodes 0 and 1 are
     * sent.
     */
    protected fun updateDisplayLayout() {
        DisplayLayoutManager.getInstance(session)?.let { layoutManager ->
            layoutManager.setLayoutProvider(mDisplayLayoutProvider)
            if (layoutManager.isEnabled) {
                MemberNodeManager.fromSession(session)?.let { memberNodeManager ->
                    val nodes = mutableListOf<MemberNode>()
                    val size = memberNodeManager.size()
                    for (i in 0..2) {
                        if (i < size) {
                            memberNodeManager.getNodeAt(i)?.let { node ->
                                nodes.add(node)
                            }
                        }
                    }

                    layoutManager.setLayoutAndMembers(DisplayLayoutManager.Layout.GALLERY,
                        DisplayMemberUtils.toDisplayMembers(session, nodes))
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The session may be null; every later lookup goes through getInstance or fromSession,
        // which take the nullable session.
        session = ConfEngine.getInstance().currentSession
        onSessionReady()

        if (isConfLiveEnabled()) {
            ConfLiveManager.getInstance(session)?.let { manager ->
                if (manager.hasLiveRatio()) {
                    // Attached now only if a live ratio already exists; otherwise
                    // onLiveStatusChange attaches it when a valid ratio arrives.
                    mRecyclerView.addOnScrollListener(mScrollStateListener)
                    scrollListenerAttached = true
                }

                manager.addLiveStatusChangeObserver(this)
            }
        }

        // In bucket mode the adapter reads nodes through the manager; otherwise it is given the
        // node list directly.
        if (SessionGrayFlags.isMemberNodeBucketEnabled(session)) {
            MemberNodeManager.fromSession(session)?.let { memberNodeManager ->
                mVideoRecyclerAdapter.memberNodeManager = memberNodeManager
                mVideoRecyclerAdapter.notifyDataSetChanged()
            }
        } else {
            MemberNodeManager.fromSession(session)?.let {
                it.memberNodes?.let { nodes ->
                    mVideoRecyclerAdapter.items = nodes
                    mVideoRecyclerAdapter.notifyDataSetChanged()
                }
            }
        }

        if (isConfLiveEnabled()) {
            // 初次需要设置 DisplayLayout
            updateDisplayLayout()
        }
    }

    override fun onResume() {
        super.onResume()
        // 订阅成员数据变化通知
        MemberNodeManager.fromSession(session)?.addMemberNodeRangeListener(this)

        mVideoRecyclerAdapter.setAttached(mRecyclerView, true)
    }

    override fun onPause() {
        super.onPause()
        // 取消成员数据变化通知
        MemberNodeManager.fromSession(session)?.removeMemberNodeRangeListener(this)
        mVideoRecyclerAdapter.setAttached(mRecyclerView, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isConfLiveEnabled()) {
            ConfLiveManager.getInstance(session)?.let { manager ->
                manager.removeLiveStatusChangeObserver(this)
            }
        }
    }

    override fun onMemberNodeListSizeChanged(
        changeRange: MemberNodeRange,
        addedMemberNodes: MutableList<MemberNode>,
        removedMemberNodes: MutableList<MemberNode>,
    ) {
        // RecyclerView does not accept adapter notifications during a layout pass, so the update
        // is posted to run after it.
        if (mRecyclerView.isComputingLayout) {
            // 正在计算布局时不能直接通知，post 后再处理
            mRecyclerView.post {
                // The net size change is added minus removed, for example 3 added and 1 removed
                // gives 2.
                notifyRangeChanged(addedMemberNodes.size - removedMemberNodes.size, changeRange)
            }
        } else {
            notifyRangeChanged(addedMemberNodes.size - removedMemberNodes.size, changeRange)
        }
    }

    override fun onMemberNodeListRangeChanged(changeRange: MemberNodeRange) {
        if (mRecyclerView.isComputingLayout) {
            // 正在计算布局时不能直接通知，post 后再处理
            mRecyclerView.post {
                notifyRangeChanged(0, changeRange)
            }
        } else {
            notifyRangeChanged(0, changeRange)
        }
    }

    private fun notifyRangeChanged(sizeDiff: Int, changeRange: MemberNodeRange) {
        val memberNodeManager = MemberNodeManager.fromSession(session) ?: return
        // The layout state is saved before the notifications and restored after them, so the
        // scroll position survives the adapter changes.
        val layoutState = mRecyclerView.layoutManager!!.onSaveInstanceState()
        val memberNodes = memberNodeManager.memberNodes

        if (memberNodes.isEmpty()) {
            mVideoRecyclerAdapter.notifyDataSetChanged()
        } else if (sizeDiff > 0) {
            // This treats new nodes as appended at the end: a new size of 8 with sizeDiff 2
            // inserts 2 items at position 6.
            val start = memberNodes.size - sizeDiff
            mVideoRecyclerAdapter.notifyItemRangeInserted(start, sizeDiff)
        } else if (sizeDiff < 0) {
            // The removed items are treated as the tail of the old list: a new size of 5 with
            // sizeDiff -2 removes positions 5 and 6.
            mVideoRecyclerAdapter.notifyItemRangeRemoved(memberNodes.size, -sizeDiff)
        }

        if (changeRange.changedSize()) {
            val lastIndex = memberNodes.size - 1
            changeRange.changedRangeList.forEach { range ->
                val start = range.begin.coerceAtLeast(0).coerceAtMost(lastIndex)
                val size =
                    range.end.coerceAtLeast(0).coerceAtMost(lastIndex) - range.begin
                if (size != 0) {
                    mVideoRecyclerAdapter.notifyItemRangeChanged(start, size)
                }
            }
        }

        // Up to three tiles wrap their content, and more than three fill the parent so the list
        // can scroll.
        mRecyclerView.layoutParams.width = when {
            memberNodes.size <= 3 -> ViewGroup.LayoutParams.WRAP_CONTENT
            else -> ViewGroup.LayoutParams.MATCH_PARENT
        }

        mRecyclerView.layoutManager!!.onRestoreInstanceState(layoutState)

        if (isConfLiveEnabled()) {
            DisplayLayoutManager.getInstance(session)?.let { layoutManager ->
                if (layoutManager.isEnabled) {
                    val members = mDisplayLayoutProvider.getMembers()
                    // An empty visible list is not pushed, so the layout manager keeps its
                    // previous members.
                    if (members.isNotEmpty()) {
                        layoutManager.setLayoutAndMembers(mDisplayLayoutProvider.getLayout(), members)
                    }
                }
            }
        }
    }

    /**
     * A valid live ratio attaches the scroll listener once and refreshes the layout. An invalid
     * ratio detaches the listener and leaves the current display layout as it is.
     */
    override fun onLiveStatusChange(event: LiveStatusEvent?) {
        if (event == null) {
            return
        }

        if (ConfLiveHelper.isValidRatio(event.liveRatio)) {
            if (!scrollListenerAttached) {
                // 配置了 liveRatio
                mRecyclerView.addOnScrollListener(mScrollStateListener)
                scrollListenerAttached = true
            }
            updateDisplayLayout()
        } else {
            if (scrollListenerAttached) {
                mRecyclerView.removeOnScrollListener(mScrollStateListener)
                scrollListenerAttached = false
            }
        }
    }

    companion object {

        @JvmStatic
        fun visibleRatio(parentRect: Rect, rect: Rect, itemWidth: Int): Int {
            val ratio = if (rect.right >= parentRect.right) {
                (parentRect.right - rect.left) * 100 / itemWidth
            } else {
                (rect.right - parentRect.left) * 100 / itemWidth
            }
            return if (ratio > 100) {
                100
            } else {
                ratio
            }
        }
    }
}
