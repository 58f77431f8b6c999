/*
 * Holds process-wide singletons in a companion object: the Application, plus default helpers and
 * providers that other classes read through these fields or the matching getters. Each getter
 * returns the field's current value, so assigning a new instance to a var field changes what later
 * callers get.
 */
package unnamed

import android.app.Application

class AppHolder {
    companion object {
        /**
         * lateinit, so it must be assigned before any helper reads resources through it; reading
         * it earlier throws.
         */
        @JvmStatic lateinit var application: Application
        @JvmStatic var helper: CalendarUIHelper = CalendarUIHelper()
        /**
         * Unlike the other helpers, dateHelper is a val and cannot be swapped.
         */
        @JvmStatic val dateHelper: DateHelper = DateHelper()
        @JvmStatic var tracker: Tracker = Tracker()
        @JvmStatic var calendarTextProvider: CalendarTextProvider = CalendarTextProvider()
        @JvmStatic var holidayModeProvider: HolidayModeProvider = HolidayModeProvider()
        @JvmStatic var weatherProvider: WeatherProvider = WeatherProvider()
        @JvmStatic var fontProvider: FontProvider = FontProvider()
        @JvmStatic fun requireApplication(): Application = application
        @JvmStatic fun getHelperInstance(): CalendarUIHelper = helper
        @JvmStatic fun getDateHelperInstance(): DateHelper = dateHelper
        @JvmStatic fun getTrackerInstance(): Tracker = tracker
        @JvmStatic fun getCalendarTextProviderInstance(): CalendarTextProvider = calendarTextProvider
        @JvmStatic fun getHolidayModeProviderInstance(): HolidayModeProvider = holidayModeProvider
        @JvmStatic fun getWeatherProviderInstance(): WeatherProvider = weatherProvider
    }
}
