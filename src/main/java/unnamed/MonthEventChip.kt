package unnamed

/**
 * Wraps a month event for display. event is exposed to Java as a plain field.
 */
data class MonthEventChip(
    @JvmField var event: MonthEvent? = null,
    private var originalEvent: MonthEvent? = null
)
