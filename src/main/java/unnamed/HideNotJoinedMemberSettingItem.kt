/*
 * Shows a switch bound to the hide-not-joined-members setting, which is looked up from the session
 * each time it is needed. Resume subscribes and copies the setting's value into the switch, pause
 * unsubscribes, and Boolean changes for this key update the switch. A tap writes the setting and
 * clears a one-time red dot.
 */
package unnamed

import android.view.View
import com.alibaba.android.teleconf.moban.interfaces.IPauseContext
import com.alibaba.android.teleconf.moban.interfaces.IResumeContext
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey
import com.alibaba.android.teleconf.widget.AbstractTeleConfView.InitContext

class HideNotJoinedMemberSettingItem : SwitchSettingItemView(), OnSettingChangedListener {

    override fun initView(initContext: InitContext) {
        super.initView(initContext)

        titleView.setText(R.string.dt_conf_hide_not_joined_member)

        switchView.setOnClickListener {
            // Writes the negation of the switch state as read when the listener runs; a missing
            // setting makes this a no-op.
            getSettingItem(this)?.setValue(!switchView.isChecked)

            if (redDotView.visibility != View.GONE) {
                redDotView.visibility = View.GONE

                ConfFeatureHelper.markHideNotJoinedRedDotCleared()
            }
        }

        // Shown until the first tap marks it cleared.
        if (!ConfFeatureHelper.isHideNotJoinedRedDotCleared()) {
            redDotView.visibility = View.VISIBLE
        }
    }

    override fun resume(resumeContext: IResumeContext?) {
        super.resume(resumeContext)

        getSettingItem(this)?.addListener(this)
        // No setting or a null value leaves the switch unchecked.
        setSwitchChecked(getSettingItem(this)?.getValue(true) ?: false)
    }

    override fun pause(pauseContext: IPauseContext?) {
        super.pause(pauseContext)

        getSettingItem(this)?.removeListener(this)
    }

    override fun onSettingChanged(key: TeleSettingKey, value: Any?) {
        if (key == TeleSettingKey.HideNotJoinedMember && value is Boolean) {
            setSwitchChecked(value)
        }
    }

    private fun setSwitchChecked(checked: Boolean) {
        switchView.isChecked = checked
    }

    companion object {

        private fun getSettingItem(item: HideNotJoinedMemberSettingItem): HideNotJoinedMemberSetting? {
            return item.findSetting()
        }
    }

    private fun findSetting(): HideNotJoinedMemberSetting? {
        // The lookup repeats on every call; a setting of another type yields null, so every call
        // site skips its work.
        return SettingFactory.getSetting(session, TeleSettingKey.HideNotJoinedMember) as? HideNotJoinedMemberSetting
    }
}
