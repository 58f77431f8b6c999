/*
 * Declares what every schedule entry gives the list: title, subtitle, start and end times, status,
 * kind, raw data and identifier.
 */
package unnamed

import com.alibaba.android.teleplugin.home.video.entity.AvScheduleListItemType

abstract class AvScheduleInfo(
) {

    abstract fun getTitle(): String?
    abstract fun getSubtitle(): String?
    abstract fun getStartTime(): Long?
    abstract fun getEndTime(): Long?
    abstract fun getItemType(): AvScheduleListItemType
    abstract fun getStatus(): Int
    abstract fun getData(): Any?
    abstract fun getId(): String

}
