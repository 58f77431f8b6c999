/*
 * Supplies calendar header settings: when the cross-day switch is on, multi-day events over 24
 * hours join all-day ones in the header, and overflow counts use a localized format.
 */
package unnamed

import com.alibaba.android.calendarui.widget.base.HeaderEventEnum

class DefaultHeaderProvider : CalendarUIHelper() {

    override val headerEventType: HeaderEventEnum get() {
        return if (CrossDaySwitch.isEnabled()) {
            HeaderEventEnum.AllDayAndMultiDayOver24Hour
        } else {
            HeaderEventEnum.AllDay
        }
    }

    override fun getEventsCountText(count: Int): String {
        val format = ContextUtils.getString(AppResources.string.dt_calendar_more_item_AT)
        return String.format(format, count)
    }
}
