package unnamed

import com.alibaba.android.calendarui.widget.base.RecordPoint

public open class Tracker {

    /**
     * Does nothing by default; subclasses receive every param as a string.
     */
    public open fun track(vararg params: String) = Unit

    /** Records a point of the month view as a tracked event named after it. */
    public open fun record(point: RecordPoint) = track(point.name)

    /** Writes a debug line of the month view. */
    public open fun log(vararg params: String) {
        android.util.Log.d("MonthView", params.joinToString(" "))
    }
}
