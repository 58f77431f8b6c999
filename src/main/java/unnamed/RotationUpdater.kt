package unnamed

import android.content.Context

/**
 * The device was turned: with rotation on, the conference page follows the sensor again (a dialog
 * may have fixed its orientation meanwhile); with it off the page keeps its orientation.
 */
fun updateRotation(context: Context, rotationEnabled: Boolean) {
    val activity = ContextUtils.asActivity(context) ?: return
    if (rotationEnabled && ActivityUtils.isActivityAlive(activity)) {
        ContextUtils.lockOrientation(activity, true)
    }
}
