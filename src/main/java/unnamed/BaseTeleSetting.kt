/*
 * Holds one nullable setting value and a copy-on-write list of change listeners. setValue here
 * only stores the value and notifies no one, so callers use forEachListener to fire listeners;
 * addListener ignores null and duplicates.
 */
package unnamed

import com.alibaba.android.teleconf.mozi.setting.data.ITeleSetting
import com.alibaba.android.teleconf.mozi.setting.data.OnSettingChangedListener
import java.util.concurrent.CopyOnWriteArrayList

abstract class BaseTeleSetting<T> : ITeleSetting<T> {
    private var value: T? = null
    /**
     * Copy-on-write lets forEachListener iterate while a listener adds or removes itself, without
     * a ConcurrentModificationException.
     */
    private val listeners: MutableList<OnSettingChangedListener> = CopyOnWriteArrayList<OnSettingChangedListener>()
    fun getValue(): T? {
        return value
    }

    open fun setValue(value: T?) {
        this.value = value
    }


    fun forEachListener(command: (OnSettingChangedListener) -> Unit) {
        listeners.forEach(command)
    }

    fun addListener(listener: OnSettingChangedListener?) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: OnSettingChangedListener?) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
}
