/*
 * Applies noise-related audio settings to the current conference session and holds helpers for the
 * noise suppression model files. The instance methods resolve the enhanced noise music mode
 * setting and drive the session's AudioEffectService. Echo cancellation is forced off under one
 * feature flag or follows the mic under the other, and then music mode is opened or closed. The
 * companion helpers toggle the basic suppression and music flags, read the stored model path,
 * check that a path exists, and log under a fixed tag. The audio-changing calls do nothing when
 * there is no current session.
 */
package unnamed

import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.SessionConfig
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.AudioEffectService
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.EnhanceNoiseType
import java.io.File

internal class NoiseSuppressController {
    /**
     * Base directory whose entries ModelDownloadListener scans and prunes.
     */
    val filesPath: String = "${ResourceUtils.getContext().filesDir.absolutePath}/voip/"
    private val retryLimit = 3

    /**
     * Both flags are read once on first use and then kept for this controller's lifetime.
     */
    private val echoCancelFlag by lazy { ConferenceFeatureFlags.isEchoCancellationDisabledWhenMuted() }
    private val cpuOptimizeFlag by lazy { ConferenceFeatureFlags.isSoftwareAecDisabled() }

    fun applyNoiseSettings(session: IConfSession) {
        val default = MusicModeConfig()
        val setting = SettingFactory.getSetting(session, TeleSettingKey.EnhanceNoiseMusicMode) as? MusicModeSetting
        applyMusicMode(setting?.resolveConfig(default) ?: default)
    }

    fun applyMusicMode(enhanceNoiseMusicMode: MusicModeConfig) {
        val audioEffectService = getAudioEffectService()
        val session = ConfEngine.getInstance().currentSession
        // This is false when there is no session, so with no session echo cancellation is turned
        // on under the echo flag.
        val micClosedState = session != null && !session.isMicOpen
        // The CPU-optimize flag wins over the echo flag. For example, with the mic closed and only
        // the echo flag set, the call is toggleEchoCancellation(false).
        if (isCpuOptimizeEnabled()) {
            audioEffectService?.toggleEchoCancellation(false)
        } else if (isEchoCancelEnabled()) {
            audioEffectService?.toggleEchoCancellation(!micClosedState)
        }
        val sessionConfig = ConfEngine.getInstance().currentSession?.sessionConfig
        val closeMusic = sessionConfig != null &&
            sessionConfig.getProperty(SessionConfig.GrayKey.IS_ENHANCE_NOISE_MUSIC_MODE_OPTIMIZE_CPU) && micClosedState
        // With the CPU-optimize gray switch on and the mic closed, music mode closes with CLOSE,
        // whatever the config says.
        if (closeMusic) {
            audioEffectService?.closeMusicMode(EnhanceNoiseType.CLOSE.value)
            return
        }
        if (enhanceNoiseMusicMode.enabled) {
            audioEffectService?.openMusicMode()
            return
        }
        // A disabled config closes music mode with the config's own noise type value.
        audioEffectService?.closeMusicMode(enhanceNoiseMusicMode.noiseType.value)
    }

    private fun isEchoCancelEnabled(): Boolean {
        return echoCancelFlag
    }

    private fun isCpuOptimizeEnabled(): Boolean {
        return cpuOptimizeFlag
    }

    companion object {
        @JvmStatic
        private fun getAudioEffectService(): AudioEffectService? {
            return ConfEngine.getInstance()?.currentSession?.getAPI(AudioEffectService::class.java)
        }

        @JvmStatic
        fun applyNoiseSuppression(noiseEnabled: Boolean, musicEnabled: Boolean) {
            // Both toggles pass true as their second argument, and nothing happens if any link in
            // the chain is null.
            ConfEngine.getInstance()?.currentSession?.mcsClient?.client?.audioProcessingCtl?.let { ctl ->
                ctl.enableEhanceNoiseSuppression(noiseEnabled, true)
                ctl.enableMusicMode(musicEnabled, true)
            }
        }

        @JvmStatic
        fun getModelFilePath(): String {
            return PreferenceStore.getString("pref_key_noise_suppress_model_file_path")
        }

        @JvmStatic
        fun isModelFileValid(pathDir: String?): Boolean {
            if (StringUtils.isBlank(pathDir)) {
                logEvent("Model file path blank.")
                return false
            }
            // Only existence is checked: a file or directory at the path passes, and its contents
            // are not inspected.
            if (!File(pathDir!!).exists()) {
                logEvent("Model file not exist.")
                return false
            }
            logEvent("Model file exist.")
            return true
        }

        @JvmStatic
        fun logEvent(message: String) {
            Logger.log("tele_conf", "TeleConfLabNoiseSuppress", message)
        }
    }
}
