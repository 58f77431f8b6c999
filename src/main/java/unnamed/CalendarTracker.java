package unnamed;

import android.util.Log;

/** User-track events of the calendar. */
public final class CalendarTracker {
    private CalendarTracker() {
    }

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
}
