package unnamed

import com.alibaba.android.calendar.popup.OnCalendarFloatWindowChangeListener
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject
import java.util.concurrent.CopyOnWriteArrayList

/** The listeners of calendar reminder float windows, told when one shows and when it goes. */
class CalendarFloatWindowManager private constructor() {
    @JvmField
    val listeners: MutableList<OnCalendarFloatWindowChangeListener> = CopyOnWriteArrayList()

    /** The window's task, with the listeners told of its showing and going under the key. */
    fun watched(uniqueKey: String?, task: DDUnifyFloatWindowShowObject.Callback): DDUnifyFloatWindowShowObject.Callback =
        object : DDUnifyFloatWindowShowObject.ShowListener() {
            override fun shouldShow(): Boolean = task.shouldShow()

            override fun shouldRealShow(): Boolean = task.shouldRealShow()

            override fun onShow() {
                task.onShow()
                listeners.forEach { it.onFloatWindowChanged(uniqueKey, true) }
            }

            override fun onDismiss() {
                task.onDismiss()
                listeners.forEach { it.onFloatWindowChanged(uniqueKey, false) }
            }
        }

    companion object {
        val instance = CalendarFloatWindowManager()
    }
}
