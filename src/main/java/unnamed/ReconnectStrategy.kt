/*
 * Schedules reconnect messages on handler with growing delays. Once the longest delay has been
 * used, it posts a timeout event instead.
 */
package unnamed

import android.os.Handler
import com.alibaba.dingtalk.flashminutes.offline.event.IOfflineFlashMinutesEventService
import com.alibaba.dingtalk.flashminutes.offline.event.OfflineFlashMinutesEventCode
import com.alibaba.dingtalk.flashminutes.offline.server.heartbeat.IOfflineFlashMinutesReconnect

class ReconnectStrategy(internal val reconnectInterface: IOfflineFlashMinutesReconnect) {
    var handler: Handler? = null
    var delay: Long = 0
    var index = 0
    /**
     * Delays are in seconds and multiplied by 1000 in reconnect. Calls one to nine wait 1, 1, 2,
     * 3, 5, 8, 13, 21 and 34 s. After the ninth call, delay is 34000, equal to timeout, so the
     * tenth call ends reconnecting.
     */
    private var delays: Array<Long> = arrayOf(1, 1, 2, 3, 5, 8, 13, 21, 34)
    private var timeout: Long = 34000

    fun reconnect() {
        if (delay >= timeout) {
            // 重连超时
            handler?.removeCallbacksAndMessages(null)
            FlashMinutesLogger.log("OfflineFlashMinutesReconnectStrategy", "[reconnectFail] : endReconnet")
            IOfflineFlashMinutesEventService.postEvent(
                FlashMinutesServiceAccessor.obtainEventService(),
                OfflineFlashMinutesEventCode.STATUS_RECONNECT_TIME_OUT
            )
            handler = null
            return
        }
        delay = delays[index] * 1000
        index++
        handler?.removeCallbacksAndMessages(null)
        handler?.sendEmptyMessageDelayed(1, delay)
        FlashMinutesLogger.log("OfflineFlashMinutesReconnectStrategy", "[reconnectFail] : reconnectFail")
    }

}
