package unnamed

/**
 * Value holding live licence flags; only enableUrlPublic is readable from outside.
 */
data class LiveLicense(
	@JvmField val enableUrlPublic: Boolean,
	private val enableConfHighResolution: Boolean,
	private val enableLiveHighResolution: Boolean,
)
