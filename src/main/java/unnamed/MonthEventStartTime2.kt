package unnamed

import java.util.Calendar

/**
 * Selects an event's start time.
 */
internal object MonthEventStartTime2 : (MonthEvent) -> Calendar? {
    /**
     * Same selection as MonthEventStartTime; null when no start time.
     */
    override fun invoke(it: MonthEvent): Calendar? = it.startTime
}
