/*
 * Adapts a live conversation object to AvScheduleInfo as a LIVING entry, keyed by its live id.
 */
package unnamed

import com.alibaba.android.dingtalk.livebase.model.LiveConversationObject
import com.alibaba.android.teleplugin.home.video.entity.AvScheduleListItemType

class LiveScheduleInfo(val liveObject: LiveConversationObject) : AvScheduleInfo() {

    override fun getTitle(): String? {
        return liveObject.title
    }

    override fun getSubtitle(): String? {
        return liveObject.anchorNickname
    }

    override fun getStartTime(): Long? {
        return liveObject.startTime
    }

    override fun getEndTime(): Long? {
        return 0
    }

    /**
     * A live always reports status 1 and an end time of 0; only the start time comes from the
     * object.
     */
    override fun getStatus(): Int {
        return 1
    }

    override fun getData(): Any? {
        return liveObject
    }

    override fun getId(): String {
        return liveObject.liveUuid
    }

    override fun getItemType(): AvScheduleListItemType {
        return AvScheduleListItemType.LIVING
    }

}
