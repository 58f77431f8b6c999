/*
 * Adapts a conference room model to AvScheduleInfo as a CONF entry, keyed by the room id.
 */
package unnamed

import com.alibaba.android.mozisdk.mozi.idl.models.MoziQueryRoomInfoModel
import com.alibaba.android.teleplugin.home.video.entity.AvScheduleListItemType

class ConfScheduleInfo(val conf: MoziQueryRoomInfoModel) : AvScheduleInfo() {

    override fun getTitle(): String? {
        return conf.title
    }

    override fun getSubtitle(): String? {
        return conf.creatorNick
    }

    override fun getStartTime(): Long? {
        // Status 1 uses the real start time; any other status uses the expected start.
        return if (conf.roomStatus == 1) {
            conf.realStartTime
        } else {
            conf.expectedStartTime
        }
    }

    override fun getEndTime(): Long? {
        // Status 1 reports an end time of 0; any other status uses the expected end.
        return if (conf.roomStatus == 1) {
            0
        } else {
            conf.expectedEndTime
        }
    }

    override fun getStatus(): Int {
        return conf.roomStatus
    }

    override fun getData(): Any? {
        return conf
    }

    override fun getId(): String {
        return conf.roomId
    }

    override fun getItemType(): AvScheduleListItemType {
        return AvScheduleListItemType.CONF
    }

}
