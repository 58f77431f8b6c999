/*
 * Configures the work circle item with a key, ads code and Me-page statistics. A private click
 * handler opens the work circle.
 */
package unnamed

import android.app.Activity
import android.view.View

import com.alibaba.android.dingtalk.ads.base.type.AdsLifecycleType
import com.alibaba.android.dingtalk.circlebase.CircleInterface
import com.alibaba.android.dingtalk.userbase.config.model.EntryType
import com.alibaba.android.user.settings.dingtalkx.framework.model.StatisticsModel

// 工作圈
object WorkCircleEntry : (DiscoveryItemBuilder) -> Unit {
    override fun invoke(builder: DiscoveryItemBuilder) {
        builder.apply {
            key = EntryType.STATE_WORK_CIRCLE.jsonKey
            title = getString(R.string.dt_circle_title_posts)
            icon = getString(R.string.icon_circle_line)
            color = ResourceUtils.getColor(R.color.ui_common_orange1_color)
            adsCode = "ADS_0507"
            // iconSize takes the numeric value of an ads lifecycle type, not a literal size like
            // the 16 used for settings.
            iconSize = AdsLifecycleType.LIFECYCLE_TIME.value
            onClick = CircleClick
            statistics = StatisticsModel.PageMeStatisticsModel("jobcircle")
        }
    }

    private object CircleClick : (View?) -> Boolean {
        override fun invoke(view: View?): Boolean {
            // as? yields null when there is no view or the context is not an Activity. The click
            // is reported as handled either way.
            CircleInterface.getInterfaceImpl().openWorkCircle(view?.context as? Activity)
            return true
        }
    }
}
