/*
 * Default calendar text hook: empty text for every date, and disabled.
 */
package unnamed

import java.util.Calendar

public open class CalendarTextProvider {

    public open fun getDateText(date: Calendar): String {
        return ""
    }

    public open val isEnabled: Boolean get() = false
}
