/*
 * Click handler for the screen share control that either stops an active screencast or starts a
 * new one. When sharing is restricted, only the host may start; ScreenShareGuard.check then
 * receives the remaining steps as a Runnable. Those steps end any active collaboration and ask the
 * system for screen-capture permission through the fragment. setPluginContext must be called
 * before the first click, or reading the lateinit field throws.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.teleconf.mozi.panel.control.IMoziControlFragmentClick

class ScreenShareClickListener : View.OnClickListener {

    private lateinit var pluginContext: IMoziControlFragmentClick.PluginContext

    fun setPluginContext(pluginContext: IMoziControlFragmentClick.PluginContext) {
        this.pluginContext = pluginContext
    }

    override fun onClick(v: View?) {
        val sdk = pluginContext.confSession
        val ss = sdk?.screencastService
        // Acts as a toggle: a tap while screencasting only stops the cast.
        if (ss != null && ss.isScreencasting) {
            ScreenShareController.stopScreenCast(pluginContext.context, pluginContext.confSession)
            return
        }

        if (ConfFeatureUtils.isScreenShareRestricted(pluginContext.confSession)) {
            // Only the host may share the screen while sharing is restricted
            val self = pluginContext.confSession?.self
            // A missing self member is treated like a non-host and refused.
            if (self == null || !self.isHost(true)) {
                NotifyManager.getInstance().commonNotify(R.string.dt_mozi_screen_share_forbidden_tips)
                return
            }
        }

        ScreenShareGuard.check(pluginContext.context, pluginContext.confSession, Runnable {
            val context = pluginContext.context
            val fragment = pluginContext.fragment

            // Both are needed to launch the permission request; without either, a failure notice
            // is shown instead.
            if (context == null || fragment == null) {
                var msg = ResourceUtils.getString(R.string.dt_conf_start_phone_screenshare_failed)
                NotifyManager.getInstance().commonStringNotify(msg)
                return@Runnable
            }

            val collaborative = CollaborativeManager.getInstance(pluginContext.confSession)
            // Any running collaboration is stopped before the capture request is made.
            if (collaborative != null && collaborative.isCollaborating) {
                CollaborativeManager.getInstance(pluginContext.confSession)?.stopCollaboration()
            }

            requestScreenCapture(context, fragment)
        })
    }

    private fun requestScreenCapture(context: Context, fragment: Fragment) {
        // MediaProjection exists only from API 21, so on older devices nothing happens at this
        // point.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // A missing projection manager or a null capture intent ends the attempt silently,
                // with no notice.
                val projectionManager = context.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as? android.media.projection.MediaProjectionManager
                if (projectionManager != null) {
                    val captureIntent: Intent? = com.alibaba.wireless.security.aopsdk.replace.android.media.projection.MediaProjectionManager.createScreenCaptureIntent(projectionManager)
                    if (captureIntent != null) {
                        val activity: Activity? = fragment.activity
                        ScreenShareHelper.prepare(activity, pluginContext.confSession)
                        // Launched from the fragment with request code 1, so the permission result
                        // arrives in that fragment's onActivityResult; ScreenShareHelper.prepare
                        // runs first with the fragment's activity.
                        fragment.startActivityForResult(captureIntent, 1)
                    }
                }
            } catch (t: Throwable) {
                // Any throwable while building or launching the intent produces the same failure
                // notice as a missing context or fragment.
                var msg = ResourceUtils.getString(R.string.dt_conf_start_phone_screenshare_failed)
                NotifyManager.getInstance().commonStringNotify(msg)
            }
        }
    }
}
