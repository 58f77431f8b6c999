package unnamed;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/** Remote switch: a repeating event's scope is asked in a popup on the page rather than a dialog. */
public final class RepeatConfirmSwitch {
    private RepeatConfirmSwitch() {
    }

    public static boolean isEnabled() {
        return MainModuleInterface.getInstance().getConfigBoolean("calendar", "calendar_repeat_confirm_popup", false);
    }

    /** Closes the calendar floating window of the notification, wherever it waits or shows. */
    public static void cancel(long notificationId) {
        CalendarFloatWindowUtil.showCalendarWindow(String.valueOf(notificationId));
    }
}
