package unnamed

/**
 * The local-extension flags of the meeting's guides, counted to keep more than two guides from
 * opening.
 */
object GuideFlagKeys {
    @JvmField
    val keys: List<String> = ConfExtensionKeys.RECORD_GUIDE_KEYS
}
