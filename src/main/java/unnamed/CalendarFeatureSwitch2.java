package unnamed;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/** The calendar's remote feature switches of the event actions. */
public final class CalendarFeatureSwitch2 {
    private CalendarFeatureSwitch2() {
    }

    private static boolean config(String key, boolean defaultValue) {
        return MainModuleInterface.getInstance().getConfigBoolean("calendar", key, defaultValue);
    }

    /** Event changes go through the calendar SDK rather than the data loader. */
    public static boolean useCalendarSdk() {
        return config("calendar_use_sdk", false);
    }

    /** A repeating event's response applies to this occurrence without asking. */
    public static boolean skipRepeatConfirm() {
        return config("calendar_skip_repeat_confirm", false);
    }

    /** Cancelling asks whether to notify the participants. */
    public static boolean isCancelNotifyOptionEnabled() {
        return config("calendar_cancel_notify_option", true);
    }

    /** A reject is sent at once, without asking for a reason. */
    public static boolean isQuickRejectEnabled() {
        return config("calendar_quick_reject", false);
    }

    /** Cancelling a repeating event offers all its occurrences. */
    public static boolean isCancelAllScopeEnabled() {
        return config("calendar_cancel_all_scope", true);
    }

    /** A video meeting's window is titled as an event rather than as a meeting. */
    public static boolean isConferenceEnabled() {
        return config("calendar_float_conference_as_event", false);
    }

    /** The floating window shows the repeat rule. */
    public static boolean isRepeatEnabled() {
        return config("calendar_float_show_repeat", true);
    }

    /** A secret event's hidden fields are marked as such in the window. */
    public static boolean isSecondaryEnabled() {
        return config("calendar_float_secret_fields", true);
    }

    /** A video meeting's room code is shown as a meeting code rather than an invite code. */
    public static boolean isMeetingCodeEnabled() {
        return config("calendar_float_meeting_code", true);
    }

    /** A video meeting's window shows its location too. */
    public static boolean isLocationEnabled() {
        return config("calendar_float_meeting_location", true);
    }

    /** The snooze choices of a reminder: a JSON array of minutes ("0" is when the event starts). */
    public static String getRemindConfig() {
        return MainModuleInterface.getInstance().getConfigString("calendar", "calendar_remind_later_minutes", "[\"0\",\"5\",\"10\",\"15\"]");
    }

    /** The user may read the mail folders, so the mail calendar needs a signed-in mail account. */
    public static boolean isAlibabaUserReadAliMailFolderEnable() {
        return config("calendar_mail_folder_read", false);
    }

    /** The mail calendar comes with the mail account rather than a switch of its own. */
    public static boolean isMailAccountMode() {
        return config("calendar_mail_account_mode", false);
    }

    /** Weather is offered only in the regions where it is supported. */
    public static boolean isWeatherRegionLimited() {
        return config("calendar_weather_region_limited", false);
    }

    public static boolean isAttendanceReminderEnabled() {
        return config("calendar_attendance_reminder", true);
    }

    public static boolean isOtherAccountLoginEnabled() {
        return config("calendar_other_account_login", false);
    }

    public static boolean isAddWidgetEnabled() {
        return config("calendar_add_widget", true);
    }

    /** The cross-day setting is offered. */
    public static boolean isCrossDayEnabled() {
        return config("calendar_cross_day_setting", true);
    }

    public static boolean isForceSyncTipsEnabled() {
        return config("calendar_force_sync_tips", true);
    }

    /** A change of the phone-events setting syncs the events again. */
    public static boolean isSystemEventRefreshEnabled() {
        return config("calendar_system_event_refresh", true);
    }
}
