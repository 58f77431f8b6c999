package unnamed

import android.app.Activity
import com.alibaba.android.mozisdk.conf.IConfSession
import java.util.WeakHashMap

/**
 * The watermark over remote screen shares: on when the meeting's watermark is on. Each tile that
 * shows one reports it under its own key; a screen counts as marked while any of its tiles does.
 */
object ScreenWatermarkUtils {

    private val shownTiles = WeakHashMap<Activity, MutableSet<Int>>()

    @JvmStatic
    fun isEnabled(session: IConfSession?): Boolean = WatermarkUtils.isSecurityGroupWatermarkEnforced(session)

    /** No watermark is drawn without a live screen. */
    @JvmStatic
    fun isDisabledFor(activity: Activity?): Boolean = activity == null || activity.isFinishing

    @JvmStatic
    fun notifyWatermarkChanged(activity: Activity?, session: IConfSession?, key: Int, shown: Boolean) {
        if (activity == null) {
            return
        }
        synchronized(shownTiles) {
            val tiles = shownTiles.getOrPut(activity) { HashSet() }
            val before = tiles.isNotEmpty()
            if (shown) tiles.add(key) else tiles.remove(key)
            if (before != tiles.isNotEmpty()) {
                Logger.log("ScreenWatermarkUtils", "watermark " + (if (tiles.isNotEmpty()) "shown" else "hidden"))
            }
        }
    }
}
