/*
 * Forwards tracking parameters to the calendar logger's report log with its flag set.
 */
package unnamed

class ReportLogProvider : Tracker() {
    override fun track(vararg params: String) {
        CalendarLogger.reportLog(true, *params)
    }
}
