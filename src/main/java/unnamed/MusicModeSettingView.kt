/*
 * Switch row for music mode, backed by the MusicModeSetting from SettingFactory. A tap writes a
 * config whose enabled flag is the inverse of the switch's current state. The switch is then
 * updated from the setting: on resume, and through onSettingChanged while the listener is attached
 * between resume and pause.
 */
package unnamed

import android.view.View
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * @description: 音乐模式
 */
class MusicModeSettingView : SwitchSettingItemView(), OnSettingChangedListener {

    /**
     * Looked up again on each access, so it follows the current session; null when the factory
     * returns nothing or another type.
     */
    private val musicSetting: MusicModeSetting?
        get() = SettingFactory.getSetting(session, TeleSettingKey.EnhanceNoiseMusicMode) as? MusicModeSetting

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_mozi_high_music_mode)
        footnoteView.setText(R.string.dt_mozi_high_music_mode_detail)
        footnoteView.visibility = View.VISIBLE
        switchView.setOnClickListener {
            val config = MusicModeConfig()
            // A fresh MusicModeConfig is used when there is no stored value; apply changes the
            // returned object before setValue. If the setting is null, nothing is written.
            musicSetting?.setValue((musicSetting?.getValueOrDefault(config) ?: config).apply {
                enabled = !switchView.isSwitchOn()
            })
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        musicSetting?.addListener(this)
        updateChecked(musicSetting?.getValueOrDefault(MusicModeConfig()) ?: MusicModeConfig())
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        musicSetting?.removeListener(this)
    }

    override fun onSettingChanged(key: TeleSettingKey, currentValue: Any?) {
        // Other keys, and values that are not MusicModeConfig, are ignored.
        if (TeleSettingKey.EnhanceNoiseMusicMode == key && currentValue is MusicModeConfig) {
            updateChecked(currentValue)
        }
    }

    private fun updateChecked(config: MusicModeConfig) {
        switchView.setChecked(config.enabled)
    }
}
