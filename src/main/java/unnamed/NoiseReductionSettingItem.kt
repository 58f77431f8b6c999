package unnamed

import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 噪声抑制: the switch turns the meeting's noise suppression on and off.
 */
open class NoiseReductionSettingItem : NoiseSuppressionSettingView() {

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_conf_noise_suppression)
        footnoteView.setText(R.string.dt_conf_noise_suppression_detail)
        switchView.setOnClickListener {
            // Stores the inverse of the switch's state; the switch follows through updateSuppression.
            val setting = suppressionSetting ?: return@setOnClickListener
            val config = setting.getValueOrDefault(NoiseSuppressionConfig())
            setting.updateConfig(NoiseSuppressionConfig().apply {
                noiseSuppressEnabled = !switchView.isSwitchOn()
                musicModeEnabled = config.musicModeEnabled
            })
        }
    }

    override fun updateSuppression(config: NoiseSuppressionConfig) {
        switchView.setChecked(config.noiseSuppressEnabled)
    }
}
