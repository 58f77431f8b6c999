package unnamed

import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey

/** The meeting's high-fidelity music mode choice. */
class MusicModeSetting : ValueTeleSetting<MusicModeConfig>(TeleSettingKey.EnhanceNoiseMusicMode)
