/*
 * Works out whether a conference, classroom, live session or phone call is blocking recording, and
 * reports the result as an event to the offline minutes event service. A re-check is triggered by
 * a local broadcast receiver for conference and live status, and by a call-state listener. A
 * network listener sends link events straight to the event service instead. registerListener must
 * run before any of these fire, and unRegisterListener takes the receiver and call listener down
 * again. The fields hold the registrations between those two calls.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalk.classroom.base.ClassroomInterface
import com.alibaba.android.dingtalk.livebase.LiveInterface
import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode
import com.alibaba.android.mozisdk.conf.IConfSession.ConfState
import com.alibaba.dingtalk.telebase.TelConfInterface

class ConfStateTracker {
    private var receiver: BroadcastReceiver? = null
    private var phoneStateListener: PhoneStateListener? = null
    /**
     * Fetched lazily on the main thread by PhoneStateRegistrar and kept after unRegisterListener;
     * while it is null, handleStatusIntent treats the phone as idle.
     */
    private var telephonyManager: TelephonyManager? = null
    private var networkListener: NetWorkStatusManager.SimpleNetWorkStatusChangeListener? = null

    /**
     * Calling this again does not add a second receiver, because registration only happens while
     * the field is null; the network listener is replaced on each call, with the old one removed
     * first so listeners do not pile up in NetWorkStatusManager.
     */
    fun registerListener() {
        if (receiver == null) {
            receiver = ConfStatusReceiver(this)
            val intentFilter = IntentFilter().apply {
                addAction("com.alibaba.android.rimet.teleconf.status")
                addAction("com.alibaba.android.rimet.live.status")
            }
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(receiver!!, intentFilter)
        }
        // Call-state setup is posted to the main thread, so telephonyManager and
        // phoneStateListener are filled in later, not by the time this method returns.
        MainThreadHandler.getInstance().post(PhoneStateRegistrar(this))
        networkListener?.let { NetWorkStatusManager.getInstance().removeListener(it) }
        networkListener = NetworkStatusListener()
        NetWorkStatusManager.getInstance().addListener(networkListener)
    }

    /**
     * Priority order: conference, classroom or live wins over a call, and a call wins over idle.
     * For example, a broadcast whose tele_conf_status is neither Init nor Ended, arriving while a
     * call rings, yields STATUS_CONF_ING, not STATUS_TELE_ING. When idle,
     * FlashMinutesConfig.isNotifyBeforeState picks STATUS_RECORD_RESUME over STATUS_OK.
     */
    internal fun handleStatusIntent(intent: Intent?) {
        try {
            val teleConfInterface = TelConfInterface.getInterfaceImpl()
            var bConfing = teleConfInterface.isInConference()
            val bClassroom = ClassroomInterface.getInstance().isInClassroom()
            val bLiving = LiveInterface.getInterfaceImpl().isLiving()
            val isCallIng = telephonyManager != null && telephonyManager!!.callState != TelephonyManager.CALL_STATE_IDLE
            // A null intent, as sent by the call-state callbacks, leaves bConfing as
            // TelConfInterface reports it; a broadcast can only raise it to true, never clear it.
            intent?.let {
                val mCurrentStatus = it.getIntExtra("tele_conf_status", 0)
                if (mCurrentStatus != ConfState.Init.ordinal && mCurrentStatus != ConfState.Ended.ordinal) {
                    bConfing = true
                }
            }
            if (bConfing || bClassroom || bLiving) {
                //会议中
                OfflineFlashMinutesServices.obtainEventService().notifyEvent(
                        OfflineFlashMinutesEventCode.STATUS_CONF_ING)
            } else if (isCallIng) {
                OfflineFlashMinutesServices.obtainEventService().notifyEvent(
                        OfflineFlashMinutesEventCode.STATUS_TELE_ING)
            } else {
                if (FlashMinutesConfig.isNotifyBeforeState()) {
                    OfflineFlashMinutesServices.obtainEventService().notifyEvent(
                            OfflineFlashMinutesEventCode.STATUS_RECORD_RESUME)
                } else {
                    OfflineFlashMinutesServices.obtainEventService().notifyEvent(OfflineFlashMinutesEventCode.STATUS_OK)
                }
            }
        } catch (e: Exception) {
            // Any failure in the status lookups is logged and no event is sent, so the event
            // service keeps whatever state it already had.
            FlashMinutesLogger.log("OfflineFlashMinutesExceptionProcesser", e.message)
        }
    }

    /**
     * Undoes registerListener. The receiver is unregistered and cleared, and the call listener is
     * switched to LISTEN_NONE and dropped, so a later registerListener builds a fresh one.
     * telephonyManager is kept for reuse.
     */
    fun unRegisterListener() {
        receiver?.let { rvr ->
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(rvr)
        }
        receiver = null
        telephonyManager?.let { manager ->
            phoneStateListener?.let { psl ->
                manager.listen(psl, PhoneStateListener.LISTEN_NONE)
            }
        }
        phoneStateListener = null
        NetWorkStatusManager.getInstance().removeListener(networkListener)
    }

    /**
     * Both accepted actions lead to the same full re-check; any other action is ignored.
     */
    class ConfStatusReceiver(private val tracker: ConfStateTracker) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.alibaba.android.rimet.teleconf.status" == action) {
                tracker.handleStatusIntent(intent)
            } else if ("com.alibaba.android.rimet.live.status" == action) {
                tracker.handleStatusIntent(intent)
            }
        }
    }
    /**
     * Only onLwpConnect and onLwpDisConnect produce events, STATUS_NETWORK_RESUME and
     * STATUS_NETWORK_ERROR; the other callbacks do nothing.
     */
    class NetworkStatusListener : NetWorkStatusManager.SimpleNetWorkStatusChangeListener() {
        override fun onNetworkAvailable() {

        }

        override fun onNetworkFail() {

        }

        override fun onLwpConnect() {
            OfflineFlashMinutesServices.obtainEventService().notifyEvent(OfflineFlashMinutesEventCode.STATUS_NETWORK_RESUME)
        }

        override fun onLwpConnecting() {

        }

        override fun onLwpDisConnect() {
            OfflineFlashMinutesServices.obtainEventService().notifyEvent(OfflineFlashMinutesEventCode.STATUS_NETWORK_ERROR)
        }
    }
    /**
     * Runs on the main thread, posted by registerListener. The listener is created only while the
     * field is null, so repeated posts do not add duplicate call-state registrations.
     */
    class PhoneStateRegistrar(private val tracker: ConfStateTracker) : Runnable {

        override fun run() {
            if (tracker.telephonyManager == null) {
                tracker.telephonyManager = AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            }
            if (tracker.phoneStateListener == null) {
                tracker.phoneStateListener = object : PhoneStateListener() {
                    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                        when (state) {
                            // Ringing and off-hook re-check with a null intent, so the telephony
                            // call state decides the event unless a conference, classroom or live
                            // session is active.
                            TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK -> tracker.handleStatusIntent(null)
                            // Idle also re-checks the full state, so conference state and the
                            // resume setting are respected.
                            TelephonyManager.CALL_STATE_IDLE -> tracker.handleStatusIntent(null)
                        }
                    }
                }
                tracker.telephonyManager?.listen(tracker.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            }
        }
    }
}
