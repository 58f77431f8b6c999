package unnamed

import com.alibaba.android.teleconf.mozi.statistics.xpnpush.TeleXpnEventListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps, per user and meeting, what a vendor push (XPN) said about the meeting: declined from the
 * push, or accepted there and still being handled. Each new record is told to the listeners.
 */
object XpnPushManager {
    const val ACTION_REJECT = 1
    const val ACTION_ACCEPT = 2

    private val actions = ConcurrentHashMap<String, Int>()
    private val listeners = CopyOnWriteArrayList<TeleXpnEventListener>()

    @JvmStatic
    fun record(uid: Long, confId: String, action: Int) {
        actions[key(uid, confId)] = action
        listeners.forEach { it.onReceiveXpnMessage() }
    }

    @JvmStatic
    fun isRejected(uid: Long, confId: String): Boolean = actions[key(uid, confId)] == ACTION_REJECT

    @JvmStatic
    fun isTaskInProgress(uid: Long, confId: String): Boolean = actions[key(uid, confId)] == ACTION_ACCEPT

    @JvmStatic
    fun addListener(listener: TeleXpnEventListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun removeListener(listener: TeleXpnEventListener) {
        listeners.remove(listener)
    }

    private fun key(uid: Long, confId: String) = "$uid:$confId"
}
