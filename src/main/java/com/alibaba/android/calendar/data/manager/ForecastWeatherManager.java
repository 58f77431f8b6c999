package com.alibaba.android.calendar.data.manager;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

import java.util.HashMap;
import java.util.Map;

import unnamed.CalendarFeatureSwitch;

/** The weather forecast of the coming days, kept by day, that the calendar shows beside dates. */
public final class ForecastWeatherManager {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final ForecastWeatherManager INSTANCE = new ForecastWeatherManager();

    private final Map<Long, DailyWeatherObject> dailyWeathers = new HashMap<>();

    private ForecastWeatherManager() {
    }

    public static ForecastWeatherManager getInstance() {
        return INSTANCE;
    }

    /** Weather is served in this app's region, per the remote config. */
    public static boolean isWeatherSupported() {
        return MainModuleInterface.getInstance().getConfigBoolean("calendar", "calendar_weather_support", true);
    }

    /** Supported, and the user has weather display on. */
    public static boolean isEnabled() {
        return isWeatherSupported() && CalendarFeatureSwitch.isShowWeatherEnabled();
    }

    private static long dayKey(long timeInMillis) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / DAY_MILLIS;
    }

    public synchronized boolean hasWeather(long timeInMillis) {
        return dailyWeathers.containsKey(dayKey(timeInMillis));
    }

    /** The day's weather; null when none is kept. */
    public synchronized DailyWeatherObject getDailyWeather(long timeInMillis) {
        return dailyWeathers.get(dayKey(timeInMillis));
    }

    /** One day's forecast: its icon and the page of its details. */
    public static class DailyWeatherObject {
        private String iconUrl;
        private String detailUrl;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
