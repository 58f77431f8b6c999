package unnamed

import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener

/**
 * The setting's current value, null while nothing was set or seeded.
 */
fun <T> BaseTeleSetting<T>.get(): T? = getValue()

/**
 * Runs the command on every listener of the setting (a snapshot, so listeners may add or remove
 * listeners meanwhile).
 */
fun BaseTeleSetting<*>.notifyAllListeners(command: OnSettingChangedListener.() -> Unit) {
    forEachListener { listener -> listener.command() }
}
