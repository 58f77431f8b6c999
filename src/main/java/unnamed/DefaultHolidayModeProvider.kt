/*
 * Maps a day to a holiday mode by looking its date up in the year holiday arrangement manager and
 * turning rest and work arrangements into the matching UI values.
 */
package unnamed

import com.alibaba.android.calendar.data.`object`.HOLIDAY_MODE
import com.alibaba.android.calendarui.widget.base.HolidayModeEnum
import java.util.Calendar

class DefaultHolidayModeProvider : HolidayModeProvider() {

    override fun getHolidayMode(day: Calendar): HolidayModeEnum {
        val holidayArrangementManager = YearHolidayArrangementManager.getInstance()
        val holidayArrangementObject = holidayArrangementManager.getHolidayMode(CalendarDate.fromCalendar(day))
        // Any value other than REST or WORK, including an unexpected one, falls to NONE.
        return when (holidayArrangementObject) {
            HOLIDAY_MODE.REST -> {
                HolidayModeEnum.REST
            }
            HOLIDAY_MODE.WORK -> {
                HolidayModeEnum.WORK
            }
            else -> {
                HolidayModeEnum.NONE
            }
        }
    }
}
