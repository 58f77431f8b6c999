/*
 * Shows or hides the speaker-mode gallery as a child fragment of parentFragment. The decision is
 * recomputed whenever members, the layout setting, local focus, fold status, display mode,
 * collaboration or orientation change. resume registers this object with each source and pause
 * removes the same set. Nearly every callback funnels into applyLayoutMode, which picks one of two
 * visibility rules by enableLargeScreenUnify and passes the result to setGalleryVisible. The
 * unified path shows or hides an existing fragment and reports full-screen changes; the other path
 * adds or removes it. Both reuse a single gallery fragment instance per manager.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.ISuspendable
import com.alibaba.android.teleconf.moban.interfaces.OnConfigurationChangedListener
import com.alibaba.android.teleconf.mozi.fragment.speaker.gallery.MoziVideoConfRunningSpeakerModeGalleryFragment
import com.alibaba.android.teleconf.mozi.fragment.speaker.shared.SpeakerModeLocalFocusManager
import com.alibaba.android.teleconf.mozi.largescreen.LargeScreenController
import com.alibaba.android.teleconf.mozi.manager.CallingMembersManager
import com.alibaba.android.teleconf.mozi.manager.FoldStatusManager
import com.alibaba.android.teleconf.mozi.manager.LocalFocusManager
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager

class SpeakerModeGalleryFragmentManager(
    private val enableLargeScreenUnify: Boolean,
    private val optCalling: Boolean
) :
    DisplayModeManager.DisplayModeListener,
    IConfSession.MemberListener,
    MemberNodeManager.MemberNodeRangeListener,
    ISuspendable, OnConfigurationChangedListener, SpeakerModeLocalFocusManager.OnLocalFocusChangedListener,
    FoldStatusManager.OnFoldStatusChangedListener,
    LocalFocusManager.OnLocalFocusedNodeChangeListener,
    OnSettingChangedListener, ICollaborativeManager.CollaborativeChangedListener,
    ICollaborativeManager.ModeChangeListener {
    /**
     * Every manager lookup keyed by session uses safe calls on its result, so a manager that is
     * absent is skipped and counts as zero members or no focus.
     */
    @JvmField
    var session: IConfSession? = null
    /**
     * Must keep the same value between a resume and its pause, because both use it to decide
     * whether to add or remove the fold listeners.
     */
    @JvmField
    var isFoldDevice = false

    /**
     * Stays null until the first configuration change, so that first change always reapplies the
     * layout.
     */
    private var lastOrientation: Int? = null
    lateinit var context: Context
    lateinit var galleryContainer: ViewGroup
    lateinit var parentFragment: Fragment
    /**
     * Holds the last visibility sent on the unified path. It starts false, so an initial hide
     * request does nothing.
     */
    private var isFullScreen = false

    private fun getLayoutSetting(): PageLayoutModeItem? {
        return SettingFactory.getSetting(
            session,
            TeleSettingKey.PageLayoutMode
        ) as? PageLayoutModeItem
    }

    /**
     * context, galleryContainer' siblings context and parentFragment must be set before this
     * call, since applyLayoutMode reads them. Every registration here is undone in pause. Both
     * branches apply the layout once, so the gallery matches the current state right after resume.
     */
    override fun resume(c: IResumeContext?) {
        MemberNodeManager.fromSession(session)?.addMemberNodeRangeListener(this)
        getLayoutSetting()?.addListener(this)
        CollaborativeManager.getInstance(session)?.addCollaborativeChangedListener(this)
        if (enableLargeScreenUnify) {
            LocalFocusManager.get(session)?.addFocusListener(this)
            session?.addMemberListener(this)
            DisplayModeManager.getInstance(session)?.addListener(this)
        }
        // The two branches differ only in whether the mode-change listener is added before or
        // after the first layout apply.
        if (isFoldDevice) {
            CollaborativeManager.getInstance(session)?.addModeChangeListener(this)
            FoldStatusManager.get(session)?.addFoldStatusListener(this)
            applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
        } else {
            applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
            CollaborativeManager.getInstance(session)?.addModeChangeListener(this)
        }


    }

    override fun pause(c: IPauseContext?) {
        MemberNodeManager.fromSession(session)?.removeMemberNodeRangeListener(this)
        getLayoutSetting()?.removeListener(this)
        // Removal mirrors resume. The mode-change listener is removed on both device kinds because
        // both resume branches add it.
        CollaborativeManager.getInstance(session)?.removeModeChangeListener(this)
        CollaborativeManager.getInstance(session)?.removeCollaborativeChangedListener(this)
        if (isFoldDevice) {
            FoldStatusManager.get(session)?.removeFoldStatusListener(this)
        }
        if (enableLargeScreenUnify) {
            DisplayModeManager.getInstance(session)?.removeListener(this)
            session?.removeMemberListener(this)
            LocalFocusManager.get(session)?.removeFocusListener(this)
        }

    }

    override fun onSettingChanged(key: TeleSettingKey, value: Any?) {
        // A PageLayoutMode change applies the pushed value directly. A HideNotJoinedMember change
        // carries no layout, so the stored one is reread. Other keys are ignored.
        if (key == TeleSettingKey.PageLayoutMode && value is LayoutMode) {
            applyLayoutMode(value)
        } else if (key == TeleSettingKey.HideNotJoinedMember) {
            applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
        }
    }

    private fun applyLayoutMode(mode: LayoutMode?) {
        // No fragment transaction is attempted until parentFragment is added; the next callback
        // after it is attached recomputes visibility.
        if (!parentFragment.isAdded) {
            return
        }
        // The unified rule ignores mode and reads the stored setting itself.
        val isGalleryVisible =
            if (enableLargeScreenUnify) calcVisibilityOfGallery() else calcVisibilityOfGallery(mode)
        setGalleryVisible(isGalleryVisible)
    }

    private fun calcVisibilityOfGallery(): Boolean {
        val isHalfFolding = FoldStatusManager.get(session)?.halfFolding == true
        val isGalleryDisplayMode =
            DisplayModeManager.getInstance(session)?.currentMode == DisplayModeManager.DisplayMode.Gallery
        val isNormalLayoutMode =
            (SettingFactory.getSetting(
                session,
                TeleSettingKey.PageLayoutMode
            ) as PageLayoutModeItem?)?.getLayoutMode(LayoutMode.FourGrid) == LayoutMode.Speaker
        // More than two counted members are required: with 3 the gallery can show, with 2 it
        // hides.
        val isMultiMembers = getMemberCount() > 2
        val isSharingCollaborativeFull = CollaborativeManager.getInstance(session)?.let {
            it.isSharing && it.isCollaborativeMode
        } == true
        val isNotLocalFocused = hasNoLocalFocus()
        // Only tablets depend on the landscape flag; other devices always pass. The current
        // orientation is not read here.
        val isShowInLandscape = when {
            ActivityNavigator.isTablet(context) -> {
                isLandscapeSupported()
            }
            else -> true
        }
        DoraemonLogger.logIfNotEmpty(
            "SpeakerModeGalleryFragmentManager",
            "calcVisibility: isHalfFolding = [$isHalfFolding], isGalleryDisplayMode = [$isGalleryDisplayMode], isNormalLayoutMode = [$isNormalLayoutMode], isMultiMembers = [$isMultiMembers], isSharingCollaborativeFull = [$isSharingCollaborativeFull], isNotLocalFocused = [$isNotLocalFocused], isShowInLandscape = [$isShowInLandscape]"
        )
        // Half folding alone forces the gallery visible; otherwise every condition must hold.
        // Example: Speaker layout, Gallery display mode, 3 members, no full collaborative share,
        // no local focus, on a phone gives true.
        return isHalfFolding || isNormalLayoutMode && isGalleryDisplayMode && isMultiMembers &&
                !isSharingCollaborativeFull && isNotLocalFocused && isShowInLandscape
    }

    private fun hasNoLocalFocus(): Boolean {
        return if (enableLargeScreenUnify) {
            // A missing focus manager counts as no focus, so it never hides the gallery by itself.
            LocalFocusManager.get(session)?.focusedNode == null
        } else {
            SpeakerModeLocalFocusManager.getInstance(session)?.focusedNode == null
        }
    }

    private fun calcVisibilityOfGallery(mode: LayoutMode?): Boolean {
        val isSharingCollaborativeFull = CollaborativeManager.getInstance(session)?.let {
            it.isSharing && it.isCollaborativeMode
        } == true
        val isMultiMembers = getMemberCount() > 2
        val inSpeakerMode = mode == LayoutMode.Speaker
        val cond =
            !isSharingCollaborativeFull && isMultiMembers && inSpeakerMode
        // check orientation
        // is landscape supported is tablet only
        val notTablet = !ActivityNavigator.isTablet(context)
        // The landscape flag matters only on tablets; on other devices this part passes whenever
        // cond holds.
        var res = if (cond && (isLandscapeSupported() || notTablet)) {
            true
        } else false
        // Half folding can force visibility only on devices marked foldable; elsewhere the fold
        // status is never read.
        if (isFoldDevice) {
            // for folding device
            // show gallery if half folding
            if (res || FoldStatusManager.get(session)?.halfFolding == true) {
                res = true
            }
        }
        return res
    }

    /**
     * The flag is read once on first use and cached for this instance, so later flag changes are
     * not seen.
     */
    private val supportsLandscapeLazy = lazy {
        ConferenceFeatureFlags.isAutoOrientationV2Enabled()
    }

    private fun isLandscapeSupported(): Boolean {
        return supportsLandscapeLazy.value
    }

    private fun getMemberCount(): Int {
        // With optCalling, pending calling members add exactly 1, however many there are. Example:
        // 2 member nodes plus callers give 3, which passes the more-than-two check.
        var count = if (optCalling) {
            if (CallingMembersManager.get(session)?.hasCallingMembers() == true) 1 else 0
        } else 0
        // A missing node manager adds nothing, so the count can be 0.
        MemberNodeManager.fromSession(session)?.size()?.let {
            count += it
        }
        return count
    }

    private fun setGalleryVisible(visible: Boolean) {
        val targetTag = "speaker_gallery"
        if (enableLargeScreenUnify) {
            // An unchanged visibility returns before notifying or committing, so repeated
            // callbacks cause no transaction.
            if (isFullScreen == visible) {
                return
            }
            // Full screen is reported as the opposite of gallery visibility.
            LargeScreenController.getInstance(session)?.configChangedListener?.onFullScreen(!visible)
            isFullScreen = visible
            // An existing fragment is only shown or hidden, which keeps its instance and state. It
            // is created with replace the first time it must appear.
            val existing = parentFragment.childFragmentManager.findFragmentByTag(targetTag)
            if(existing != null) {
                parentFragment.childFragmentManager.beginTransaction().apply {
                    if(visible) show(existing) else hide(existing)
                }.commitAllowingStateLoss()
            } else if(visible) {
                parentFragment.childFragmentManager.beginTransaction()
                    .replace(R.id.layout_speaker_mode_gallery, getGalleryFragment(), targetTag)
                    .commitAllowingStateLoss()
            }

        } else {
            if (visible) {
                // The tag lookup stops a second gallery from being added when visibility is
                // reapplied.
                if (parentFragment.childFragmentManager.findFragmentByTag(targetTag) == null) {
                    parentFragment.childFragmentManager.beginTransaction()
                        .replace(R.id.layout_speaker_mode_gallery, getGalleryFragment(), targetTag)
                        .commitAllowingStateLoss()
                }
            } else {
                // Unlike the unified path, hiding here removes the fragment entirely. If no
                // fragment is found, there is nothing to remove.
                val target =
                    parentFragment.childFragmentManager.findFragmentByTag(targetTag) ?: return
                // commitAllowingStateLoss lets the commit run after the host has saved its state,
                // at the cost of this change not being restored.
                parentFragment.childFragmentManager.beginTransaction().remove(target).commitAllowingStateLoss()
            }
        }
    }


    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {

    }

    override fun onMemberAdd(confMember: ConfMember?) {
        // The member argument is ignored; visibility is recomputed from current counts and
        // settings.
        applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
    }

    override fun onMemberRemove(confMember: ConfMember?) {
        applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
    }

    override fun onMemberNodeListRangeChanged(changeRange: MemberNodeRange) {

    }

    override fun onMemberNodeListSizeChanged(
        changeRange: MemberNodeRange,
        addedMemberNodes: MutableList<MemberNode>,
        removedMemberNodes: MutableList<MemberNode>
    ) {
        applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
    }

    override fun onLocalFocusChanged() {
        applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
    }

    override fun onLocalFocusedNodeChange(oldNode: MemberNode?, newNode: MemberNode?) {
        applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // When landscape is supported, configuration changes never trigger a recompute.
        if (isLandscapeSupported()) {
            return
        }
        // Only a real orientation change reapplies the layout; repeated changes in the same
        // orientation are ignored.
        if (lastOrientation == null || lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation
            applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
        }
    }

    override fun onModeChange(mode: Int) {
        applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
    }

    override fun onColChanged(oldNode: CollaborativeNode?, newNode: CollaborativeNode?) {
        applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
    }

    override fun onFoldStatusChanged(halfFolding: Boolean) {
        applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))
    }

    override fun onDisplayModeChange(mode: DisplayModeManager.DisplayMode?) {
        applyLayoutMode(getLayoutSetting()?.getLayoutMode(LayoutMode.FourGrid))

    }

    /**
     * Created on first use and reused afterwards, so the legacy path adds the same instance again
     * after removing it.
     */
    private val galleryFragmentLazy = lazy {
        MoziVideoConfRunningSpeakerModeGalleryFragment()
    }

    private fun getGalleryFragment(): Fragment {
        return galleryFragmentLazy.value
    }
}
