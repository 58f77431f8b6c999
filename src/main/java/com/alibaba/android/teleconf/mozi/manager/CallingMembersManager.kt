/*
 * Keeps a list of conference members who are in the Inviting state and whose caller id is the
 * local user's uid, and tells listeners when that list changes. On start, or on resume if start
 * never ran, the list is rebuilt from the session's member list. The component then registers as a
 * member listener, so that add, remove and attend-state events keep the list current. Every change
 * hands the same live list to each listener. onStop unregisters the member listener.
 */
package com.alibaba.android.teleconf.mozi.manager

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.Filter
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic
import unnamed.BaseComponent

class CallingMembersManager : BaseComponent(), IConfSession.MemberListener {

    interface CallingMembersChangeListener {
        fun onCallingMembersChange(memberList: List<ConfMember>)
    }

    /**
     * A CopyOnWriteArrayList lets a listener add or remove listeners while a notification is
     * iterating, without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<CallingMembersChangeListener>()

    /**
     * Listeners receive this exact list object, not a snapshot, so later changes show through any
     * reference they keep.
     */
    val callingMembers = mutableListOf<ConfMember>()

    /**
     * Set in onStart and never reset here, so onResume attaches only when onStart has not run.
     */
    private var started = false

    override fun onStart() {
        super.onStart()
        started = true
        attach()
    }

    override fun onResume() {
        super.onResume()
        if (!started) {
            attach()
        }
    }

    private fun attach() {
        // The list is rebuilt before the listener is registered, so incremental events apply to a
        // filled list.
        refreshMembers()
        session.addMemberListener(this)
    }

    private fun refreshMembers() {
        // The snapshot is used below to tell whether clearing dropped members that no longer
        // match.
        val previous = callingMembers.toList()
        callingMembers.clear()
        // The filter is used for its side effect of collecting matches; the list that
        // getMemberList returns is ignored. The contains check keeps a member from being added
        // twice.
        session.getMemberList(object : Filter<ConfMember>{
            override fun filter(o: ConfMember?): Boolean {
                o as ConfMember

                val calling = isCallingMember(o)
                if (calling && !callingMembers.contains(o)) {
                    callingMembers.add(o)
                }
                return calling
            }

        })

        // One notification for the whole batch, and none when nothing matched and nothing was dropped.
        if (callingMembers.isNotEmpty() || callingMembers != previous) {
            // Example: previous [A] and nothing matches now gives an empty list that differs from
            // [A], so listeners get []. Previous [A] with A still matching is not empty, so
            // listeners are notified again even though nothing changed.
            notifyCallingMembersChange()
        }
    }

    fun hasCallingMembers(): Boolean = callingMembers.isNotEmpty()

    fun addChangeListener(listener: CallingMembersChangeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeChangeListener(listener: CallingMembersChangeListener) {
        listeners.remove(listener)
    }

    override fun onMemberAdd(member: ConfMember?) {
        if (member != null && isCallingMember(member)) {
            addCallingMember(member)
        }
    }

    /**
     * Removal ignores the calling state, and removeCallingMember sends no notification when the
     * member was not in the list.
     */
    override fun onMemberRemove(member: ConfMember?) {
        if (member != null) {
            removeCallingMember(member)
        }
    }

    override fun onMemberStateChange(event: ConfMember.StateChangeEvent?) {
        if (event == null) return
        val stateType = event.type
        // Only attend-type changes re-check a member. A member who leaves Inviting, or whose
        // caller is no longer self, is dropped.
        if (stateType == ConfMember.StateType.Attend
            || stateType == ConfMember.StateType.AttendSubStatus) {
            val member = event.member
            if (member != null) {
                if (isCallingMember(member)) {
                    addCallingMember(member)
                } else {
                    removeCallingMember(member)
                }
            }
        }
    }

    private fun isSelfUid(uid: String?): Boolean {
        // A null or empty uid never counts as self, even when the session's own uid is also empty.
        if (uid.isNullOrEmpty()) return false
        return uid == session?.self?.uid
    }

    private fun isCallingMember(member: ConfMember): Boolean = ConfMember.AttendState.Inviting == member.attendState &&
                isSelfUid(member.callerUserId)

    /**
     * Listeners are notified only when the list actually gains or loses a member.
     */
    private fun addCallingMember(member: ConfMember) {
        if (!callingMembers.contains(member)) {
            callingMembers.add(member)
            notifyCallingMembersChange()
        }
    }

    private fun removeCallingMember(member: ConfMember) {
        if (callingMembers.remove(member)) {
            notifyCallingMembersChange()
        }
    }

    private fun notifyCallingMembersChange() {
        listeners.forEach {
            it.onCallingMembersChange(callingMembers)
        }
    }

    override fun onStop() {
        super.onStop()

        session?.removeMemberListener(this)
    }

    companion object {
        @JvmStatic
        fun get(session: IConfSession?): CallingMembersManager? =
            create(session, CallingMembersManager::class.java) as CallingMembersManager?
    }
}
