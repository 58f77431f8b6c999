/*
 * Combines three connectivity signals into one last-reported (connected, source) pair: the system
 * network callback, LWP connect and disconnect from the RTC client, and the signalling heartbeat.
 * Each source keeps its own nullable flag, so only real transitions are dispatched. Dispatch runs
 * in a ThreadUtils post, drops exact repeats and forwards the rest to network listeners. A
 * disconnect arms a 60-second main-thread timer, and any later connected report cancels it. If the
 * heartbeat is still false when the timer fires, disconnectNotified is set, disconnected listeners
 * are told, and the conference screen may be resumed. Listeners are registered in onSessionBound
 * and removed in onStop together with the timer.
 */
package com.alibaba.android.teleconf.mozi.manager

import android.content.Context
import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.mozi.client.RtcClient
import com.alibaba.android.mozisdk.mozi.client.RtcParticipant
import com.alibaba.android.mozisdk.mozi.client.RtcStream
import com.alibaba.android.mozisdk.statistic.Event
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import kotlin.jvm.JvmStatic
import unnamed.AppContextHolder
import unnamed.BaseComponent
import unnamed.FloatManager
import unnamed.Logger3
import unnamed.MainThreadHandler
import unnamed.TeleConfNavigator
import unnamed.ThreadUtils

class ConfNetworkManager : BaseComponent(),
    NetWorkStatusManager.NetWorkStatusChangeListener ,RtcClient.ClientObserver{

    interface ConfDisconnectedListener {
        fun onConfDisconnected()
    }

    interface NetworkStatusListener {
        fun onNetworkStatusChanged(connected: Boolean, source: Source)
    }

    enum class Source {
        System,
        Lwp,
        SignalHeartbeat
    }

    /**
     * Null until the first dispatch. isConnected treats null as connected, so null or true gives
     * true and only false gives false.
     */
    private var lastConnected: Boolean? = null
    private var lastSource: Source? = null
    /**
     * Null means no report yet, so the first report of either value is dispatched.
     */
    private var systemNetworkState: Boolean? = null // 系统网络
    private var lwpConnectedState: Boolean? = null
    private var signalHeartbeatConnected: Boolean? = null
    private var disconnectRunnable: Runnable? = null
    /**
     * Once set, no further status is dispatched and no new timer is armed; nothing shown resets
     * it.
     */
    @JvmField
    var disconnectNotified = false
    private val networkListeners = mutableListOf<NetworkStatusListener>()
    @JvmField
    val disconnectedListeners = mutableListOf<ConfDisconnectedListener>()

    override fun onSessionBound(confSession: IConfSession) {
        super.onSessionBound(confSession)
        NetWorkStatusManager.getInstance().addListener(this)
        session.client?.addObserver(this)
    }

    override fun onStop() {
        super.onStop()
        NetWorkStatusManager.getInstance().removeListener(this)
        session.client?.removeObserver(this)
        cancelDisconnectTimer()
    }

    fun addNetworkStatusListener(listener: NetworkStatusListener) {
        if (!networkListeners.contains(listener)) {
            networkListeners.add(listener)
        }
    }

    fun removeNetworkStatusListener(listener: NetworkStatusListener) {
        networkListeners.remove(listener)
    }

    fun isConnected(): Boolean = lastConnected != false

    override fun onNetworkAvailable() {
        Logger3.info(TAG, "onNetworkAvailable")
        // notify true
        if (systemNetworkState != true) {
            systemNetworkState = true
            dispatchNetworkStatus(true, Source.System)
        }
    }

    override fun onNetworkFail() {
        Logger3.info(TAG, "onNetworkFail")
        if (systemNetworkState != false) {
            systemNetworkState = false
            dispatchNetworkStatus(false, Source.System)
        }
    }

    override fun onLwpConnect() {
        Logger3.info(TAG, "onLwpConnect")
        if (lwpConnectedState != true) {
            lwpConnectedState = true
            dispatchNetworkStatus(true, Source.Lwp)
        }
    }

    override fun onSignalDisconnected(code: Int) {
    }

    override fun onSignalHeartbeatAlive() {
        Logger3.info(TAG, "onSignalHeartbeatAlive")
        if (signalHeartbeatConnected != true) {
            signalHeartbeatConnected = true
            dispatchNetworkStatus(true, Source.SignalHeartbeat)
        }
    }

    override fun onSignalHeartbeatTimeout() {
        Logger3.info(TAG, "onSignalHeartbeatTimeout")
        if (signalHeartbeatConnected != false) {
            signalHeartbeatConnected = false
            dispatchNetworkStatus(false, Source.SignalHeartbeat)
        }
    }

    override fun onParticipantJoin(participant: RtcParticipant) {
    }

    override fun onParticipantLeave(participant: RtcParticipant) {
    }

    override fun onStreamAdded(stream: RtcStream?) {
    }

    override fun onEvent(event: Event?) {
    }

    override fun onLwpDisConnect() {
        Logger3.info(TAG, "onLwpDisConnect")
        if (lwpConnectedState != false) {
            lwpConnectedState = false
            dispatchNetworkStatus(false, Source.Lwp)
        }
    }

    override fun onStreamRemoved(stream: RtcStream?) {
    }

    private fun dispatchNetworkStatus(connected: Boolean, source: Source) {
        // Checked before posting. The repeat check runs inside the post, so it compares against
        // the state in posting order.
        if (disconnectNotified) return
        ThreadUtils.post {
            // Only an exact repeat is dropped. (false, Lwp) after (false, SignalHeartbeat) is
            // dispatched again, but its scheduleDisconnect returns early because a timer is
            // already pending.
            if (lastConnected == connected && lastSource == source) {
                return@post
            }
            lastConnected = connected
            lastSource = source

            if (connected) {
                // Any source reporting connected cancels the timer. Example: a heartbeat timeout
                // arms it, then System available cancels it, even though the heartbeat flag is
                // still false.
                cancelDisconnectTimer()
            } else {
                scheduleDisconnect()
            }
            networkListeners.forEach { it.onNetworkStatusChanged(connected, source) }
        }
    }

    private fun cancelDisconnectTimer() {
        disconnectRunnable?.let {
            MainThreadHandler.getInstance().removeCallbacks(it)
            // Clearing the field lets scheduleDisconnect arm a new timer later.
            disconnectRunnable = null
        }
    }

    private fun scheduleDisconnect() {
        // At most one timer is pending at a time.
        if (disconnectNotified || disconnectRunnable != null) return
        disconnectRunnable = DisconnectRunnable(this).also {
            // The delay is 60 * 1000 ms, that is 60 seconds.
            MainThreadHandler.getInstance().postDelayed(it, 60 * 1000)
        }
    }

    private fun notifyConfDisconnected() {
        // Listeners are invoked from a ThreadUtils post, not on the caller's stack.
        ThreadUtils.post(NotifyConfDisconnectedRunnable(this))
    }

    /**
     * Holds a reference to the manager so that it can read and reset the manager's state when it
     * fires.
     */
    private class DisconnectRunnable(
        private val manager: ConfNetworkManager
    ) : Runnable {
        override fun run() {
            Logger3.info(
                TAG,
                "handleConfDisconnectedRunnable executed signalHeartbeatConnected=${manager.signalHeartbeatConnected}"
            )
            // Acts only when the heartbeat is explicitly false. If LWP dropped but no heartbeat
            // was ever reported (null), the timer only clears itself.
            if (manager.signalHeartbeatConnected == false) {
                manager.disconnectNotified = true
                manager.notifyConfDisconnected()
                ensureForegroundContext()
            }
            // Cleared in both branches. After a disconnect notice, scheduleDisconnect still
            // refuses to re-arm because disconnectNotified is set.
            manager.disconnectRunnable = null
        }
    }

    private class NotifyConfDisconnectedRunnable(
        private val manager: ConfNetworkManager
    ) : Runnable {
        override fun run() {
            // Iterates the public disconnectedListeners list, which outside code adds to directly.
            manager.disconnectedListeners.forEach { it.onConfDisconnected() }
        }
    }

    companion object {
        private const val TAG = "ConfNetworkManager"

        @JvmStatic
        fun get(session: IConfSession?): ConfNetworkManager? =
            create(session, ConfNetworkManager::class.java) as ConfNetworkManager?

        private fun ensureForegroundContext() {
            val lifecycle = Doraemon.getArtifact(
                "LIFECYCLE") as LifecycleMonitor
            // The top activity may be null. Resuming then falls back to the application context.
            var context: Context? = lifecycle.foregroundTopActivity
            // A resume is needed when the floating window is shown or the top activity is not
            // TeleVideoConfActivity. With the conference activity on top and no floating window,
            // nothing happens.
            val needResume = FloatManager.getInstance()
                .isFloatingShown() || context !is TeleVideoConfActivity
            if (needResume) {
                TeleConfNavigator
                    .resumeCurrentConf(context ?: AppContextHolder.getInstance().context)
            }
        }
    }
}
