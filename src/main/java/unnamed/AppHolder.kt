package unnamed

import android.app.Application

class AppHolder {
    companion object {
        /**
         * Must be assigned before any helper below reads resources; earlier access throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: Application
        var helper: CalendarUIHelper = CalendarUIHelper()
        val dateHelper: DateHelper = DateHelper()
        var tracker: Tracker = Tracker()
        var calendarTextProvider: CalendarTextProvider = CalendarTextProvider()
        var holidayModeProvider: HolidayModeProvider = HolidayModeProvider()
        var weatherProvider: WeatherProvider = WeatherProvider()
        var fontProvider: FontProvider = FontProvider()
    }
}
