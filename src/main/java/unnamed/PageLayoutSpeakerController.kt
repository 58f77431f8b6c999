package unnamed

import com.alibaba.android.moziapp.extra.AllWatchListener
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode
import com.alibaba.android.teleconf.mozi.setting.data.item.PageLayoutModeSettingPrior
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager
import com.alibaba.android.teleconf.mozi.v3.conf.running.IBackAction

/**
 * Listens to screen-share, collaboration and all-watch events and toggles the temporary Speaker layout.
 *
 * - When sharing starts, switch to Speaker layout with Temporary priority
 * - When it ends, clear the Temporary layout override
 */
class PageLayoutSpeakerController
    (
    /** The conference session used to obtain collaborative and all-watch extensions. */
    val confSession: IConfSession,
    private val pageLayoutModeSetting: PageLayoutModeItem
) : AllWatchListener, IConfSession.MemberListener,
    ICollaborativeManager.CollaborativeChangedListener {
    /**
     * Lazily-created [CollaborativeManager] for the given session.
     */

    private val collaborativeManager = lazy { CollaborativeManager.getInstance(confSession) }

    /**
     * Lazily-created [AllWatchSessionExtra] for the given session.
     */

    private val allWatchManager = lazy { AllWatchSessionExtra.fromSession(confSession) }


    /**
     * Called when all-watch state changes; apply or clear temporary layout accordingly.
     */
    override fun onAllWatchChange(oldState: AllWatchState?, newState: AllWatchState?) {
        // A non-null all-watch member turns the Speaker override on; a null state or a null member
        // clears it.
        applyTemporarySpeakerLayout(newState?.member != null)
    }


    /**
     * Called when a member's state changes; only handle publish state changes.
     */
    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        // Only publish-state events reach the layout; other state types leave the current override
        // unchanged.
        if (event?.type == ConfMember.StateType.Publish) {
            val member: ConfMember? = event.member
            // Only this event's member is checked. ScreenPublished sets the override; any other
            // publish state, or a null member, clears it regardless of other members.
            applyTemporarySpeakerLayout(member?.publishState == ConfMember.PublishState.ScreenPublished)
        }
    }


    /**
     * Called when the collaborative node changes; apply or clear temporary layout accordingly.
     */
    override fun onColChanged(
        oldNode: CollaborativeNode?,
        newNode: CollaborativeNode?
    ) {
        // A null new node clears the override; any non-null node sets it.
        applyTemporarySpeakerLayout(newNode != null)
    }


    /**
     * Set or clear the temporary Speaker layout override.
     *
     * - enabled: true to set Speaker layout (Temporary priority); false to clear override.
     */
    fun applyTemporarySpeakerLayout(enabled: Boolean) {
        if (enabled) {
            // Both branches use Temporary priority, so clearing with null affects only the value
            // this controller sets.
            pageLayoutModeSetting.setLayoutModeWithPrior(
                PageLayoutModeSettingPrior.Temporary,
                LayoutMode.Speaker
            )
            IBackAction.register(BackActionHandler, confSession)
        } else {
            // clear temporary override
            pageLayoutModeSetting.setLayoutModeWithPrior(PageLayoutModeSettingPrior.Temporary, null)
        }
    }


    /**
     * The collaborative manager for the current session (lazy-initialized).
     */

    fun getCollaborativeManager(): CollaborativeManager? {
        // The result is nullable; a session without a collaborative manager yields null, and
        // callers skip it with safe calls.
        return collaborativeManager.value
    }


    /**
     * The all-watch manager for the current session (lazy-initialized).
     */

    fun getAllWatchManager(): AllWatchSessionExtra? {
        return allWatchManager.value
    }


    /**
     * Called when a member is added to the conference.
     */
    override fun onMemberAdd(member: ConfMember?) {
    }


    /**
     * Called when a member is removed from the conference.
     */
    override fun onMemberRemove(member: ConfMember?) {
    }
}
