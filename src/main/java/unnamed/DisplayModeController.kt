/*
 * Chooses the conference display mode from the member-node count and whether calling members
 * exist. Member-list and calling-member callbacks keep memberCount and callingMembersActive
 * current and ask DisplayModeManager to reselect only when a change crosses a mode boundary.
 * selectDisplayMode reads those two fields, so both callbacks store the new values before calling
 * selectMode. The three managers are fetched from the session lazily, on first use.
 */
package unnamed

import com.alibaba.android.moziapp.display.IDisplayModeSelector
import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.ConfType
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeManager
import com.alibaba.android.mozisdk.utils.Filter
import com.alibaba.android.teleconf.mozi.manager.CallingMembersManager
import kotlin.math.max
import kotlin.math.min

class DisplayModeController(val confSession: IConfSession) : IDisplayModeSelector,
    MemberNodeManager.MemberNodeRangeListener, CallingMembersManager.CallingMembersChangeListener {

    private val memberNodeManagerLazy: Lazy<MemberNodeManager?> = lazy {
        MemberNodeManager.fromSession(confSession)
    }

    private val callingMembersManagerLazy: Lazy<CallingMembersManager?> = lazy {
        CallingMembersManager.get(confSession)
    }

    private val displayModeManagerLazy: Lazy<DisplayModeManager> = lazy {
        DisplayModeManager.getInstance(confSession)
    }

    var memberCount: Int = 0

    var callingMembersActive: Boolean = false

    override fun selectDisplayMode(
        currentMode: DisplayModeManager.DisplayMode?,
        preferMode: DisplayModeManager.DisplayMode?
    ): DisplayModeManager.DisplayMode? {
        // With three or more members, returning null leaves Pager or Gallery in place. Otherwise a
        // video conference with a screen-publishing member forces Gallery, and every remaining
        // case falls back to preferMode. E.g. two members with calling members gives Gallery, and
        // two without gives OneToOne.
        when {
            memberCount < 2 -> {
                return DisplayModeManager.DisplayMode.OneToOne
            }
            memberCount == 2 -> {
                return if (callingMembersActive) DisplayModeManager.DisplayMode.Gallery
                else DisplayModeManager.DisplayMode.OneToOne
            }
            currentMode == DisplayModeManager.DisplayMode.Pager -> {
                return null
            }
            currentMode == DisplayModeManager.DisplayMode.Gallery -> {
                return null
            }
            confSession.confType == ConfType.VideoConf -> {
                val filter = ScreenPublishedFilter()
                val screenPublishedMember = confSession.getMember(filter)
                if (screenPublishedMember != null) {
                    return DisplayModeManager.DisplayMode.Gallery
                }
            }
            else -> {
            }
        }
        return preferMode
    }

    fun hasCallingMembers(): Boolean {
        return getCallingMembersManager()?.hasCallingMembers() == true
    }

    private fun getDisplayModeManager(): DisplayModeManager {
        return displayModeManagerLazy.value
    }

    fun getMemberNodeManager(): MemberNodeManager? {
        return memberNodeManagerLazy.value
    }

    fun getCallingMembersManager(): CallingMembersManager? {
        return callingMembersManagerLazy.value
    }

    override fun onMemberNodeListSizeChanged(
        changeRange: MemberNodeRange,
        addedMemberNodes: MutableList<MemberNode>,
        removedMemberNodes: MutableList<MemberNode>
    ) {
        // A missing MemberNodeManager counts as zero members.
        val newMemberNodeSize = getMemberNodeManager()?.size() ?: 0
        val oldMemberCount = memberCount
        if (oldMemberCount == newMemberNodeSize) {
            return
        }
        var shouldUpdateMode = false
        if (oldMemberCount != newMemberNodeSize) {
            val maxCount = max(oldMemberCount, newMemberNodeSize)
            val minCount = min(oldMemberCount, newMemberNodeSize)
            // This threshold mirrors selectDisplayMode: with calling members, two members already
            // leave OneToOne, otherwise three are needed. E.g. going from 2 to 3 members without
            // calling members crosses 3 and reselects, while going from 3 to 4 does not.
            val modeThreshold = if (callingMembersActive) 2 else 3
            if (maxCount >= modeThreshold && minCount < modeThreshold) {
                shouldUpdateMode = true
            }
        }
        // Stored before selectMode so the selector sees the new count.
        memberCount = newMemberNodeSize
        if (shouldUpdateMode) {
            getDisplayModeManager().selectMode(confSession)
        }
    }

    override fun onMemberNodeListRangeChanged(changeRange: MemberNodeRange) {

    }

    override fun onCallingMembersChange(memberList: List<ConfMember>) {
        val newActive = hasCallingMembers()
        val oldActive = callingMembersActive
        if (oldActive != newActive) {
            // Only at exactly two members does the calling state decide the mode, so other counts
            // skip reselection. The new flag is still stored.
            val needUpdate = memberCount == 2
            callingMembersActive = newActive
            if (needUpdate) {
                getDisplayModeManager().selectMode(confSession)
            }
        }
    }

    private class ScreenPublishedFilter : Filter<ConfMember> {

        override fun filter(target: ConfMember?): Boolean {
            val confMember = target
            // A null member never matches.
            return confMember?.publishState == ConfMember.PublishState.ScreenPublished
        }
    }
}
