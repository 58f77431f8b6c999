/*
 * Binds a switch row to the chat danmaku boolean setting. A tap writes the inverse of the switch's
 * current checked state into the setting. The row listens to the setting only between resume and
 * pause, and it copies each Boolean change back onto the switch and sends tracking events. The
 * switch is therefore updated by the setting's change callback, not by the click itself.
 */
package unnamed

import android.view.View
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 显示群聊弹幕开关
 */
class ChatDanmakuSettingItemView : SwitchSettingItemView(), OnSettingChangedListener {
    /**
     * Looked up again on every access. It is null when the factory has no setting for this session
     * and key or returns something that is not a BooleanSetting, and then every call on it below
     * is skipped.
     */
    private val danmakuSetting: BooleanSetting?
        get() = SettingFactory.getSetting(session, TeleSettingKey.ChatDanmaku) as? BooleanSetting

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(StringIds.dt_conf_show_chat_danmaku)
        switchView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                danmakuSetting?.setValue(!(switchView.isChecked()))
            }
        })
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        danmakuSetting?.addListener(this)
        // A setting with no stored value shows as on, because the default passed here is true.
        setSwitchChecked(danmakuSetting?.getValueOrDefault(true) == true)
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        danmakuSetting?.removeListener(this)
    }

    private fun setSwitchChecked(isChecked: Boolean) {
        switchView.setChecked(isChecked)
    }

    override fun onSettingChanged(key: TeleSettingKey, value: Any?) {
        if (key != TeleSettingKey.ChatDanmaku) {
            return
        }

        // Values that are not Boolean, including null, are ignored, so neither the switch nor the
        // tracking changes.
        if (value is Boolean) {
            val isChecked = value
            setSwitchChecked(isChecked)

            // The events are bracketed by two page-change calls: the first carries the extra id
            // and the second is made without it.
            PageTrackUtils.tryTrackPageChangeEvent(activity, "Meetings_Room_Settings", "a21hs.b16107537")
            if (isChecked) {
                // 设置里群聊弹幕开启的次数点击量（总共触发的开启群聊弹幕的次数）
                EventTracker.track("a21hs.b16107537", "showChatBarrage", null)
            } else {
                // 设置里群聊弹幕关闭的次数点击量（总共触发的关闭群聊弹幕的次数）
                EventTracker.track("a21hs.b16107537", "preventChatBarrage", null)
            }
            PageTrackUtils.tryTrackPageChangeEvent(activity, "Meetings_Room_Settings")
        }
    }

}
