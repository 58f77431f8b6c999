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
        return ContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The lunar calendar feature, per the remote config. */
    public static boolean isLunarCalendarEnabled() {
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

    private static final CalendarFeatureSwitch INSTANCE = new CalendarFeatureSwitch();

    public static CalendarFeatureSwitch getInstance() {
        return INSTANCE;
    }

    /** The user's first day of the week (a Calendar day of week), Sunday unless set. */
    public int getFirstDayOfWeek() {
        return prefs().getInt("c_setting_one_week_start_day", java.util.Calendar.SUNDAY);
    }
}
