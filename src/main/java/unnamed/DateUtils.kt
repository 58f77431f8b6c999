package unnamed

/** Dates of the meetings home list. */
object DateUtils {
    object Formatter {
        /** The day of millis, as 2024-05-01. */
        fun format(millis: Long): String = TimeFormatUtils.formatDate(millis)
    }
}
