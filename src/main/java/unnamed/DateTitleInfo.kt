/*
 * Provides date header entries. The title is computed from the timestamp against the current
 * clock. The given text serves as both the data and the id. Subtitle, end time and status are
 * fixed values.
 */
package unnamed

import com.alibaba.android.teleplugin.home.video.entity.AvScheduleListItemType
import com.alibaba.doraemon.performance.CalendarProxy

import java.util.Calendar

class DateTitleInfo(private val dateTitleText: String, private val dateTitleTime: Long?) : AvScheduleInfo() {

    // Date of the start time followed by "today", "tomorrow" or a day label
    override fun getTitle(): String? {
        // A null time becomes 0 and passes the check below; only a negative time gives an empty
        // title.
        val time = dateTitleTime ?: 0L
        if (time >= 0L) {
            val now = ActivityUtils.getCurrentTimeMillis()
            // One calendar is reused: it is read first at now, then at the next day, then at the
            // target time.
            val calendar = CalendarProxy.getCalendar()
            calendar.timeInMillis = now
            val nowYear = calendar.get(Calendar.YEAR)
            val nowMonth = calendar.get(Calendar.MONTH)
            val nowDay = calendar.get(Calendar.DAY_OF_MONTH)
            // Adding a day rolls over month and year, so on the last day of a year tomorrowYear is
            // nowYear plus one.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            val tomorrowYear = calendar.get(Calendar.YEAR)
            val tomorrowMonth = calendar.get(Calendar.MONTH)
            val tomorrowDay = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.timeInMillis = time
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val result = StringBuilder()
            // The year appears only when it differs from the current year.
            if (nowYear != year) {
                result.append(DateFormatUtils.formatDateWithYear(time))
            } else {
                result.append(DateFormatUtils.formatDateWithoutYear(time))
            }
            result.append(" ")
            // All three fields must match, so the same day of the month in another month or year
            // falls through to the next checks.
            if (day == nowDay && nowMonth == month && nowYear == year) {
                result.append(ResourceUtils.getString(CalendarResources.string.calendar_today))
            } else if (day == tomorrowDay && tomorrowMonth == month && tomorrowYear == year) {
                result.append(ResourceUtils.getString(CalendarResources.string.calendar_tomorrow))
            } else {
                result.append(DateFormatUtils.formatDayOfWeek(time))
            }
            return result.toString()
        }
        return ""
    }

    override fun getSubtitle(): String? {
        return ""
    }

    override fun getStartTime(): Long? {
        return dateTitleTime
    }

    override fun getEndTime(): Long? {
        return 0
    }

    override fun getStatus(): Int {
        return 0
    }

    override fun getData(): Any? {
        return dateTitleText
    }

    /**
     * The header text is the id, so two headers with the same text share an id.
     */
    override fun getId(): String {
        return dateTitleText
    }

    override fun getItemType(): AvScheduleListItemType {
        return AvScheduleListItemType.DATE_TITLE
    }

}
