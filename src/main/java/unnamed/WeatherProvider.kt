/*
 * Default weather hook with weather turned off. Every check returns false, and both icon loads do
 * nothing: the ImageView is left untouched and the callback is never called. Subclasses override
 * the open members to supply weather data.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.alibaba.android.calendarui.widget.base.CalendarUICallback
import com.alibaba.android.calendarui.widget.base.WeatherRecordFrom

import java.util.Calendar

public open class WeatherProvider {
    public open val isWeatherEnabled: Boolean get() = false

    public open fun loadWeatherIcon(timeInMillis: Long, imageView: ImageView): Unit = Unit

    public open fun loadWeatherIconAsync(
        timeInMillis: Long,
        calendarUICallback: CalendarUICallback<Drawable>
    ): Unit = Unit

    public open fun hasWeatherRecord(
        calendar: Calendar?,
        from: WeatherRecordFrom
    ): Boolean = false

    public open fun hasWeatherOn(timeInMillis: Long): Boolean = false
}
