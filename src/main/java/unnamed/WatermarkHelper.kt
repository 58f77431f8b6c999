package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import com.alibaba.android.dingtalkui.dark.ThemeHelper
import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * Where a meeting's screen watermark stands: the app's own watermark over a screen (its
 * per-screen config), the meeting's watermark (its extension, see ConfWatermarkHelper) and who
 * turned that on; and the watermark drawn over a shared screen.
 */
object WatermarkHelper {

    /** The app's watermark covers this screen when its per-screen config value is set. */
    @JvmStatic
    fun isGlobalWatermarkEnabled(context: Context?): Boolean {
        val activity = context as? Activity ?: return false
        return WatermarkConfig.InstanceHolder.instance.getWatermarkValue(activity.javaClass.simpleName) > 0
    }

    @JvmStatic
    fun isConfWatermarkEnabled(session: IConfSession?): Boolean {
        return "1" == session?.remoteExtension?.get(ConfWatermarkHelper.KEY)
    }

    /** 1 when a security group's meeting turned the watermark on, 2 the host; 0 unknown. */
    @JvmStatic
    fun getWatermarkGroupType(session: IConfSession?): Int {
        return NumberParser.parseIntOrDefault(session?.remoteExtension?.get(ConfWatermarkHelper.KEY_SOURCE), 0)
    }

    /**
     * Tiles the viewer's name and phone over [view], in the light or the dark colour as the
     * theme asks. [extra] is unused.
     */
    @JvmStatic
    fun showWatermark(activity: Activity?, view: View?, nick: String?, phone: String?,
                      lightColor: Int, darkColor: Int, extra: Any?) {
        if (activity == null || view == null) return
        val text = listOfNotNull(nick, phone).joinToString(" ")
        val color = if (ThemeHelper.isDarkTheme()) darkColor else lightColor
        WatermarkUtils.applyWatermark(view, text, color, 1f, true)
    }
}
