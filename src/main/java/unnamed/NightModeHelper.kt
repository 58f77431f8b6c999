/*
 * Forces a BaseUIActivity back to day mode when the caller reports night mode. This happens only
 * while FlashMinutesConfig.isDefaultListLightMode() is true; otherwise the call does nothing.
 */
package unnamed

import android.app.Activity
import androidx.appcompat.app.AppCompatDelegate
import com.alibaba.android.dingtalkui.activity.BaseUIActivity

class NightModeHelper {
    companion object {
        fun applyNightMode(isNightMode: Boolean, activity: Activity) {
            if (!FlashMinutesConfig.isDefaultListLightMode()) {
                return
            }
            if (isNightMode && activity is BaseUIActivity) {
                activity.delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                activity.delegate.applyDayNight()
            }
        }
    }
}
