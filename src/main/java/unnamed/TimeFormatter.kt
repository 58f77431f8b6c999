package unnamed

/** Formats a recorded duration in milliseconds as "mm:ss", or "HH:mm:ss" from an hour on. */
object TimeFormatter {
    @JvmStatic
    fun formatDuration(durationMs: Long): String {
        val seconds = durationMs / 1000
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val rest = seconds % 60
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, rest)
        } else {
            String.format("%02d:%02d", minutes, rest)
        }
    }

    /** A time of day as "HH:mm". */
    @JvmStatic
    fun format(timeMillis: Long): String =
        java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(java.util.Date(timeMillis))
}
