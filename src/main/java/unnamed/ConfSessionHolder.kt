package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.`object`.McsUserInfo
import com.alibaba.android.teleconf.mozi.v3.incoming.TeleIncomingViewState

class ConfSessionHolder(@JvmField var session: IConfSession?) {

    /**
     * Failures are only logged; on success only the uid is passed to TeleUserManager.
     */
    class UserProfileCallback : DDCallback<McsUserInfo> {
        override fun onFail(errorInfo: ErrorInfo2?) {
            TeleLog.log(
                "TeleRunningMemberStateCenterV3",
                "get user profile failed, ${ErrorInfo2.describe(errorInfo)}"
            )
        }

        override fun onSuccess(user: McsUserInfo) {
            TeleUserManager.getInstance().updateUser(user.uid)
        }
    }

    /**
     * The incoming page's states noted for this session (10 shown, 20 accepted from a push, 21
     * and 22 accepted from the floating window by voice or video, 31 declined from a push); each
     * new one is told to the listeners.
     */
    private val states = java.util.concurrent.CopyOnWriteArraySet<Int>()
    private val stateListeners = java.util.concurrent.CopyOnWriteArrayList<TeleIncomingViewState.ViewStateListener>()

    fun updateState(state: Int) {
        if (!states.add(state)) return
        stateListeners.forEach { it.onIncomingStateChange(state) }
    }

    fun isIncomingAccept(state: Int): Boolean = states.contains(state)

    /** A minimized meeting floats as an incoming call while it is still ringing. */
    fun isFloatIncomingEnable(): Boolean = session?.state == IConfSession.ConfState.Incoming

    fun addOnStateChangeListener(listener: TeleIncomingViewState.ViewStateListener) {
        stateListeners.addIfAbsent(listener)
    }

    fun removeOnStateChangeListener(listener: TeleIncomingViewState.ViewStateListener) {
        stateListeners.remove(listener)
    }

    /** The holder under the names its callers use. */
    object ConfSessionAccessor {
        @JvmStatic
        fun from(session: IConfSession?): ConfSessionHolder = forSession(session)

        @JvmStatic
        fun of(session: IConfSession?): ConfSessionHolder = forSession(session)
    }

    companion object {
        private const val KEY = "k_conf_session_holder"

        /** The session's holder, kept in its local extension; without a session a holder that keeps nothing. */
        @JvmStatic
        fun forSession(session: IConfSession?): ConfSessionHolder {
            val extension = session?.localExtension ?: return ConfSessionHolder(session)
            synchronized(extension) {
                return extension.getObject(KEY) as? ConfSessionHolder
                    ?: ConfSessionHolder(session).also { extension.put(KEY, it) }
            }
        }

        @JvmStatic
        fun getInstance(session: IConfSession?): ConfSessionHolder = forSession(session)
    }
}
