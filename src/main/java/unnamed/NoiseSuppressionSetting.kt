package unnamed

import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey

/** The meeting's noise suppression and music mode choice. */
class NoiseSuppressionSetting : ValueTeleSetting<NoiseSuppressionConfig>(TeleSettingKey.NoiseSuppression) {

    /** Stores [config] as the choice (listeners are told). */
    fun updateConfig(config: NoiseSuppressionConfig) = setValue(config)
}
