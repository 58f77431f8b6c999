/*
 * A handler callback that asks the record server service for a heartbeat on message 100. It
 * returns false, so the handler still runs its own handling.
 */
package unnamed

import android.os.Handler
import android.os.Message

object HeartBeatCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        // 心跳消息
        if (msg.what == 100) {
            FlashMinutesServiceAccessor.obtainRecordServerService().heartBeat()
        }
        return false
    }
}
