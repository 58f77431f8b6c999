/*
 * A switch row that reads and writes the session's ban-word setting and is shown only to the host.
 * The setting is looked up afresh on every access. The row subscribes to its changes in resume and
 * unsubscribes in pause, and while resumed onSettingChanged keeps the switch in step with changes
 * made elsewhere.
 */
package unnamed

import android.view.View
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.widget.AbstractTeleConfView

/**
 * 聊天室: the host blocks the words set for the meeting's chat (the chat's ban-word setting, which
 * the chat overlay reads). Shown only to the host.
 */
class ChatRoomSettingItem : SwitchSettingItemView(), OnSettingChangedListener {

    /**
     * Null when the factory has no setting for the key or returns another type; every use goes
     * through ?., so the row then does nothing.
     */
    private val banWordSetting: BanWordSetting?
        get() = SettingFactory.getSetting(session, TeleSettingKey.VideoConfGroupBanWord) as? BanWordSetting

    override fun initView(initContext: AbstractTeleConfView.InitContext) {
        super.initView(initContext)
        titleView.setText(R.string.dt_conf_chat_ban_words)
        switchView.setOnClickListener {
            banWordSetting?.set(!switchView.isChecked())
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)
        banWordSetting?.addListener(this)
        rootView.visibility = if (ConfUtils.isSelfHost(session, true)) View.VISIBLE else View.GONE
        // A null setting, or a null value, leaves the switch unchecked.
        switchView.setChecked(banWordSetting?.get(false) == true)
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)
        banWordSetting?.removeListener(this)
    }

    override fun onSettingChanged(key: TeleSettingKey, value: Any?) {
        if (key == TeleSettingKey.VideoConfGroupBanWord && value is Boolean) {
            switchView.setChecked(value)
        }
    }
}
