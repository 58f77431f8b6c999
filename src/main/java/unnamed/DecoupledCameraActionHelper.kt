/*
 * Switches the local camera video track on or off while the conference session is running. When
 * asked to save the state, it also reports it as self status 8 and mutes or unmutes the published
 * camera video to match.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import owt.base.MediaConstraints
import java.util.LinkedHashMap

class DecoupledCameraActionHelper : BaseComponent() {

    var cachedVideoEnabled: Boolean? = null

    var mode: Int = 0

    fun updateCameraState(enabled: Boolean, saveState: Boolean) {
        // Does nothing without a session or when the session is not Running. Each capture lookup
        // is null-safe, so a missing capturer or stream skips the toggle but still allows the
        // report and mute below.
        val session = this.session ?: return
        if (session.state != IConfSession.ConfState.Running) {
            Logger3.log("ConfDecoupledCameraActionHelper", "conf not running")
            return
        }

        val captureService = session.captureService
        val videoCapture = captureService?.getCapturer("camera")
        val localStream = videoCapture?.getLocalStream()
        localStream?.setVideoEnabled(enabled)
        if (saveState) {
            val param = ConfParamHolder(
                null,
                arrayOf(8)
            )
            param.valueMap = LinkedHashMap()
            // status 8: 2 when the camera is enabled, 1 when disabled
            param.valueMap[8] = if (enabled) 2 else 1
            session.reportSelfStatus(param)

            val publishService = session.publishService
            // Muting applies only while the camera is being published, and mute takes the inverse
            // of enabled.
            if (publishService != null && publishService.isPublishing("camera")) {
                publishService.mute(
                    "camera",
                    MediaConstraints.TrackKind.VIDEO,
                    !enabled,
                    null
                )
            }
        }
    }

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : BaseComponent> createHelper(
            session: IConfSession?,
            clazz: Class<T>?
        ): T? {
            // Delegates to BaseComponent.create and casts the result to T without a checked
            // conversion.
            return BaseComponent.create(session, clazz) as T?
        }
    }
}
