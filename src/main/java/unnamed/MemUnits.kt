package unnamed

object MemUnits {
    /** A heap growth rate in percent of the max heap between two checks, kept within 1..100. */
    object IncreaseRate {
        fun toRate(percent: Int): Int = percent.coerceIn(1, 100)
    }
}
