package unnamed

import android.app.Activity
import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * The watermark over a shared screen on the meeting page: on when the meeting's watermark is,
 * unless the app's own watermark already covers the page. The tiles report when theirs shows.
 */
object ScreenWatermarkUtils {

    private const val TAG = "ScreenWatermarkUtils"

    /** Keys of the tiles now showing a watermark. */
    private val shownKeys = HashSet<Int>()

    @JvmStatic
    fun isEnabled(session: IConfSession?): Boolean = WatermarkHelper.isConfWatermarkEnabled(session)

    @JvmStatic
    fun isDisabledFor(activity: Activity?): Boolean = WatermarkHelper.isGlobalWatermarkEnabled(activity)

    @JvmStatic
    fun notifyWatermarkChanged(activity: Activity?, session: IConfSession?, key: Int, shown: Boolean) {
        val changed = if (shown) shownKeys.add(key) else shownKeys.remove(key)
        if (changed) {
            Logger3.info(TAG, "watermark tiles: " + shownKeys.size)
        }
    }
}
