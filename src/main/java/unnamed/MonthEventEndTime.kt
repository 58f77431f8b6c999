package unnamed

import java.util.Calendar

/**
 * Selects an event's end time.
 */
internal object MonthEventEndTime : (MonthEvent) -> Calendar? {
    /**
     * Returns null when the event has no end time.
     */
    override fun invoke(it: MonthEvent): Calendar? {
        return it.endTime
    }

}
