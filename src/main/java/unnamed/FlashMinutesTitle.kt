/*
 * Builds a default title by joining three parts with underscores: the localized common flash
 * minutes title, the current time formatted by TimeFormatUtils, and the clock time formatted by
 * DateUtils in 24-hour form.
 */
package unnamed

import android.text.format.DateUtils
import com.alibaba.doraemon.performance.DDStringBuilder

internal object FlashMinutesTitle {
    @JvmStatic
    fun buildTitle(): String {
        val title = DDStringBuilder()
            .append(
                ResourceUtils.getString(
                DingtalkUiResources.StringResources.dt_flash_minutes_common_title))
            .append("_")
            .append(TimeFormatUtils.formatTime(ActivityUtils.getTimeMillis()))
            .append("_")
            .append(DateUtils.formatDateTime(
                ResourceUtils.getContext(),
                ActivityUtils.getTimeMillis(),
                (DateUtils.FORMAT_24HOUR or DateUtils.FORMAT_SHOW_TIME))
            )
            .toString()
        return title
    }
}
