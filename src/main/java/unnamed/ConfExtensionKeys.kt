package unnamed

/**
 * Keys of the session's local extension.
 */
object ConfExtensionKeys {
    /**
     * The flags that guides of a meeting store as "true" once opened; the cloud-record guide is
     * not shown when two of them are set. No guide of this app stores such a flag yet.
     */
    @JvmField
    val RECORD_GUIDE_KEYS: List<String> = emptyList()
}
