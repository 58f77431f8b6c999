/*
 * Boolean setting for the group ban-word switch that stores the given default on first read and
 * notifies listeners on every write.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.setting.data.OnSettingBanWordChangedListener
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey

internal class BanWordSetting : BaseTeleSetting<Boolean>() {
    val listeners = mutableListOf<OnSettingBanWordChangedListener>()

    override fun get(defValue: Boolean): Boolean {
        if (get() == null) {
            setValue(defValue)
        }

        return get()!!
    }

    /**
     * Notifies even when the new value equals the old one.
     */
    override fun set(value: Boolean) {
        setValue(value)
        notifyAllListeners { onSettingChanged(TeleSettingKey.VideoConfGroupBanWord, get()) }
    }
}
