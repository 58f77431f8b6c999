/*
 * Records calendar user actions as fixed event names written to the Android info log under the tag
 * CalendarTracker. Every public method hands one name to the private track method, and some pick
 * or build that name from their arguments. The names group by prefix: widget_ for the home-screen
 * widget, event_delete for deletions, popwindow_ for floating windows, setting_ for the settings
 * page, schedule_ for the schedule page, and a _shown suffix for popups by mode.
 */
package unnamed;

import android.util.Log;

/** User-track events of the calendar. */
public final class CalendarTracker {
    private CalendarTracker() {
    }

    /**
     * Writes one info line per call; nothing is batched or counted here.
     */
    private static void track(String event) {
        Log.i("CalendarTracker", event);
    }

    public static void onWidgetEnabled() {
        track("widget_enabled");
    }

    public static void onWidgetDisabled() {
        track("widget_disabled");
    }

    public static void onClickViewAll() {
        track("widget_click_view_all");
    }

    public static void onClickEvent() {
        track("widget_click_event");
    }

    public static void onClickRefresh() {
        track("widget_click_refresh");
    }

    public static void trackWeatherDetailClick() {
        track("weather_detail_click");
    }

    public static void trackDelete() {
        track("event_delete");
    }

    public static void trackDeleteSystemEvent() {
        track("event_delete_system");
    }

    public static void trackDeleteDingMeeting() {
        track("event_delete_ding_meeting");
    }

    public static void trackDeleteSchedule() {
        track("event_delete_schedule");
    }

    /**
     * repeat picks the series variant: true logs event_delete_calendar_repeat and false logs
     * event_delete_calendar.
     */
    public static void trackDeleteCalendarEvent(boolean repeat) {
        track(repeat ? "event_delete_calendar_repeat" : "event_delete_calendar");
    }

    public static void trackDeleteConference() {
        track("event_delete_conference");
    }

    public static void trackDeleteLive() {
        track("event_delete_live");
    }

    public static void trackDeleteVideoConference() {
        track("event_delete_video_conference");
    }

    public static void trackNewCalendarShown() {
        track("popwindow_calendar_new_show");
    }

    public static void trackCalendarChangeShown() {
        track("popwindow_calendar_change_show");
    }

    /**
     * This no-argument overload logs the bare remind-later event; the two methods below add the
     * chosen snooze to the name.
     */
    public static void track() {
        track("popwindow_calendar_remind_later");
    }

    /**
     * The minutes text is appended as it is, so "10" gives popwindow_calendar_remind_later_10 and
     * null gives popwindow_calendar_remind_later_null.
     */
    public static void trackRemindLater(String minutes) {
        track("popwindow_calendar_remind_later_" + minutes);
    }

    /**
     * fromWindow picks the prefix. For 15, true gives popwindow_calendar_remind_later_minutes_15
     * and false gives calendar_remind_later_minutes_15.
     */
    public static void trackRemindLaterMinutes(int minutes, boolean fromWindow) {
        track((fromWindow ? "popwindow_calendar_remind_later_minutes_" : "calendar_remind_later_minutes_") + minutes);
    }

    public static void trackSettingPage() {
        track("setting_page_show");
    }

    /**
     * Turning the mail calendar on and turning it off are two separate events rather than one
     * event with a flag.
     */
    public static void trackAlimeiEnabled() {
        track("setting_mail_calendar_on");
    }

    public static void trackAlimeiDisabled() {
        track("setting_mail_calendar_off");
    }

    public static void trackBackToday() {
        track("schedule_back_today");
    }

    public static void trackCreateCalendarClick() {
        track("schedule_create_click");
    }

    public static void trackDiurnalModeEntry() {
        track("schedule_diurnal_mode_entry");
    }

    public static void trackFullMonthModeEntry() {
        track("schedule_full_month_mode_entry");
    }

    public static void trackIndicatorClick() {
        track("schedule_indicator_click");
    }

    public static void trackListModeEntry() {
        track("schedule_list_mode_entry");
    }

    public static void trackShareRiskLiftClick() {
        track("schedule_share_risk_lift_click");
    }

    public static void trackShareRiskSeeMoreClick() {
        track("schedule_share_risk_see_more_click");
    }

    public static void trackShowDrawerClick() {
        track("schedule_show_drawer_click");
    }

    public static void trackSwitchToDiurnal() {
        track("schedule_switch_to_diurnal");
    }

    public static void trackSwitchToMonth() {
        track("schedule_switch_to_month");
    }

    public static void trackSwitchToWeek() {
        track("schedule_switch_to_week");
    }

    public static void trackThreeDiurnalCreateClick() {
        track("schedule_three_diurnal_create_click");
    }

    public static void trackThreeDiurnalModeEntry() {
        track("schedule_three_diurnal_mode_entry");
    }

    public static void trackVerticalFling() {
        track("schedule_vertical_fling");
    }

    /**
     * One event per popup mode; the caller must pick the method that matches the mode, since no
     * mode is passed in.
     */
    public static void trackSystemAlertShown() {
        track("system_alert_shown");
    }

    public static void trackAlertShown() {
        track("alert_popup_shown");
    }

    public static void trackRemindShown() {
        track("remind_popup_shown");
    }

    public static void trackDefaultShown() {
        track("default_popup_shown");
    }
}
