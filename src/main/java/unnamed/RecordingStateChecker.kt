package unnamed

/**
 * Tells whether a list row may be opened here: a task that another client (not this app's
 * client type 5) is still recording (status 0 or 1) may not.
 */
class RecordingStateChecker {
    companion object {
        @JvmStatic
        fun isOtherClientRecording(status: Int?, clientType: Int?): Boolean {
            return !((status == 0 || status == 1) && clientType != null && clientType != 5)
        }
    }
}
