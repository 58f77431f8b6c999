package unnamed

import android.app.Activity
import android.content.Context
import android.os.Build
import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * Checks before the screen share asks for capture: below Android 5.0 the screen can't be shared;
 * while a document is shared, sharing the screen replaces it, so the user confirms first.
 */
object ScreenShareGuard {
    @JvmStatic
    fun check(context: Context?, session: IConfSession?, onPassed: Runnable) {
        val activity = ActivityCasts.findActivity(context, Activity::class.java)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ScreencastHelper.showNotSupported(activity)
            return
        }
        if (CollaborativeManager.getInstance(session)?.isCollaborating == true) {
            ScreencastHelper.showInterrupt(activity, onPassed)
            return
        }
        onPassed.run()
    }
}
