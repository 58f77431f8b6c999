/*
 * Returns the paired month event's end time; the integer is ignored.
 */
package unnamed

import java.util.Calendar

internal object CalendarEndMapper :
    (Pair<MonthEvent, Int>) -> Calendar {

    override fun invoke(pair: Pair<MonthEvent, Int>): Calendar {
        // Throws NullPointerException when endTime is null.
        return pair.first.endTime!!
    }

}
