package unnamed

/** Trace logs of the IM module. */
class ImTraceLog {
    companion object {
        fun log(tag: String, vararg parts: String?) {
            ImLogger.logInfo(tag, parts.joinToString(""))
        }
    }
}
