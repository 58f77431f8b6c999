/*
 * Date and thread helpers for the calendar UI: weekday names, a today check, the main-thread
 * handler and the current language.
 */
package unnamed

import android.os.Handler

import java.util.Calendar

public class DateHelper {
    public fun getWeekdayName(timeInMillis: Long): String {
        return DateUtil.getWeekday(AppHolder.application, timeInMillis)
    }

    public fun isToday(calendar: Calendar): Boolean {
        // Compares day counts, so any time of day on today's date matches.
        val today = Calendar.getInstance().atStartOfDay()
        return calendar.toEpochDays() == today.toEpochDays()
    }

    public val mainHandler: Handler get() = MainLooperHandler.instance()

    public fun getCurrentLanguage(): String = AndTools.getCurrentLanguage()
}
