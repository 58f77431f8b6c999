package unnamed

/** Whether a live's uuid names a live: set and not blank. */
object LiveUuidChecker {
    @JvmStatic
    fun isValid(liveUuid: String?): Boolean = !liveUuid.isNullOrBlank()
}
