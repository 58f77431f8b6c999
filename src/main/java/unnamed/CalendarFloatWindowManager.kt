package unnamed

import com.alibaba.android.calendar.popup.OnCalendarFloatWindowChangeListener
import java.util.concurrent.CopyOnWriteArrayList

/** The listeners of calendar reminder float windows. */
class CalendarFloatWindowManager private constructor() {
    @JvmField
    val listeners: MutableList<OnCalendarFloatWindowChangeListener> = CopyOnWriteArrayList()

    companion object {
        val instance = CalendarFloatWindowManager()
    }
}
