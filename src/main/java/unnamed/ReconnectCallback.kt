/*
 * A handler callback that runs the strategy's reconnect action when message 1, queued by
 * ReconnectStrategy.reconnect, fires. It returns false so the handler still handles the message.
 */
package unnamed

import android.os.Handler
import android.os.Message

class ReconnectCallback(private val strategy: ReconnectStrategy) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        val m = msg.what
        // 重连消息
        if (m == 1) {
            strategy.reconnectInterface.doAction()
            FlashMinutesLogger.log("OfflineFlashMinutesReconnectStrategy", "[initHandler] : doAction")
        }
        return false
    }
}
