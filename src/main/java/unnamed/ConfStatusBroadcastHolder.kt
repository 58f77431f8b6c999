package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalkbase.utils.NetWorkStatusManager

/**
 * The meeting, live, phone-call and network listeners shared by all recording tasks in local
 * offline memory mode. They feed one tracker, which tells the shared event service.
 */
class ConfStatusBroadcastHolder {

    companion object {
        private val tracker = ConfStateTracker()
        var receiver: BroadcastReceiver? = null
        var networkListener: NetWorkStatusManager.SimpleNetWorkStatusChangeListener? = null

        class ConfStatusReceiver : BroadcastReceiver() {
            private val delegate = ConfStateTracker.ConfStatusReceiver(tracker)

            override fun onReceive(context: Context, intent: Intent) {
                delegate.onReceive(context, intent)
            }
        }

        /** Listens to the phone once; later posts find the listener in place. */
        object PhoneStateRegistrar : Runnable {
            private val delegate = ConfStateTracker.PhoneStateRegistrar(tracker)

            override fun run() {
                delegate.run()
            }
        }

        class NetworkStatusListener : NetWorkStatusManager.SimpleNetWorkStatusChangeListener() {
            private val delegate = ConfStateTracker.NetworkStatusListener()

            override fun onLwpConnect() {
                delegate.onLwpConnect()
            }

            override fun onLwpDisConnect() {
                delegate.onLwpDisConnect()
            }
        }

        /** Drops the shared listeners; the next subscription registers them again. */
        fun cleanup() {
            receiver?.let {
                LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(it)
            }
            receiver = null
            networkListener?.let { NetWorkStatusManager.getInstance().removeListener(it) }
            networkListener = null
        }
    }
}
