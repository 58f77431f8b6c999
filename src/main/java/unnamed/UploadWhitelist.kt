package unnamed

/**
 * Dump reasons whose full heap dump is worth uploading: the Java heap ones. A dump taken for too
 * many fds or threads does not show their cause.
 */
object UploadWhitelist {
    private val reasons = setOf(OomMonitorTask.REASON_JAVA_HEAP, OomMonitorTask.REASON_JAVA_INCREASE)

    fun isWhitelisted(reason: String) = reason in reasons
}
