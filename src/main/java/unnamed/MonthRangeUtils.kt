/*
 * Computes the millisecond span to fetch for a month. It runs from the first grid day of the
 * previous month to the last grid day of the next month. If either neighbor has no range, it falls
 * back to the month's own grid.
 */
package unnamed

import java.util.Calendar

import kotlin.Pair

internal class MonthRangeUtils {
    companion object {
        fun getMonthRangeMillis(
            year: Int,
            month: Int,
            monthEventRangeCache: MonthEventRangeCache
        ): Pair<Long, Long> {
            // Throws only when the range cache has no range for the month itself.
            val startAndEnd = monthEventRangeCache.getMonthRange(year, month)
                ?: throw RuntimeException("fetch month view data out of range")
            val startCalendar = findStartCalendar(year, month, monthEventRangeCache) ?: startAndEnd.first
            val endCalendar = findEndCalendar(year, month, monthEventRangeCache) ?: startAndEnd.second
            return Pair(startCalendar.timeInMillis, endCalendar.timeInMillis)
        }

        private fun findStartCalendar(
            year: Int,
            month: Int,
            monthEventRangeCache: MonthEventRangeCache
        ): Calendar? {
            // Prefer the previous month's range, then the month itself
            for (offset in 1 downTo 0) {
                // Offset 1 is tried first, so the previous month wins. For month 0 this asks for
                // month -1 of the same year, which Calendar's lenient set treats as the previous
                // December.
                val monthRange = monthEventRangeCache.getMonthRange(year, month - offset)
                if (monthRange != null) {
                    return monthRange.first
                }
            }
            return null
        }

        private fun findEndCalendar(
            year: Int,
            month: Int,
            monthEventRangeCache: MonthEventRangeCache
        ): Calendar? {
            // Prefer the next month's range, then the month itself
            for (offset in 1 downTo 0) {
                // Likewise month 11 + 1 = 12 becomes January of the next year when the grid is
                // built.
                val monthRange = monthEventRangeCache.getMonthRange(year, month + offset)
                if (monthRange != null) {
                    return monthRange.second
                }
            }
            return null
        }
    }
}
