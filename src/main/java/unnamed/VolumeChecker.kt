/*
 * Shows a low-volume toast when the call volume is under 30% of the stream maximum. It records the
 * check in the session's local extension, so later calls with that session return early.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.text.TextUtils
import com.alibaba.android.mozisdk.conf.AudioType
import com.alibaba.android.mozisdk.conf.IConfSession

/**
 * 设备通话音量检查器（仅检测一次）
 */
class VolumeChecker(private val session: IConfSession?) {

    fun checkVolume() {
        val extension = session?.localExtension?.getString("k_volume_checked")
        if (TextUtils.equals(extension, "1")) {
            return
        }
        val audioManager =
            AppContextHolder.getInstance().application.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Uses the Bluetooth SCO stream when Bluetooth is the preferred audio type, otherwise the
        // voice call stream. For example, a maximum of 10 warns only for levels 0 to 2.
        val streamType = when (session?.preferAudioType) {
            AudioType.Bluetooth -> AudioManager.STREAM_BLUETOOTH_SCO
            else -> AudioManager.STREAM_VOICE_CALL
        }
        val volume = audioManager.getStreamVolume(streamType)
        val max = audioManager.getStreamMaxVolume(streamType)
        if (volume < max * 0.3F) {
            NotifyManager.getInstance().showToast(StringIds.dt_conference_low_volume_toast)
        }
        session?.localExtension?.putString("k_volume_checked", "1")
    }
}
