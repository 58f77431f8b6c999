package unnamed

/** Requests of the minutes pages waiting for an answer, by key; cleared when the detail page closes. */
class PendingStore private constructor() {
    val cache: MutableMap<String, Any?> = java.util.concurrent.ConcurrentHashMap()

    companion object {
        object Holder {
            private val instance = PendingStore()

            fun getInstance(): PendingStore = instance
        }
    }
}
