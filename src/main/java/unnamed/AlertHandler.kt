/*
 * Base for alert handlers that use a settable, nullable host activity.
 */
package unnamed

import android.app.Activity

abstract class AlertHandler {
    var activity: Activity? = null

    abstract fun handleAlert()
}
