/*
 * Keeps one meeting's all-watch state (a single focused member, or none) in step with Focus
 * commands received from the session. The command handler looks up the targeted member by session
 * id and hands it to updateAllWatch. That method swaps the stored AllWatchState, moves the member
 * flag from the old holder to the new one, notifies listeners with both states and, unless the
 * large-screen gray key is on, makes the focus manager focus on that member. onSessionInit must
 * run before onAttach so the large-screen flag is read before the first update. onAttach seeds the
 * state from the session's role data and then registers the handler, and onDetach unregisters it.
 */
package unnamed

import android.text.TextUtils
import com.alibaba.android.moziapp.extra.AllWatchListener
import com.alibaba.android.moziapp.extra.FocusManager
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfCommand
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.MemberNodeHelper
import com.alibaba.android.mozisdk.utils.Filter
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.JvmStatic

class AllWatchSessionExtra : BaseComponent() {
    /**
     * Copy-on-write list, so the notify loop walks a snapshot and a listener may add or remove
     * listeners from inside its callback.
     */
    private val listeners = CopyOnWriteArrayList<AllWatchListener>()
    /**
     * Read once in onSessionInit; when true, all-watch changes update flags and listeners but
     * never move focus.
     */
    private var largeScreen = false
    @JvmField
    var allWatchInfo: AllWatchState? = null

    private val commandReceiver: ConfCommandHandler =
        object : ConfCommandHandler(ConfCommand.CommandType.Focus) {
            public override fun handle(session: IConfSession?, command: ConfCommand?) {
                var member: ConfMember? = null
                if (session != null && command != null) {
                    LogUtils.log("SessionExtra", "[onReceive] receive allWatch command:" + command.content)
                    val target = FocusCommands.parseFocusTarget(command)
                    // A missing target or an empty participantId means clear; a target whose id
                    // matches no member also leaves member null and clears.
                    if (target != null && !TextUtils.isEmpty(target.participantId)) {
                        member = session.getMember(object : Filter<ConfMember> {
                            override fun filter(obj: ConfMember): Boolean {
                                return TextUtils.equals(obj.sessionId, target.participantId)
                            }
                        })
                        LogUtils.log(
                            "SessionExtra",
                            "[onReceive] allWatch member=" + (if (member == null) "null" else member.uid)
                        )
                    } else {
                        LogUtils.log("SessionExtra", "[onReceive] clear allWatch")
                    }
                    // The command's state is stamped with the local receive time, not a time
                    // carried in the command.
                    updateAllWatch(member, TimeUtils.now())
                }
            }
        }

    private fun updateAllWatch(member: ConfMember?, timestamp: Long?) {
        val oldState = allWatchInfo
        val state = AllWatchState(member, timestamp)
        allWatchInfo = state
        // The old holder is cleared before the new one is set, so re-selecting the same member
        // leaves its flag true.
        if (oldState != null && oldState.member != null) {
            oldState.member!!.setAllWatch(false)
        }
        if (allWatchInfo != null && allWatchInfo!!.member != null) {
            allWatchInfo!!.member!!.setAllWatch(true)
        }
        // Listeners get both the replaced and the new state; the old state is null on the very
        // first update.
        for (listener in listeners) {
            listener.onAllWatchChange(oldState, allWatchInfo)
        }
        if (!largeScreen) {
            val focusManager = FocusManager.getInstance(confSession)
            if (focusManager != null) {
                // When the state is cleared the node is built from a null member.
                focusManager.setFocusedNode(
                    MemberNodeHelper.createMemberNode(
                        confSession,
                        if (allWatchInfo != null) allWatchInfo!!.member else null,
                        MemberNodeHelper.DefaultNodePriority()
                    )
                )
            }
        }
    }

    fun addAllWatchListener(listener: AllWatchListener) {
        // Duplicates are ignored, so one listener is called at most once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeAllWatchListener(listener: AllWatchListener) {
        listeners.remove(listener)
    }

    override fun onSessionInit(confSession: IConfSession) {
        super.onSessionInit(confSession)
        largeScreen = confSession.sessionConfig.getProperty(SessionConfig.GrayKey.LARGE_SCREEN_UNIFY)
    }

    override fun onAttach() {
        super.onAttach()
        // Seeds the state from the member and time already recorded in the session before any
        // command arrives, so listeners see current state on attach.
        updateAllWatch(MemberRoleUtils.getAllWatchMember(confSession), MemberRoleUtils.getAllWatchTime(confSession))
        if (confSession != null) {
            confSession.registerCommandReceiver(commandReceiver)
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (confSession != null) {
            confSession.unregisterCommandReceiver(commandReceiver)
        }
    }

    companion object {
        @JvmStatic
        fun fromSession(session: IConfSession?): AllWatchSessionExtra? {
            return BaseComponent.getExtra(session, AllWatchSessionExtra::class.java)
        }
    }
}
