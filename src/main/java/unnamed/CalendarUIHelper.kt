/*
 * Wraps resource lookups, unit conversion and date formatting for the calendar UI. Every method
 * reads AppHolder.application, so the application must be assigned first. Subclasses can override
 * the more-events text and the header event type.
 */
package unnamed

import com.alibaba.android.calendarui.widget.base.HeaderEventEnum

import java.util.Calendar

public open class CalendarUIHelper {

    /**
     * Passes the count as a string argument to the week view's more-events string resource.
     */
    public open fun getEventsCountText(eventsCount: Int): String =
        AppHolder.application.resources.getString(
            R.string.week_view_calendar_week_view_has_more_event_AT,
            eventsCount.toString()
        )

    /**
     * By default the header shows both all-day and multi-day events.
     */
    public open val headerEventType: HeaderEventEnum get() = HeaderEventEnum.AllDayAndMultiDay

    public fun getColor2(colorRes: Int): Int = AppHolder.application.resources.getColor(colorRes)

    public fun formatDate(timeInMillis: Long): String {
        return CalendarDateUtils.format(AppHolder.application, timeInMillis)
    }

    public fun dpToPx(dp: Float): Float {
        return AndTools.dpToPx(AppHolder.application, dp)
    }

    public fun dpToPxInt(dp: Float): Int {
        return AndTools.dpToPxInt(AppHolder.application, dp)
    }

    public fun formatWeekRange(first: Calendar, last: Calendar): String {
        // Delegates to CalendarDateUtils.getWeekRange with the application context and both
        // calendars.
        return CalendarDateUtils.getWeekRange(AppHolder.application, first, last)
    }
}
