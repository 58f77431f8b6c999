package unnamed

import java.util.Calendar

/**
 * Selects an event's start time.
 */
internal object MonthEventStartTime : (MonthEvent) -> Calendar? {
    /**
     * Returns null when the event has no start time.
     */
    override fun invoke(it: MonthEvent): Calendar? {
        return it.startTime
    }

}
