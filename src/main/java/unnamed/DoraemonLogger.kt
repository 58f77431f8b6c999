/*
 * Passes non-empty messages, with their origin, to Logger3 in every running mode; null or empty
 * messages return before any logging call.
 */
package unnamed

import com.alibaba.doraemon.Doraemon

object DoraemonLogger {

    @JvmStatic
    fun logIfNotEmpty(logOrigin: String?, message: String?) {
        if (message.isNullOrEmpty()) {
            return
        }

        logDebug(logOrigin, message)
    }

    private fun logDebug(logOrigin: String?, message: String) {
        logInfo(logOrigin, message)

        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
        }
    }

    private fun logInfo(logOrigin: String?, message: String) {
        Logger3.log(logOrigin, message)
    }
}
