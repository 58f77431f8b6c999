package unnamed

import java.util.Calendar

/**
 * Whole days between 1970-01-01T00:00Z and the start of this calendar's day
 */
fun Calendar.toEpochDays() =
        (this.atStartOfDay().timeInMillis / (24 * 60 * 60 * 1000)).toInt()

/**
 * Zeroes the clock fields on a copy, in the calendar's own time zone. The receiver and its date
 * fields are left unchanged.
 */
private fun Calendar.withTimeAtStartOfPeriod(): Calendar = copy().apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

fun Calendar.atStartOfDay(): Calendar = withTimeAtStartOfPeriod()

/**
 * clone() returns a separate Calendar with the same time and zone, so changes to it do not touch
 * the receiver.
 */
fun Calendar.copy(): Calendar = clone() as Calendar
