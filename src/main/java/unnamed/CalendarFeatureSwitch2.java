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
}
