/*
 * Works out which conference member the remote side puts in focus, maps that member to a member
 * node, and notifies listeners only when the node changes. Three sources feed it: the presenter or
 * all-watch member, the member publishing a screen, and the collaborative member. Each update
 * method stores its source and then calls updateFocus, which resolves one member and finds its
 * acting node. Under the flag read in onSessionInit, sources carry timestamps and the newest wins;
 * otherwise a fixed order applies. onAttach registers the listeners and seeds each source, and
 * onDetach removes them along the same branch.
 */
package com.alibaba.android.teleconf.mozi.fragment.speaker.shared

import android.text.TextUtils
import com.alibaba.android.moziapp.extra.AllWatchListener
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.mozisdk.utils.Filter
import com.alibaba.android.teleconf.mozi.v3.conf.collaborative.manager.ICollaborativeManager
import java.util.ArrayList
import java.util.Comparator
import java.util.LinkedList
import kotlin.jvm.JvmStatic
import unnamed.ActingNodeFinder
import unnamed.AllWatchSessionExtra
import unnamed.AllWatchState
import unnamed.BaseComponent
import unnamed.BaseFocusListener
import unnamed.CollaborativeManager
import unnamed.CollaborativeNode
import unnamed.MemberNode
import unnamed.DefaultMemberNodePriority
import unnamed.MemberRoleUtils
import unnamed.MemberTimestamp
import unnamed.SessionGrayFlags
import unnamed.TimeUtils

/**
 * Deprecated old logic implementation
 * Will be deleted after gray key [com.alibaba.android.mozisdk.SessionConfig.GrayKey.LARGE_SCREEN_UNIFY] 100% released
 */
@Deprecated("Will be deleted after gray key LARGE_SCREEN_UNIFY is 100% released")
class SpeakerModeRemoteFocusManager : BaseComponent(), AllWatchListener, IConfSession.MemberListener, ICollaborativeManager.CollaborativeChangedListener {

    @JvmField
    var focusedNode: MemberNode? = null
    /**
     * Set only in onSessionInit; onAttach and onDetach both branch on it, so the listeners added
     * in one branch are the ones removed in the other.
     */
    private var largeScreenUnify: Boolean = false
    private var allWatchNode: MemberTimestamp? = null
    private var screenCastingNode: MemberTimestamp? = null
    private var screenPublishedNode: MemberTimestamp? = null
    /**
     * Set in onAttach and consumed by the first non-null screen-casting update; if that member's
     * uid matches, the cast takes the conference start time instead of the current time.
     */
    private var pendingScreenCastUid: String? = null
    private var presenterMember: ConfMember? = null
    private var screenCastingMember: ConfMember? = null
    private var collaborativeMember: ConfMember? = null
    private var commandReceiver: BaseFocusListener? = null
    private val listeners: MutableList<OnRemoteFocusChangedListener> = LinkedList()
    private val optMemberStateListenerEnabled by lazy {
        session?.sessionConfig?.getProperty(SessionConfig.GrayKey.OPT_MEMBER_STATE_LISTENER) == true
    }

    companion object {
        @JvmStatic
        fun getInstance(session: IConfSession?): SpeakerModeRemoteFocusManager? =
            findManager(session, SpeakerModeRemoteFocusManager::class.java) as SpeakerModeRemoteFocusManager?
    }

    interface OnRemoteFocusChangedListener {
        fun onRemoteFocusChanged()
    }

    /**
     * Orders newest first: for o1 at 700 and o2 at 500, compareValues(500, 700) is negative, so
     * 700 sorts ahead; an element that is not a MemberTimestamp throws ClassCastException.
     */
    class MemberTimeComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues((o2 as MemberTimestamp).timestamp, (o1 as MemberTimestamp).timestamp)
        }
    }

    fun addListener(listener: OnRemoteFocusChangedListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: OnRemoteFocusChangedListener) {
        listeners.remove(listener)
    }

    private fun updateAllWatchNode(state: AllWatchState?) {
        val member = state?.member
        allWatchNode = if (member == null)
            null
        else
            MemberTimestamp(member, state?.commandTime ?: -1)
        setPresenterMember(allWatchNode?.member)
    }

    private fun setPresenterMember(m: ConfMember?) {
        presenterMember = m
        updateFocus()
    }

    private fun updateScreenCastingMember(m: ConfMember?) {
        if (largeScreenUnify) {
            var timestamp: Long? = null
            if (m != null && !TextUtils.isEmpty(pendingScreenCastUid)) {
                val uid = pendingScreenCastUid
                pendingScreenCastUid = null
                m.uid.let {
                    // The start time must be positive; otherwise timestamp stays null and the node
                    // falls back to TimeUtils.now().
                    if (it == uid && session.confInfo.startTime > 0) {
                        timestamp = session.confInfo.startTime
                        DDLog.d("SessionExtra", "mScreenCastingMember time:$timestamp")
                    }
                }
            }
            screenCastingNode = if (m == null)
                null
            else
                MemberTimestamp(m, timestamp ?: TimeUtils.now())
        }
        // The plain member is kept in both modes, since onMemberRemove and onMemberStateChange
        // compare against it.
        screenCastingMember = m
        updateFocus()
    }

    private fun updateCollaborativeMember(m: ConfMember?) {
        if (largeScreenUnify) {
            screenPublishedNode = if (m == null)
                null
            else
                MemberTimestamp(m, TimeUtils.now())
        }
        collaborativeMember = m
        updateFocus()
    }

    private fun notifyFocusChanged() {
        listeners.forEach { it.onRemoteFocusChanged() }
    }

    private fun resolveFocusedMember(): ConfMember? {
        return if (!largeScreenUnify) {
            // Fixed priority without the flag: collaborative before screen casting before
            // presenter, so with a collaborator and a presenter both set the collaborator wins.
            collaborativeMember ?: screenCastingMember ?: presenterMember
        } else {
            // With the flag, the most recent of up to three timestamped sources wins; for example
            // screen published at 500 and all-watch at 700 yields the all-watch member, and with
            // none set the result is null.
            val sortedMembers: MutableList<MemberTimestamp?> = ArrayList(3)
            screenPublishedNode?.let { sortedMembers.add(it) }
            screenCastingNode?.let { sortedMembers.add(it) }
            allWatchNode?.let { sortedMembers.add(it) }
            if (sortedMembers.size > 1) {
                sortedMembers.sortWith(MemberTimeComparator())
            }
            if (sortedMembers.size > 0) {
                sortedMembers[0]?.member
            } else null
        }
    }

    private fun updateFocus() {
        val member = resolveFocusedMember()
        // A null member is passed along as well, and the node found, possibly null, replaces the
        // focus.
        val node = ActingNodeFinder.findActingNode(session, member, DefaultMemberNodePriority())
        setFocusedNode(node)
    }

    private fun setFocusedNode(node: MemberNode?) {
        // Listeners hear only about real changes, so repeated updates that resolve to the same
        // node stay silent.
        val wasDiff: Boolean = focusedNode != node
        if (wasDiff) {
            focusedNode = node
            notifyFocusChanged()
        }
    }

    override fun onSessionInit(confSession: IConfSession) {
        super.onSessionInit(confSession)
        largeScreenUnify = SessionGrayFlags.isCancelAllSeeHimEnabled(session)
    }

    override fun onAttach() {
        super.onAttach()
        if (largeScreenUnify) {
            pendingScreenCastUid = session?.confInfo?.region
            updateAllWatchNode(AllWatchSessionExtra.fromSession(session)?.allWatchInfo)
            AllWatchSessionExtra.fromSession(session)?.addAllWatchListener(this)
        } else {
            // Without the flag the presenter comes from session commands through
            // MemberCommandReceiver instead of the all-watch extra.
            commandReceiver = MemberCommandReceiver()
            session?.registerCommandReceiver(commandReceiver)
            setPresenterMember(MemberRoleUtils.getPresenter(session))
        }
        session?.addMemberListener(this)
        // Seeding from the current session state covers a screen share or collaboration that began
        // before these listeners were added.
        updateScreenCastingMember(findScreenPublishedMember())
        CollaborativeManager.fromSession(session)?.addListener(this)
        updateCollaborativeMember(CollaborativeManager.fromSession(session)?.collaborativeNode?.member)
    }

    override fun onDetach() {
        if (largeScreenUnify) {
            AllWatchSessionExtra.fromSession(session)?.removeAllWatchListener(this)
        } else {
            session?.unregisterCommandReceiver(commandReceiver)
        }
        session?.removeMemberListener(this)
        CollaborativeManager.fromSession(session)?.removeListener(this)
        super.onDetach()
    }

    override fun onColChanged(oldNode: CollaborativeNode?, newNode: CollaborativeNode?) {
        updateCollaborativeMember(newNode?.member)
    }

    /**
     * With the optimized member listener the screen caster is tracked from add, remove and state
     * events; without it, only state changes trigger a full rescan.
     */
    override fun onMemberAdd(member: ConfMember?) {
        if (isOptMemberStateListenerEnabled()){
            if (member?.publishState == ConfMember.PublishState.ScreenPublished)
                updateScreenCastingMember(member)
        }
    }

    override fun onMemberRemove(member: ConfMember?) {
        if (isOptMemberStateListenerEnabled()) {
            if (screenCastingMember == member)
                updateScreenCastingMember(null)
        }
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        // Default path: any publish or attend change rescans all members for a screen publisher.
        // Optimized path: a publish event sets or clears the caster directly, and an attend change
        // that leaves the current caster not Active clears it.
        val isOptMemberStateListenerEnabled = isOptMemberStateListenerEnabled()
        if (!isOptMemberStateListenerEnabled) {
            if (event?.type == ConfMember.StateType.Publish ||
                    event?.type == ConfMember.StateType.Attend) {
                updateScreenCastingMember(findScreenPublishedMember())
                return
            }
        }
        else {
            if (event?.type == ConfMember.StateType.Publish) {
                if (event.member.publishState == ConfMember.PublishState.ScreenPublished)
                    updateScreenCastingMember(event.member)
                else if (screenCastingMember == event.member)
                    updateScreenCastingMember(null)
                return
            }
            if (event?.member == screenCastingMember) {
                if (event?.type == ConfMember.StateType.Attend) {
                    if (event.member?.attendState != ConfMember.AttendState.Active)
                        updateScreenCastingMember(null)
                }
            }
        }
    }

    /**
     * Returns the member that session.getMember picks among those whose publish state is
     * ScreenPublished, or null when none matches.
     */
    private fun findScreenPublishedMember(): ConfMember? =
        session.getMember(Filter { it.publishState == ConfMember.PublishState.ScreenPublished })

    override fun onAllWatchChange(oldInfo: AllWatchState?, newInfo: AllWatchState?) {
        updateAllWatchNode(newInfo)
    }

    /**
     * Registered only when the flag is off; forwards presenter changes into setPresenterMember
     * before the base handling runs.
     */
    inner class MemberCommandReceiver : BaseFocusListener() {
        override fun onPresenterChanged(session: IConfSession?, member: ConfMember?) {
            this@SpeakerModeRemoteFocusManager.setPresenterMember(member)
            super.onPresenterChanged(session, member)
        }
    }

    private fun isOptMemberStateListenerEnabled() = optMemberStateListenerEnabled
}
