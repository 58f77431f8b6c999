/*
 * Base for switch rows driven by the NoiseSuppression setting. It listens to the setting between
 * resume and pause and passes each current NoiseSuppressionConfig to updateSuppression, which
 * subclasses implement to render their part. The footnote is always shown, and the icon is hidden
 * after styling.
 */
package unnamed

import android.view.View
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.moban.interfaces.IStyle
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 降噪的虚基类
 */
abstract class NoiseSuppressionSettingView : SwitchSettingItemView(), OnSettingChangedListener {

    /**
     * Looked up on each access; when null, no listener is added and resume renders a default
     * config.
     */
    protected val suppressionSetting: NoiseSuppressionSetting?
        get() {
            return SettingFactory.getSetting(session, TeleSettingKey.NoiseSuppression) as? NoiseSuppressionSetting
        }

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        footnoteView.visibility = View.VISIBLE
    }

    override fun setStyle(style: IStyle) {
        super.setStyle(style)
        // Runs after super.setStyle so the icon stays hidden whatever the style sets.
        iconView.visibility = View.GONE
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        suppressionSetting?.addListener(this)
        updateSuppression(suppressionSetting?.getValueOrDefault(NoiseSuppressionConfig()) ?: NoiseSuppressionConfig())
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        suppressionSetting?.removeListener(this)
    }

    override fun onSettingChanged(key: TeleSettingKey, currentValue: Any?) {
        if (key == TeleSettingKey.NoiseSuppression && currentValue is NoiseSuppressionConfig) {
            updateSuppression(currentValue)
        }
    }

    /**
     * Called on resume with the stored or default value and on each matching change.
     */
    abstract fun updateSuppression(config: NoiseSuppressionConfig)
}
