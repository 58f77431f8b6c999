/*
 * Indexes month event chips by the millisecond start of each day they cover, and tracks the widest
 * time span requested so far. replaceAll rebuilds the index, and getChipsForDates concatenates the
 * chips of the given days in list order. isInRange and expandRange manage the span bounds. The map
 * and its per-day lists are concurrent types; replaceAll is run on the loader's worker thread,
 * while the two bound fields are plain vars.
 */
package unnamed

import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.Pair

class MonthEventChipsCache {
    private val chipsByDay: ConcurrentHashMap<Long, CopyOnWriteArrayList<MonthEventChip>> =
        ConcurrentHashMap()
    /**
     * Starting at MAX and MIN means isInRange is false for any span until expandRange has been
     * called.
     */
    private var minTimeMillis = Long.MAX_VALUE
    private var maxTimeMillis = Long.MIN_VALUE

    public fun getChipsForDates(dateRange: List<Calendar>): List<MonthEventChip> {
        val chips: MutableList<MonthEventChip> = ArrayList()
        for (calendar in dateRange) {
            val dayStart = calendar.atStartOfDay().timeInMillis
            // A chip covering several days is added once for each of those days in the range.
            chips.addAll(chipsByDay[dayStart] ?: emptyList<MonthEventChip>())
        }
        return chips
    }

    /** Keeps each chip under every day its event covers, in place of the chips held before. */
    public fun replaceAll(chips: List<MonthEventChip>) {
        chipsByDay.clear()
        for (chip in chips) {
            // Chips with no event or no start time are skipped. A missing end counts as the start.
            val start = chip.event?.startTime ?: continue
            val end = chip.event?.endTime ?: start
            val day = start.atStartOfDay()
            // The do-while always records the start day. Example: start Mon 15:00, end Wed 09:00
            // records Mon, Tue and Wed, then stops at Thu 00:00. An end of exactly Wed 00:00
            // records only Mon and Tue.
            do {
                chipsByDay.getOrPut(day.timeInMillis) { CopyOnWriteArrayList() }.add(chip)
                day.add(Calendar.DAY_OF_MONTH, 1)
            } while (day.timeInMillis < end.timeInMillis)
        }
    }

    public fun isInRange(startTime: Long, endTime: Long): Boolean {
        return startTime >= minTimeMillis && endTime <= maxTimeMillis
    }

    /**
     * Bounds only widen, never shrink. The returned pair holds fresh Calendar instances set to the
     * new bounds.
     */
    public fun expandRange(startTime: Long, endTime: Long): Pair<Calendar, Calendar> {
        if (minTimeMillis > startTime) {
            minTimeMillis = startTime
        }
        if (maxTimeMillis < endTime) {
            maxTimeMillis = endTime
        }
        return Pair(
            Calendar.getInstance().apply { timeInMillis = minTimeMillis },
            Calendar.getInstance().apply { timeInMillis = maxTimeMillis }
        )
    }
}
