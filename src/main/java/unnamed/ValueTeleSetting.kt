package unnamed

import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey

/**
 * A meeting setting that holds one value of its key: unset until first set, read with a default
 * for the unset case, and every set tells the listeners (key, new value).
 */
abstract class ValueTeleSetting<T>(val key: TeleSettingKey) : BaseTeleSetting<T>() {

    override fun setValue(value: T?) {
        super.setValue(value)
        notifyAllListeners { onSettingChanged(key, value) }
    }

    /** The value, or [defValue] while it is unset. */
    fun getValue(defValue: T): T = getValue() ?: defValue

    fun getValueOrDefault(defValue: T): T = getValue(defValue)

    /** The value, or [defValue] while it is unset (the name the audio settings use). */
    fun resolveConfig(defValue: T): T = getValue(defValue)

    fun isSet(): Boolean = getValue() != null

    override fun get(defValue: T): T = getValue(defValue)

    override fun set(value: T) = setValue(value)
}
