package unnamed

/**
 * Immutable value holding a display mode, an optional grid count and the members shown.
 */
data class LiveLayoutSettings(
	val displayMode: String,
	val gridCount: Int?,
	val users: List<DisplayMember>,
)
