/*
 * Sends log lines to a LogService looked up from BundleServiceManager on first use. Each method
 * joins its string arguments into one message and logs it with an empty tag. Nothing is logged
 * while no LogService is registered, and the lookup is retried on later calls.
 */
package unnamed

import com.alibaba.android.dingtalk.extension.service.LogService

object BundleLog {
    private var logService: LogService? = null

    private fun getLogService(): LogService? {
        if (logService == null) {
            logService = BundleServiceManager.getInstance().getService(LogService::class.java)
        }
        return logService
    }

    @JvmStatic
    fun error(vararg info: String) {
        val logInfo: String = info.joinToString("")

        getLogService()?.error("", logInfo)
    }

    @JvmStatic
    fun errorWithCause(e: Throwable, vararg info: String) {
        // The message becomes the joined text, a space, the exception's simple class name, '@' and
        // its message.
        val logInfo = info.fold("") { message, s -> "$message$s" }.plus(" ")
            .plus(e.javaClass.simpleName).plus("@").plus(e.message)

        getLogService()?.error("", logInfo)
    }

    @JvmStatic
    fun info(vararg info: String) {
        val logInfo: String = info.joinToString("")
        return getLogService()?.info("", logInfo) ?: Unit
    }
}
