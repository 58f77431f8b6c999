/*
 * Beauty switch row of the meeting settings. It listens to the session's FaceBeautySetting only
 * between resume and pause, and redraws the switch when that setting reports a change.
 */
package unnamed

import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * The beauty switch of the meeting settings, bound to the session's FaceBeautySetting.
 */
class FaceBeautySettingView : SwitchSettingItemView(), OnSettingChangedListener {

    /**
     * Looked up again from SettingFactory on every access. It is null when there is no setting, or
     * when the setting is of another type.
     */
    private val beautySetting: FaceBeautySetting?
        get() = SettingFactory.getSetting(session, TeleSettingKey.FaceBeauty) as? FaceBeautySetting

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        iconView.setText(R.string.TL_beauty_24)
        titleView.setText(R.string.dt_conf_beautify)
        // The switch itself updates through onSettingChanged.
        switchView.setOnClickListener {
            // Asks for the opposite of the switch's current state. setEnabled also stores that
            // choice as the user's default. With no setting, a tap does nothing.
            beautySetting?.setEnabled(!switchView.isSwitchOn())
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        // The listener is added before the value is read, so a change that arrives after this
        // point still reaches the switch.
        beautySetting?.addListener(this)
        // With no setting, the switch shows the stored default, which is on when the user has
        // never chosen.
        switchView.setChecked(beautySetting?.isEnabled() ?: FaceBeautySetting.isDefault())
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        // Matches the addListener in resume, so a paused view stops receiving changes.
        beautySetting?.removeListener(this)
    }

    override fun onSettingChanged(key: TeleSettingKey, currentValue: Any?) {
        // Other keys and values that are not Boolean are ignored.
        if (key == TeleSettingKey.FaceBeauty && currentValue is Boolean) {
            switchView.setChecked(currentValue)
        }
    }
}
