/*
 * Builds and memoizes, per year and month, the 42 consecutive days of a six-week grid for that
 * month, and gives the grid's first and last day. The month is a Calendar.MONTH value and is
 * passed straight to Calendar.set. The cache is a plain nested HashMap filled on the first request
 * for each month.
 */
package unnamed

import java.util.Calendar

import kotlin.Pair

class MonthEventRangeCache {
    /**
     * Fixed to Sunday. Nothing here changes it, so every grid starts on a Sunday.
     */
    private var firstDayOfWeek = Calendar.SUNDAY
    private val monthDataCache: MutableMap<Int, MutableMap<Int, List<Calendar>>> = HashMap()

    public fun getMonthRange(year: Int, month: Int): Pair<Calendar, Calendar>? {
        val calendars = getMonthDays(year, month)
        return if (calendars.isEmpty()) {
            null
        } else {
            // buildMonthDays always returns 42 days, so the pair spans the whole six-week grid.
            Pair(calendars[0], calendars[calendars.size - 1])
        }
    }

    public fun getMonthDays(year: Int, month: Int): List<Calendar> {
        var monthList = monthDataCache[year]
        if (monthList == null) {
            monthList = HashMap()
            monthDataCache[year] = monthList
        }
        var dayList = monthList[month]
        if (dayList == null) {
            dayList = buildMonthDays(year, month)
            monthList[month] = dayList
        }
        return dayList
    }

    private fun buildMonthDays(year: Int, month: Int): List<Calendar> {
        val dateList = ArrayList<Calendar>()
        val date = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DAY_OF_MONTH, 1)
            // Moves to the day before the first grid day. Example: with Sunday first and the 1st
            // on a Wednesday (4), the shift is 1-1-4 = -4, giving the previous Saturday. A 1st on
            // Sunday gives -1.
            add(Calendar.DAY_OF_WEEK, firstDayOfWeek - 1 - this[Calendar.DAY_OF_WEEK])
        }

        for (i in 1..42) {
            val day = date.copy()
            // Adding i from 1 makes the first entry the grid's opening day. Calendar leniency
            // rolls overflowing days into later months. Each day keeps the current time of day
            // from getInstance.
            day[Calendar.DAY_OF_MONTH] = date[Calendar.DAY_OF_MONTH] + i
            dateList.add(day)
        }
        return dateList
    }
}
