/*
 * Connects the calendar UI to the forecast weather manager. It tells whether a day has a weather
 * icon to show, loads that icon into a view or a callback, and handles a tap on a day's weather by
 * opening its detail page. Each method looks up the daily weather by timestamp and quietly gives
 * up when none exists.
 */
package unnamed

import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.alibaba.android.calendar.data.manager.ForecastWeatherManager
import com.alibaba.android.calendarui.widget.base.CalendarUICallback
import com.alibaba.android.calendarui.widget.base.WeatherRecordFrom
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import java.util.Calendar

class WeatherProviderImpl : WeatherProvider() {
    override val isWeatherEnabled: Boolean get() {
        return ForecastWeatherManager.isEnabled()
    }

    override fun hasWeatherOn(timeMillis: Long): Boolean {
        val forecastWeatherManager = ForecastWeatherManager.getInstance()
        // A day counts as having weather only if the manager has data, the feature is on, the
        // daily record exists and its icon URL is non-empty.
        if (forecastWeatherManager.hasWeather(timeMillis) && ForecastWeatherManager.isEnabled()) {
            val dailyWeather = forecastWeatherManager.getDailyWeather(timeMillis) ?: return false
            return !dailyWeather.getIconUrl().isNullOrEmpty()
        }
        return false
    }

    /**
     * This opens the detail page in the foreground activity and tracks the click. It returns true
     * only when the page was opened, and false for a null calendar, a missing record or detail
     * URL, or no foreground activity.
     */
    override fun hasWeatherRecord(calendar: Calendar?, from: WeatherRecordFrom): Boolean {
        calendar ?: return false
        val dailyWeather = ForecastWeatherManager.getInstance().getDailyWeather(calendar.timeInMillis) ?: return false

        return if (TextUtils.isEmpty(dailyWeather.getDetailUrl())) {
            false
        } else {
            val lifecycleMonitor = Doraemon.getArtifact("LIFECYCLE") as LifecycleMonitor
            val topActivity: Activity = lifecycleMonitor.foregroundTopActivity ?: return false
            MainModuleInterface.getInstance().openUrl(topActivity, Uri.parse(dailyWeather.getDetailUrl()), null)
            CalendarTracker.trackWeatherDetailClick()
            true
        }
    }

    override fun loadWeatherIconAsync(timeMillis: Long, callback: CalendarUICallback<Drawable>) {
        val dailyWeather = ForecastWeatherManager.getInstance().getDailyWeather(timeMillis)
        // With no record, the callback is not called.
        if (dailyWeather == null) {
            CalendarLogger.log("dailyWeatherObject is null")
            return
        }

        WeatherImageLoader.loadDrawable(dailyWeather.getIconUrl(), callback)
    }

    override fun loadWeatherIcon(timeMillis: Long, imageView: ImageView) {
        // The view is shown and cropped before the lookup, so with no record it stays visible with
        // whatever it already held.
        imageView.visibility = View.VISIBLE
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        val dailyWeather = ForecastWeatherManager.getInstance().getDailyWeather(timeMillis)
        if (dailyWeather == null) {
            CalendarLogger.log("dailyWeatherObject is null")
            return
        }

        // The icon is requested at 16 dp for both width and height.
        WeatherImageLoader.loadIntoView(imageView, dailyWeather.getIconUrl(), ContextUtils.getDimensionPixelSize(AppResources.dimen.dp16), ContextUtils.getDimensionPixelSize(AppResources.dimen.dp16))
    }
}
