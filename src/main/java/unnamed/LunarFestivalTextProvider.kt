/*
 * Picks the short label shown under a calendar date from its lunar festival info. The order of
 * priority is festival, solar term, holiday, then lunar day, and the label is empty when lunar
 * display is off.
 */
package unnamed

import android.text.TextUtils
import java.util.Calendar

class LunarFestivalTextProvider : CalendarTextProvider() {
    override fun getDateText(calendar: Calendar): String {
        val calendarDate = CalendarDate.fromCalendar(calendar)
        val lunarFestivalInfo = LunarFestivalManager.getInstance().getFestivalInfo(calendarDate)
        return if (isEnabled) {
            // The first non-empty field wins; if every field is empty, the label is an empty
            // string.
            when  {
                !TextUtils.isEmpty(lunarFestivalInfo.getFestival()) -> lunarFestivalInfo.getFestival()
                !TextUtils.isEmpty(lunarFestivalInfo.getSolarTerm()) -> lunarFestivalInfo.getSolarTerm()
                !TextUtils.isEmpty(lunarFestivalInfo.getHoliday()) -> lunarFestivalInfo.getHoliday()
                !TextUtils.isEmpty(lunarFestivalInfo.getLunarDay()) -> lunarFestivalInfo.getLunarDay()
                else -> ""
            }
        } else {
            ""
        }
    }

    override val isEnabled: Boolean get() {
        // Both the lunar-calendar switch and the show-lunar switch must be on.
        if (!CalendarFeatureSwitch.isLunarCalendarEnabled()) {
            return false
        }
        return CalendarFeatureSwitch.isShowLunarEnabled()
    }
}
