/*
 * Returns the paired month event's start time; the integer is ignored.
 */
package unnamed

import java.util.Calendar

internal object CalendarStartMapper :
    (Pair<MonthEvent, Int>) -> Calendar {

    override fun invoke(pair: Pair<MonthEvent, Int>): Calendar {
        // Throws NullPointerException when startTime is null.
        return pair.first.startTime!!
    }

}
