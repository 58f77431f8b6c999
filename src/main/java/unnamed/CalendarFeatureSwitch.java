/*
 * Keeps the calendar's switches: most are booleans in the private SharedPreferences file named by
 * PREFS, read afresh through prefs() on each call with a default per key; lunar availability comes
 * from the remote module config; and three setters write to the cloud-setting memory cache
 * instead. A getter and its setter are tied only by using the same key string.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

/** The calendar's switches: remote feature switches, and the user's own settings kept on the device. */
public final class CalendarFeatureSwitch {
    private static final String PREFS = "calendar_feature_switch";

    private CalendarFeatureSwitch() {
    }

    private static SharedPreferences prefs() {
        // Fetched on each call; Android keeps one SharedPreferences object per file name, so a
        // value written through apply() is seen by the next read in the same process.
        return ContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The lunar calendar feature, per the remote config. */
    public static boolean isLunarCalendarEnabled() {
        // True is passed as the default, so the feature counts as on when the config gives no
        // value; the user's own display choice is the separate local key read by
        // isShowLunarEnabled.
        return MainModuleInterface.getInstance().getConfigBoolean("calendar", "calendar_lunar_enable", true);
    }

    /** The user's lunar display setting. */
    public static boolean isShowLunarEnabled() {
        return prefs().getBoolean("c_setting_show_lunar_calendar", false);
    }

    /** The user's weather display setting. */
    public static boolean isShowWeatherEnabled() {
        return prefs().getBoolean("c_setting_show_weather", false);
    }

    /** The user's cross-day setting: events over several days shown in the header. */
    public static boolean isCrossDayEnabled() {
        return prefs().getBoolean("c_setting_cross_day", true);
    }

    /**
     * The instance exists only for getFirstDayOfWeek, the one non-static getter; every other
     * member is static.
     */
    private static final CalendarFeatureSwitch INSTANCE = new CalendarFeatureSwitch();

    public static CalendarFeatureSwitch getInstance() {
        return INSTANCE;
    }

    /** The user's first day of the week (a Calendar day of week), Sunday unless set. */
    public int getFirstDayOfWeek() {
        // The value is read as a Calendar day-of-week int (Sunday is 1, Saturday 7); nothing here
        // checks the range of what was stored.
        return prefs().getInt("c_setting_one_week_start_day", java.util.Calendar.SUNDAY);
    }

    private static void save(String key, boolean value) {
        // apply() changes the in-memory value before returning and writes to disk in the
        // background, so a getter called right after sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    /** A cloud setting of the calendar: "1" on, "0" off. */
    private static void saveCloud(String key, boolean value) {
        // These go to the cloud-setting cache under the module "calendar_function", not to the
        // local file, so no prefs getter here reads them.
        com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache.getInstance()
                .put("calendar_function", key, value ? "1" : "0", null);
    }

    public static boolean isAlimeiShareEnabled() {
        // Defaults differ by key: share, journal, system notice and cross-day are on when unset,
        // while hide-reject, hide-cancel, system events and the display switches are off.
        return prefs().getBoolean("c_setting_alimei_share", true);
    }

    public static boolean isJournalEnabled() {
        return prefs().getBoolean("c_setting_journal", true);
    }

    public static boolean isHideRejectEnabled() {
        return prefs().getBoolean("c_setting_hide_reject", false);
    }

    public static boolean isHideCancelEnabled() {
        return prefs().getBoolean("c_setting_hide_cancel", false);
    }

    public static boolean isSystemEventEnabled() {
        return prefs().getBoolean("c_setting_system", false);
    }

    public static boolean isSystemEventNoticeEnabled() {
        return prefs().getBoolean("c_setting_system_notice", true);
    }

    /** The default length of a new event, in minutes. */
    public static long getDefaultDuration() {
        // Read with getLong and 60 when unset, so this key has to be stored as a long.
        return prefs().getLong("c_setting_default_duration", 60);
    }

    public static com.alibaba.android.calendar.enumeration.EnumCalendarOneWeekStartDay getWeekStartDay() {
        // Wraps the int from getFirstDayOfWeek in the enum through its of factory.
        return com.alibaba.android.calendar.enumeration.EnumCalendarOneWeekStartDay.of(getInstance().getFirstDayOfWeek());
    }

    public static void setAlimeiEnabled(boolean enabled) {
        save("c_setting_alimei", enabled);
    }

    public static void setAlimeiShareEnabled(boolean enabled) {
        save("c_setting_alimei_share", enabled);
    }

    public static void setAlimeiNoticeEnabled(boolean enabled) {
        saveCloud("c_setting_alimei_notice", enabled);
    }

    public static void setSystemEventEnabled(boolean enabled) {
        save("c_setting_system", enabled);
    }

    public static void setSystemEventNoticeEnabled(boolean enabled) {
        save("c_setting_system_notice", enabled);
    }

    public static void setJournalEnabled(boolean enabled) {
        save("c_setting_journal", enabled);
    }

    public static void setJournalNoticeEnabled(boolean enabled) {
        saveCloud("c_setting_journal_notice", enabled);
    }

    public static void setShowWeatherEnabled(boolean enabled) {
        save("c_setting_show_weather", enabled);
    }

    public static void setAssistSendEnabled(boolean enabled) {
        saveCloud("c_setting_assist_send", enabled);
    }

    public static void setShowLunarEnabled(boolean enabled) {
        save("c_setting_show_lunar_calendar", enabled);
    }

    public static void setCrossDayEnabled(boolean enabled) {
        save("c_setting_cross_day", enabled);
    }

    public static void setHideRejectEnabled(boolean enabled) {
        save("c_setting_hide_reject", enabled);
    }

    public static void setHideCancelEnabled(boolean enabled) {
        save("c_setting_hide_cancel", enabled);
    }

    public static long getDefaultDurationMinutes() {
        // Same value as getDefaultDuration, 60 when nothing is stored.
        return getDefaultDuration();
    }
}
