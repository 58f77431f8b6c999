/*
 * Hosts one child view inside a running conference and switches between a speaker-mode
 * voice-activity fragment and a focus fragment. The choice follows the layout setting, the local
 * focus, the member count and the fold posture. Every trigger (local focus changes, member add,
 * remove or attend events, and fold changes) funnels into switchFragment. That method also updates
 * gallery visibility and the shared focused node before replacing the child. Listeners are
 * registered in onResume and removed in onPause. A feature flag chooses whether the child is
 * tracked by string tag with a fresh instance per switch, or by reused lazily built instances.
 */
package com.alibaba.android.teleconf.mozi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment
import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeRemoteFocusManager
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeSharedData
import com.alibaba.android.teleconf.mozi.fragment.speaker.vad.MoziVideoConfRunningSpeakerModeVadFragment
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.v3.conf.running.IBackPressConsumer
import com.alibaba.android.teleconf.mozi.v3.conf.running.IFullScreenConsumer
import com.alibaba.android.teleconf.mozi.v3.conf.running.preview.fragment.TeleConfRunningFocusFragment
import unnamed.ConfAssert
import unnamed.ConfGrayUtils
import unnamed.ConfLogger
import unnamed.ConfMemberChecks
import unnamed.ConferenceFeatureFlags
import unnamed.PageLayoutModeItem
import unnamed.ResourceIds
import unnamed.SettingFactory

class MoziVideoConfRunningFocusFragment : DingtalkBaseFragment(), SpeakerModeLocalFocusManager.OnLocalFocusChangedListener, IConfSession.MemberListener,
    FoldStatusManager.OnFoldStatusChangedListener, IBackPressConsumer, IFullScreenConsumer {
    /**
     * Used only when tag tracking is off; compared by identity with the lazy instances to skip
     * redundant replacements.
     */
    private var currentFragment: Fragment? = null
    /**
     * Used only when tag tracking is on; holds "Focus" or "Vad" for the child last committed.
     */
    private var currentFragmentTag: String? = null

    private var confSession: IConfSession? = null
    private var isFoldDevice = false

    /**
     * Built on first use and reused across every switch when tag tracking is off.
     */
    private val mSpeakerModeFragment by lazy { MoziVideoConfRunningSpeakerModeVadFragment() }
    private val mFocusFragment by lazy { TeleConfRunningFocusFragment() }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        confSession = ConfEngine.getInstance().currentSession
        // Decides whether gallery visibility follows the fold posture instead of the layout branch
        // alone.
        isFoldDevice = ConfGrayUtils.isHalfFoldEnabled(confSession)
        // Clearing the tracked state means the first switch after the view is recreated always
        // commits a child into the new container instead of being skipped as unchanged.
        if (shouldFixAnimeCrash()) {
            currentFragmentTag = null
        } else {
            currentFragment = null
        }
        switchFragment()
    }

    private val fixAndroidXFragmentAnimeCrash by lazy {
        ConferenceFeatureFlags.isAndroidxFragmentAnimeCrashFixEnabled()
    }

    private val fixAndroidXFragmentAnimeCrashReliable by lazy {
        ConferenceFeatureFlags.isAndroidxFragmentAnimeCrashFixReliableEnabled()
    }

    /**
     * Both flags are read once per instance, so a fragment never mixes tag and instance tracking
     * within its lifetime.
     */
    private fun shouldFixAnimeCrash() = fixAndroidXFragmentAnimeCrash

    private fun shouldFixAnimeCrashReliable() = fixAndroidXFragmentAnimeCrashReliable

    /**
     * Example: speaker layout, no local focus and 3 members gives the voice-activity child with
     * the remote node focused. With 1 member, or with any local focus, it gives the focus child
     * with the local node. Any other layout, or a null setting, gives the focus child.
     */
    private fun switchFragment() {
        var showGallery = false
        var newFragment: Fragment? = null
        var newFragmentTag: String? = null

        val setting = SettingFactory.getSetting(confSession, TeleSettingKey.PageLayoutMode) as? PageLayoutModeItem
        if (setting?.getLayoutMode(LayoutMode.FourGrid) == LayoutMode.Speaker) {
            val localFocusNode = SpeakerModeLocalFocusManager.getInstance(confSession)?.focusedNode
            val remoteFocusNode = SpeakerModeRemoteFocusManager.getInstance(confSession)?.focusedNode
            // Both paths give 0 when there is no session, which leads to the focus child.
            val memberCount = if (ConferenceFeatureFlags.isInvokeFrequentOptimizeEnabled()) {
                ConfMemberChecks.getMemberCount(confSession)
            } else {
                confSession?.getMemberList(null)?.size ?: 0
            }
            if (localFocusNode == null && memberCount > 1) {
                if (!isFoldDevice) {
                    SpeakerModeSharedData.getInstance(confSession)?.setGalleryVisible(true)
                } else {
                    // 折叠屏的画廊状态在后面统一设置
                    showGallery = true
                }
                // Publishes the remote node as the shared focus before the child changes; the node
                // may be null.
                FocusManager.getInstance(confSession)?.setFocusedNode(remoteFocusNode)
                if (shouldFixAnimeCrash()) {
                    newFragmentTag = "Vad"
                } else {
                    newFragment = mSpeakerModeFragment
                }
            } else {
                if (!isFoldDevice) {
                    SpeakerModeSharedData.getInstance(confSession)?.setGalleryVisible(false)
                }
                FocusManager.getInstance(confSession)?.setFocusedNode(localFocusNode)
                if (shouldFixAnimeCrash()) {
                    newFragmentTag = "Focus"
                } else {
                    newFragment = mFocusFragment
                }
            }
        } else {
            if (!isFoldDevice) {
                SpeakerModeSharedData.getInstance(confSession)?.setGalleryVisible(false)
            }
            if (shouldFixAnimeCrash()) {
                newFragmentTag = "Focus"
            } else {
                newFragment = mFocusFragment
            }
        }

        // 折叠屏,设置画廊
        if (isFoldDevice) {
            // A half-folded device always shows the gallery; otherwise it keeps the value set
            // above, which is true only in the voice-activity branch.
            if (FoldStatusManager.get(confSession)?.isHalfFolding == true) {
                showGallery = true
            }
            SpeakerModeSharedData.getInstance(confSession)?.setGalleryVisible(showGallery)
        }

        if (shouldFixAnimeCrash()) {
            // An unchanged target returns here, after the fold gallery update above.
            if (newFragmentTag == currentFragmentTag) {
                return
            }
            // Each switch builds a new child, so no fragment object is reused after an earlier
            // transaction or animation.
            newFragmentTag?.let { tag ->
                when (tag) {
                    "Focus" -> {
                        newFragment =  TeleConfRunningFocusFragment()
                    }
                    "Vad" -> {
                        newFragment = MoziVideoConfRunningSpeakerModeVadFragment()
                    }
                    else -> {
                        ConfAssert.assertTrue(false, "MoziVideoConfRunningFocusFragment#switchFragmentIfNeed: Unexpected fragment type.")
                        return
                    }
                }
            } ?: run {
                ConfAssert.assertTrue(false, "MoziVideoConfRunningFocusFragment#switchFragmentIfNeed: Unexpected fragment type.")
                return
            }
        } else {
            // Identity comparison against the cached instances skips re-adding the child already
            // shown.
            if (newFragment == currentFragment) {
                return
            }
        }

        // Recorded before the commit, so a repeated call for the same target returns early.
        if (shouldFixAnimeCrash()) {
            currentFragmentTag = newFragmentTag
        } else {
            currentFragment = newFragment
        }

        val transaction = childFragmentManager.beginTransaction()
        // Selects which of the two mirrored enter, exit and pop animation sets the transaction
        // uses.
        val isFocusFragment = if (shouldFixAnimeCrash()) {
            newFragmentTag == "Focus"
        } else {
            newFragment == mFocusFragment
        }

        var addAnime = true
        // Animations are dropped only when the reliable flag is on and tag tracking is off, so
        // reused instances are then replaced without animation.
        if (shouldFixAnimeCrashReliable() && !shouldFixAnimeCrash()) {
            addAnime = false
        }
        if (isFocusFragment) {
            ConfLogger.log(TAG, "refreshFragment: changing to largeNodeFragment")
            if (addAnime) {
                transaction.setCustomAnimations(
                    ResourceIds.AnimResources.right_in,
                    ResourceIds.AnimResources.left_out,
                    ResourceIds.AnimResources.left_in,
                    ResourceIds.AnimResources.right_out
                )
            }
        } else {
            ConfLogger.log(TAG, "refreshFragment: changing to vadFragment")
            if (addAnime) {
                transaction.setCustomAnimations(
                    ResourceIds.AnimResources.left_in,
                    ResourceIds.AnimResources.right_out,
                    ResourceIds.AnimResources.right_in,
                    ResourceIds.AnimResources.left_out
                )
            }
        }
        // newFragment is set on every path that reaches here. FRAGMENT_TAG lets onBackPressed find
        // the child in tag mode. commitAllowingStateLoss does not throw if state is already saved,
        // but such a change can be lost on restore.
        transaction
            .replace(ResourceIds.IdResources.layout_root, newFragment!!, FRAGMENT_TAG)
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Paired with the removals in onPause, so the child only switches while the page is
        // resumed.
        SpeakerModeLocalFocusManager.getInstance(confSession)?.addListener(this)
        confSession?.addMemberListener(this)
        if (isFoldDevice) {
            val foldStatusManager = FoldStatusManager.get(confSession)
            if (foldStatusManager != null) {
                foldStatusManager.addFoldStatusListener(this)
                // Called at once to catch up with the current posture, since changes made while
                // paused were not delivered.
                onFoldStatusChanged(foldStatusManager.isHalfFolding)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        SpeakerModeLocalFocusManager.getInstance(confSession)?.removeListener(this)
        confSession?.removeMemberListener(this)
        if (isFoldDevice) {
            val foldStatusManager = FoldStatusManager.get(confSession)
            if (foldStatusManager != null) {
                foldStatusManager.removeFoldStatusListener(this)
            }
        }
    }

    private val mFixMemoryLeak by lazy {
        ConferenceFeatureFlags.isMemoryLeakFixEnabled()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (mFixMemoryLeak) {
            // Drops the base class's root view reference, but only when the memory-leak flag is
            // on.
            mRootView = null
        }
    }

    override fun onLocalFocusChanged() {
        switchFragment()
    }

    override fun onMemberAdd(confMember: ConfMember) {
        switchFragment()
    }

    override fun onMemberRemove(confMember: ConfMember) {
        switchFragment()
    }

    private val mOptMemberStateListener by lazy {
        // Evaluated on the first member state event and then cached; false when the session, its
        // config or the property is missing.
        confSession?.sessionConfig?.getProperty(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER) == true
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        // With the optimisation on, attend events no longer trigger a switch; add and remove
        // events still do.
        if (!mOptMemberStateListener && event?.type == ConfMember.StateType.Attend) {
            switchFragment()
        }
    }

    /**
     * Not used for inflation, because onCreateView builds the container in code.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frameLayout = FrameLayout(inflater.context)
        // This id is the container that switchFragment replaces.
        frameLayout.setId(ResourceIds.IdResources.layout_root)
        return frameLayout
    }

    override fun onBackPressed(): Boolean {
        // Only the focus child can consume back; the voice-activity child always yields false.
        return if (shouldFixAnimeCrash()) {
            (childFragmentManager.findFragmentByTag(FRAGMENT_TAG) as? TeleConfRunningFocusFragment)?.onBackPressed() == true
        } else {
            if (currentFragment == mFocusFragment) {
                mFocusFragment.onBackPressed()
            } else {
                false
            }
        }
    }

    override fun toggleFullScreen(fullScreen: Boolean?) {
        (parentFragment as? IFullScreenConsumer)?.toggleFullScreen(fullScreen)
    }

    override fun onFoldStatusChanged(isHalfFolding: Boolean) {
        switchFragment()
    }

    companion object {
        private const val TAG = "MoziVideoConfRunningFocusFragment"
        private const val FRAGMENT_TAG = "fragment_mozi_running_focus_content"
    }
}
