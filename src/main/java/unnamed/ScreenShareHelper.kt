package unnamed

import android.app.Activity
import android.view.WindowManager
import com.alibaba.android.mozisdk.conf.IConfSession
import java.lang.ref.WeakReference

/**
 * The meeting page may be a secure window (no screenshots), which would share as black. With the
 * "suspend window security before screencast" switch, the page's secure flag is lifted before the
 * capture is asked for, and put back when the share ends or is refused
 * (ScreencastHelper.onScreencastStopped).
 */
object ScreenShareHelper {
    private var suspendedActivity: WeakReference<Activity>? = null

    @JvmStatic
    fun prepare(activity: Activity?, session: IConfSession?) {
        if (activity == null || session == null || !ConferenceFeatureFlags.isSuspendWindowSecurityEnabled()) {
            return
        }
        val flags = activity.window?.attributes?.flags ?: return
        if (flags and WindowManager.LayoutParams.FLAG_SECURE != 0) {
            ConversationUtils2.setWindowSecurity(activity, false)
            suspendedActivity = WeakReference(activity)
        }
    }

    /** Puts back the secure flag that prepare lifted from this activity's window. */
    @JvmStatic
    fun restore(activity: Activity?) {
        val suspended = suspendedActivity?.get()
        if (suspended != null && (activity == null || activity == suspended)) {
            ConversationUtils2.setWindowSecurity(suspended, true)
        }
        suspendedActivity = null
    }
}
