/*
 * Writes group tag lookup logs through ImLogger.logInfo under the given tag.
 */
package unnamed

/** Logs of the group tags' lookups. */
class GroupTagLogger {
    companion object {
        /**
         * Parts join with no separator; a null part appears as the text "null".
         */
        fun log(tag: String, vararg parts: String?) {
            ImLogger.logInfo(tag, parts.joinToString(""))
        }

        fun logInfo(tag: String, message: String) {
            ImLogger.logInfo(tag, message)
        }
    }
}
