/*
 * Boolean setting for speaker-mode VAD that defaults to true on first read, ignoring the caller's
 * default, and notifies listeners on every write.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey

internal class SpeakerModeVadSetting : BaseTeleSetting<Boolean>() {
    override fun get(defValue: Boolean): Boolean {
        return getSpeakerModeVad()
    }

    override fun set(value: Boolean) {
        setValue(value)
        notifyAllListeners {
            onSettingChanged(TeleSettingKey.SpeakerModeVad, get())
        }
    }

    fun getSpeakerModeVad(): Boolean {
        if (get() == null) {
            setValue(true)
        }
        return get()!!
    }
}
