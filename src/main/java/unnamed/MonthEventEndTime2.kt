package unnamed

import java.util.Calendar

/**
 * Selects an event's end time.
 */
internal object MonthEventEndTime2 : (MonthEvent) -> Calendar? {
    /**
     * Same selection as MonthEventEndTime; null when no end time.
     */
    override fun invoke(it: MonthEvent): Calendar? = it.endTime
}
