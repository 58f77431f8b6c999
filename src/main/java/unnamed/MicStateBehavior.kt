/*
 * Switches noise processing whenever the local member's mic state changes. With the enhanced noise
 * music mode gray switch on, it uses the controller's music mode path, but only if the
 * CPU-optimize switch captured at release is also on. Without that gray switch, it toggles the
 * plain noise suppression and music mode flags directly. release must run first, since it
 * registers the listener and reads the CPU switch.
 */
package unnamed

import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.EnhanceNoiseType

class MicStateBehavior : ConfBehavior(), ConfMember.StateChangeListener {
    /**
     * Read once in release; it stays false when the session or its config is absent.
     */
    private var cpuOptimizeEnabled = false
    /**
     * Built only on first use, so it is never created unless the music mode path runs.
     */
    private val controller by lazy { NoiseSuppressController() }

    override fun release() {
        session.self?.addStateChangeListener(this)
        cpuOptimizeEnabled = session?.sessionConfig?.getProperty(SessionConfig.GrayKey.IS_ENHANCE_NOISE_MUSIC_MODE_OPTIMIZE_CPU) ?: false
    }

    override fun terminate() {
        session.self?.removeStateChangeListener(this)
    }

    override fun onStateChange(event: ConfMember.StateChangeEvent?) {
        // State changes of any other type are ignored.
        if (event?.type != ConfMember.StateType.Mic) return
        if (!session.isMicOpen) {
            if (session?.sessionConfig?.getProperty(SessionConfig.GrayKey.ENHANCE_NOISE_MUSIC_MODE_ENABLE) == true) {
                if (cpuOptimizeEnabled) {
                    // A closed mic forces music mode off with noise type CLOSE.
                    controller.applyMusicMode(MusicModeConfig().apply {
                        enabled = false
                        noiseType = EnhanceNoiseType.CLOSE
                    })
                }
            } else {
                // Without the gray switch, a closed mic turns both noise suppression and music
                // mode off.
                NoiseSuppressController.applyNoiseSuppression(false, false)
            }
            return
        }
        if (session?.sessionConfig?.getProperty(SessionConfig.GrayKey.ENHANCE_NOISE_MUSIC_MODE_ENABLE) == true) {
            if (cpuOptimizeEnabled) {
                controller.applyNoiseSettings(session)
            }
            return
        }
        val default = NoiseSuppressionConfig()
        val setting = SettingFactory.getSetting(session, TeleSettingKey.NoiseSuppression) as? NoiseSuppressionSetting
        // The default config is used when the setting is missing or is not a
        // NoiseSuppressionSetting.
        val config = setting?.resolveConfig(default) ?: default
        NoiseSuppressController.applyNoiseSuppression(config.noiseSuppressEnabled, config.musicModeEnabled)
    }
}
