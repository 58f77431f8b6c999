package unnamed

import android.view.View
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 音乐模式 of the classic audio settings (shown beside noise suppression when the enhanced music
 * mode is off): the switch keeps sound as played, as the noise suppression config's music mode.
 */
class ClassicAudioSettingItem : NoiseSuppressionSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_mozi_high_music_mode)
        footnoteView.setText(R.string.dt_mozi_high_music_mode_detail)
        footnoteView.visibility = View.VISIBLE
        switchView.setOnClickListener {
            // Stores the inverse of the switch's state; the switch follows through updateSuppression.
            val setting = suppressionSetting ?: return@setOnClickListener
            val config = setting.getValueOrDefault(NoiseSuppressionConfig())
            setting.updateConfig(NoiseSuppressionConfig().apply {
                noiseSuppressEnabled = config.noiseSuppressEnabled
                musicModeEnabled = !switchView.isSwitchOn()
            })
        }
    }

    override fun updateSuppression(config: NoiseSuppressionConfig) {
        switchView.setChecked(config.musicModeEnabled)
    }
}
