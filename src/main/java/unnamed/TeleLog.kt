package unnamed

/**
 * Log of the conference screens, handed to the app's logger.
 */
object TeleLog {
    @JvmStatic
    fun info(tag: String, msg: String) {
        Logger.info(tag, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        Logger.info(tag, msg)
    }
}
