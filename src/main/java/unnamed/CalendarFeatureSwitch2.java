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
}
