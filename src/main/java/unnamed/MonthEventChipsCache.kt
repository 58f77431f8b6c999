package unnamed

import java.util.Calendar
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.Pair

class MonthEventChipsCache {
    private val chipsByDay: ConcurrentHashMap<Long, CopyOnWriteArrayList<MonthEventChip>> =
        ConcurrentHashMap()
    /**
     * Starts inverted, so isInRange is false for any ordinary range until expandRange is called.
     */
    private var minTimeMillis = Long.MAX_VALUE
    private var maxTimeMillis = Long.MIN_VALUE

    public fun getChipsForDates(dateRange: List<Calendar>): List<MonthEventChip> {
        val chips: MutableList<MonthEventChip> = ArrayList()
        for (calendar in dateRange) {
            // Chips are keyed by start-of-day millis, so every lookup must normalize the same way.
            val dayStart = calendar.atStartOfDay().timeInMillis
            chips.addAll(chipsByDay[dayStart] ?: emptyList<MonthEventChip>())
        }
        return chips
    }

    public fun isInRange(startTime: Long, endTime: Long): Boolean {
        return startTime >= minTimeMillis && endTime <= maxTimeMillis
    }

    /**
     * Only ever grows the window. E.g. [10, 20] then [5, 15] gives [5, 20]. Returns new Calendars
     * for the merged bounds.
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
