/*
 * Turns raw sensor angles into one of four snapped rotations and calls updateRotation with
 * rotationEnabled only when the snapped value changes and system auto-rotate is on or its setting
 * cannot be read.
 */
package unnamed

import android.content.Context
import android.provider.Settings
import android.view.OrientationEventListener
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity

class ActivityOrientationListener(private val activity: TeleVideoConfActivity) :
    OrientationEventListener(activity, 3) {

    @JvmField var rotationEnabled = false
    private var lastRotation: Int

    override fun onOrientationChanged(orientation: Int) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return
        }
        // Angles within 10 degrees of 0, 90, 180 or 270 snap to that value; in-between angles keep
        // lastRotation and so change nothing. E.g. 95 gives 90, 355 gives 0, and 45 gives
        // lastRotation.
        val rotation =
            if (orientation <= 350 && orientation >= 10) {
                if (orientation > 80 && orientation < 100) {
                    90
                } else if (orientation > 170 && orientation < 190) {
                    180
                } else if (orientation > 260 && orientation < 280) {
                    270
                } else {
                    lastRotation
                }
            } else {
                0
            }
        val context = activity as Context
        try {
            val autoRotateOn =
                Settings.System.getInt(
                    context.contentResolver,
                    Settings.System.ACCELEROMETER_ROTATION
                ) != 0
            // Returns before lastRotation is written, so after auto-rotate is turned back on the
            // next reading still counts as a change.
            if (!autoRotateOn) {
                return
            }
        } catch (e: Settings.SettingNotFoundException) {
            // setting missing: keep following the sensor
        }
        if (lastRotation != rotation) {
            lastRotation = rotation
            updateRotation(context, rotationEnabled)
        }
    }

    init {
        // -1 matches no snapped value, so the first reading that passes the auto-rotate check
        // triggers updateRotation.
        lastRotation = -1
    }
}
