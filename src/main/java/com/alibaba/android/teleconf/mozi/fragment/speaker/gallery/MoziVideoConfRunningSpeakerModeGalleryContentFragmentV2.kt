/*
 * Shows conference members as one horizontal strip of video tiles in speaker mode, and turns taps
 * on the tiles into calls, focus changes, full-screen requests or member menus. onViewCreated
 * stores the views and onSessionReady then builds the adapter and layout manager on that
 * RecyclerView. onResume and onPause attach and detach the adapter and pair listener registration,
 * and onStart and onStop do the same for fold status. Padding is recomputed on view creation,
 * configuration change and fold change. Gray flags read in onActivityCreated stay false until
 * then, which affects the first padding pass.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.gallery

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.content.res.Configuration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.moziapp.extra.DisplayLayoutManager
import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.conf.live.LiveStatusChangeObserver
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeSharedData
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer
import com.alibaba.android.teleconf.widget.AbstractTeleConfView
import unnamed.CallInviter
import unnamed.CollaborativeManager
import unnamed.CollaborativeNode
import unnamed.CollectionUtils
import unnamed.ConfAssert
import unnamed.ConfGrayUtils
import unnamed.ConfLiveManager
import unnamed.ConfMemberChecks
import unnamed.ConfMemberOperateHelper
import unnamed.ConferenceFeatureFlags
import unnamed.ContextUtils
import unnamed.Dimens
import unnamed.DoubleTapHintManager
import unnamed.EventTracker2
import unnamed.MemberNode
import unnamed.MemberZoomAnimator
import unnamed.R
import unnamed.SessionGrayFlags
import unnamed.TeleConfTools
import unnamed.VideoSubscribeFactory

/**
 * 演讲模式廊位画廊内容
 */
class MoziVideoConfRunningSpeakerModeGalleryContentFragmentV2 : VideoConfGalleryBaseFragment(), MemberNodeManager.MemberNodeRangeListener, LiveStatusChangeObserver,
        SpeakerModeSharedData.OnSpeakerModeSharedDataChangedListener, FoldStatusManager.OnFoldStatusChangedListener,  IFullScreenConsumer{

    /**
     * Target of all padding changes; null before onViewCreated, so the safe calls in updatePadding
     * do nothing then.
     */
    private var rootLayout: ViewGroup? = null
    /**
     * Gates fold-listener registration and the half-fold padding branch; it is set in
     * onActivityCreated, after the first updatePadding call.
     */
    private var foldSupport = false
    /**
     * Read once on first access and fixed for the fragment's lifetime; when true, the shared-data
     * listener is registered only between onResume and onPause.
     */
    private val mStopRenderWhenSpeakerGalleryNotVisible by lazy {
        ConferenceFeatureFlags.isRenderStoppedWhenSpeakerGalleryHidden()
    }
    /**
     * When true, updatePadding returns at once and the padding from the layout file is left
     * untouched.
     */
    private val enablePadFeaturePrimarySwitch by lazy {
        ConferenceFeatureFlags.isPadFeatureV2Enabled()
    }
    /**
     * Chooses which check decides the "landscape" branch in updatePadding.
     */
    private val fixLegacyOrientationBug by lazy {
        ConferenceFeatureFlags.isLegacyOrientationFixEnabled()
    }

    /**
     * When true, a single tap requests full screen and a double tap focuses; when false, a single
     * tap calls or focuses and a double tap is ignored.
     */
    private var isFocusInteractionEnabled = false
    private var isLargeTabletUnifyEnabled = false
    /**
     * Null unless focus interaction is enabled and createIfSupported returns an animator; when
     * null, the double-tap task runs directly.
     */
    private var doubleClickAnimator: MemberZoomAnimator? = null

    companion object {}

    override fun getLayoutId(): Int {
        return R.layout.fragment_tele_video_conf_running_speaker_mode_gallery_content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // mRecyclerView must be assigned here, because onSessionReady and the lifecycle methods
        // use it without a null check.
        rootLayout = view.findViewById(R.id.layout_root)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.run {
            mRecyclerView = this
        }
        updatePadding()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Read here with the session; until then all three flags are false.
        foldSupport = ConfGrayUtils.isHalfFoldEnabled(session)
        isLargeTabletUnifyEnabled = ConfGrayUtils.isLargeScreenUnified(session)
        isFocusInteractionEnabled = ConfGrayUtils.isFocusInteractionEnabled(session)
        if (isFocusInteractionEnabled) {
            doubleClickAnimator = MemberZoomAnimator.createIfSupported(session)
        }
    }

    override fun onSessionReady() {
        // A new adapter and layout manager are built on each call and bound to the RecyclerView
        // from onViewCreated; rendering starts only once setAttached(true) runs.
        mVideoRecyclerAdapter = MoziVideoConfRunningSpeakerModeGalleryAdapterV2()
        mVideoRecyclerAdapter.initView(
                AbstractTeleConfView.InitContext(context!!,
                        this,
                        mRecyclerView,
                        childFragmentManager,
                        session
                )
        )
        // Horizontal and not reversed, so tiles run left to right in a single row.
        mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        mRecyclerView.layoutManager = mLayoutManager
        mRecyclerView.adapter = mVideoRecyclerAdapter
        mVideoRecyclerAdapter.itemClickListener = GalleryItemClickListener()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePadding()
    }

    /**
     * 横屏增大Padding
     */
    private fun updatePadding() {
        if (enablePadFeaturePrimarySwitch) {
            return
        }

        // With the fix flag, the result is true for any pad whatever its orientation, and false
        // when the activity is null; without it, the actual orientation is used.
        val landscape = if (fixLegacyOrientationBug) {
            activity?.run { ContextUtils.isPad(this) } ?: false
        } else {
            TeleConfTools.isLandscape(context)
        }

        // 指定设备横屏才更新 padding
        if (landscape) {
            if (foldSupport) {
                // A missing fold manager counts as half-folded. Example: landscape, fold support,
                // fully open gives largePadding; half-folded gives normalPadding.
                val halfFolding = FoldStatusManager.get(session)?.isHalfFolding ?: true
                // 半折时使用普通 padding
                if (halfFolding) {
                    rootLayout?.setPadding(Dimens.normalPadding, Dimens.normalPadding, Dimens.normalPadding, Dimens.normalPadding)
                    return
                }
            }
            rootLayout?.setPadding(Dimens.largePadding, Dimens.largePadding, Dimens.largePadding, Dimens.largePadding)
        } else {
            rootLayout?.setPadding(Dimens.normalPadding, Dimens.normalPadding, Dimens.normalPadding, Dimens.normalPadding)
        }
    }

    override fun onStart() {
        super.onStart()
        if (foldSupport) {
            // Applies the current fold state at once so padding is right before any change event
            // arrives; the listener is removed again in onStop.
            FoldStatusManager.get(session)?.run {
                onFoldStatusChanged(isHalfFolding)
                addFoldStatusListener(this@MoziVideoConfRunningSpeakerModeGalleryContentFragmentV2)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Add and remove are paired in onResume and onPause under the same flag, so the listener
        // is never left registered after pause.
        if (mStopRenderWhenSpeakerGalleryNotVisible) {
            SpeakerModeSharedData.getInstance(session)?.addListener(this)
        }
        MemberNodeManager.fromSession(session)?.addMemberNodeRangeListener(this)
        mVideoRecyclerAdapter.setAttached(mRecyclerView, true)
    }

    override fun onPause() {
        super.onPause()
        if (mStopRenderWhenSpeakerGalleryNotVisible) {
            SpeakerModeSharedData.getInstance(session)?.removeListener(this)
        }
        MemberNodeManager.fromSession(session)?.removeMemberNodeRangeListener(this)
        mVideoRecyclerAdapter.setAttached(mRecyclerView, false)
    }

    override fun onStop() {
        super.onStop()
        if (foldSupport) {
            FoldStatusManager.get(session)?.run {
                removeFoldStatusListener(this@MoziVideoConfRunningSpeakerModeGalleryContentFragmentV2)
            }
        }
    }

    override fun onFoldStatusChanged(isHalfFolding: Boolean) {
        updatePadding()
    }

    /**
     * Visibility drives rendering: hiding detaches the adapter, and becoming visible while live is
     * enabled also refreshes the display layout.
     */
    override fun onGalleryVisibilityChanged(visible: Boolean) {
        mVideoRecyclerAdapter.setAttached(mRecyclerView, visible)
        if (isConfLiveEnabled() && visible) {
            updateDisplayLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isConfLiveEnabled()) {
            ConfLiveManager.get(session)?.removeObserver(this)
        }
        // Under this flag the display layout provider is cleared when the fragment is destroyed.
        if (SessionGrayFlags.isMemoryLeakFixEnabled(session)) {
            DisplayLayoutManager.getInstance(session)?.setLayoutProvider(null)
        }

    }

    /**
     * 点击事件
     */
    inner class GalleryItemClickListener : VideoConfGalleryBaseAdapter.OnItemClickListener {

        override fun onItemClick(itemView: View, position: Int) {
            if (!isFocusInteractionEnabled) {
                // The adapter position is used directly as the node index; a missing node only
                // raises an assertion and the tap is dropped.
                val memberNode = MemberNodeManager.fromSession(session)?.getNodeAt(position)

                if (memberNode == null) {
                    ConfAssert.check(false, "GalleryContentFragment#ItemClickNull")
                    return
                }
                var bHandle = false
                val member = memberNode.member

                // 成员不在邀请中且未入会时，点击发起呼叫
                if (member != null && member.attendState != ConfMember.AttendState.Inviting
                        && !ConfMemberChecks.isInvalidMember(member)
                        && member.attendState != ConfMember.AttendState.Active) {
                    EventTracker2.trackEvent(pageSpmCnt, "call", null)
                    CallInviter.invite(context, ConfEngine.getInstance().currentConf, member, pageSpmCnt)
                    bHandle = true
                }
                if (bHandle) {
                    return
                }
                handleItemFocus(memberNode)
                return
            }

            // In focus-interaction mode the tapped position is ignored; null lets the parent
            // decide the full-screen state.
            DoubleTapHintManager.getInstance(session)?.showDoubleTapHint()
            toggleFullScreen(null)
        }

        private fun handleItemFocus(memberNode: MemberNode) {
            // 协作画布节点
            if (memberNode is CollaborativeNode) {
                if (!isLargeTabletUnifyEnabled) {
                    // Without large-screen unification, the collaborative manager is switched via
                    // setMode(2) instead of setting a local focus node.
                    CollaborativeManager.getInstance(session)?.setMode(2)
                } else {
                    LocalFocusManager.get(session)?.setFocusedNode(memberNode)
                }
            } else {
                // Members who are not active are never focused, so a tap on them has no effect
                // here.
                if (memberNode.member?.attendState == ConfMember.AttendState.Active) {
                    if (!isLargeTabletUnifyEnabled) {
                        // Sets local focus and then the shared focus, so both managers point to
                        // the same node.
                        SpeakerModeLocalFocusManager.getInstance(session)?.setFocusedNode(memberNode)
                        //同步指定(远端)
                        FocusManager.getInstance(session)?.setFocusedNode(memberNode)
                    } else {
                        LocalFocusManager.get(session)?.setFocusedNode(memberNode)
                    }
                }
            }
        }

        /**
         * Only handled in focus-interaction mode; otherwise a double tap does nothing.
         */
        override fun onItemDoubleClick(itemView: View, position: Int) {
            if (!isFocusInteractionEnabled) {
                return
            }
            val memberNode = MemberNodeManager.fromSession(session)?.getNodeAt(position)
            if (memberNode == null) {
                ConfAssert.check(false, "GalleryContentFragment#ItemDoubleClickNull")
                return
            }

            // Focus is set before the full-screen call so the parent shows the chosen node.
            val enterFullScreenTask = Runnable {
                handleItemFocus(memberNode)
                toggleFullScreen(false)
            }

            // 有动画时在动画结束后执行，否则直接执行
            doubleClickAnimator?.run {
                // The animator runs the task itself when its animation ends; session!! throws
                // if the session is null.
                show(itemView, memberNode, VideoSubscribeFactory.createLargeScreenSubscription(session!!, memberNode), enterFullScreenTask)
            } ?: run {
                enterFullScreenTask.run()
            }
        }

        override fun onItemLongClick(itemView: View, position: Int) {
            // Falls back to the adapter's own item list when the node manager is missing or has no
            // node at that position.
            val memberNode = MemberNodeManager.fromSession(session)?.getNodeAt(position)
                    ?: CollectionUtils.getItem(mVideoRecyclerAdapter.items, position)

            if (memberNode is CollaborativeNode) {
            } else if (memberNode?.member != null) {
                ConfMemberOperateHelper.showMemberOptions(context, fragmentManager, ConfEngine.getInstance().currentConf, memberNode.member, pageSpmCnt)
            }
        }
    }

    /**
     * Forwards to the parent fragment when it implements IFullScreenConsumer; otherwise the
     * request is dropped.
     */
    override fun toggleFullScreen(fullScreen: Boolean?) {
        (parentFragment as? IFullScreenConsumer)?.toggleFullScreen(fullScreen)
    }
}
