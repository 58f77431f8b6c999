package unnamed

import com.alibaba.android.moziapp.extra.DisplayModeManager
import com.alibaba.android.mozisdk.ConfEngine
import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.service.CaptureService
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode

// What a meeting does when one of its settings changes (attached by SessionSettings when the
// setting is made).

private const val SETTING_TAG = "TeleSettings"

/**
 * A layout mode change is tracked ("conf_layout_mode_<mode>") and shown at once: the current
 * session's display moves as at the meeting's start, Speaker to Gallery and any other to Pager.
 * Once the session has ended (a layout put back at its end) no display moves.
 */
class LayoutModeChangedListener : OnSettingChangedListener {
    override fun onSettingChanged(key: TeleSettingKey?, value: Any?) {
        if (key != TeleSettingKey.PageLayoutMode || value == null) return
        ConfLogger.i(SETTING_TAG, "layout mode $value")
        EventTracker2.track("conf_layout_mode_$value")
        val session = ConfEngine.getInstance().currentSession
        if (session?.state == IConfSession.ConfState.Ended) return
        DisplayModeManager.getInstance(session)?.setDisplayMode(
            if (value == LayoutMode.Speaker) DisplayModeManager.DisplayMode.Gallery else DisplayModeManager.DisplayMode.Pager
        )
    }
}

/** A speaker-follows-voice change is noted on the session ("speaker_mode_vad") and tracked. */
class SpeakerModeVadChangedListener(private val session: IConfSession?) : OnSettingChangedListener {
    override fun onSettingChanged(key: TeleSettingKey?, value: Any?) {
        if (key != TeleSettingKey.SpeakerModeVad || value !is Boolean) return
        session?.localExtension?.put(KEY_SPEAKER_MODE_VAD, value.toString())
        EventTracker2.track("conf_speaker_mode_vad_$value")
    }

    companion object {
        const val KEY_SPEAKER_MODE_VAD = "speaker_mode_vad"
    }
}

/** A noise suppression choice goes to the audio processing of the current meeting at once. */
class NoiseSuppressionChangedListener : OnSettingChangedListener {
    override fun onSettingChanged(key: TeleSettingKey?, value: Any?) {
        if (key != TeleSettingKey.NoiseSuppression || value !is NoiseSuppressionConfig) return
        NoiseSuppressController.applyNoiseSuppression(value.noiseSuppressEnabled, value.musicModeEnabled)
    }
}

/** A music mode choice goes to the audio effects of the current meeting at once. */
class MusicModeChangedListener : OnSettingChangedListener {
    override fun onSettingChanged(key: TeleSettingKey?, value: Any?) {
        if (key != TeleSettingKey.EnhanceNoiseMusicMode || value !is MusicModeConfig) return
        NoiseSuppressController().applyMusicMode(value)
    }
}

/** A beauty switch goes to the session's capture at once. */
class FaceBeautyChangedListener(private val session: IConfSession?) : OnSettingChangedListener {
    override fun onSettingChanged(key: TeleSettingKey?, value: Any?) {
        if (key != TeleSettingKey.FaceBeauty || value !is Boolean) return
        session?.getAPI(CaptureService::class.java)?.setBeautifyEnabled(value)
    }
}
