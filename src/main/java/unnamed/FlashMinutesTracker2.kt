/*
 * Uploads click events through SpmTracker, with properties taken from the session held by
 * FlashMinutesEngine and from the current user. buildCommonProps collects the biz type, task, org,
 * room and user ids. trackClick sends those properties unchanged. trackConvertToMinutes copies
 * them and adds status, room and a role-based biz type. trackEvent sends only the offline biz type
 * under the key from.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.UserEngineInterface
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.engine.FlashMinutesEngine
import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType

object FlashMinutesTracker2
{
    fun trackClick(event: String?) {
        // A null event is dropped and nothing is uploaded.
        if (event == null) return
        SpmTracker.getStatistics().uploadClickPropsWithSpmD(event, buildCommonProps())

    }

    fun trackConvertToMinutes(status: String, roomId: String?, userId: String?) {
        val uei = UserEngineInterface.getInterfaceImpl()
        // The current uid is compared as a string with userId. A match reports the anchor type;
        // any other value, including a null userId, reports the audience type.
        val bizType = if(uei.getCurrentUid().toString() == userId) {
            FlashMinutesBizType.LiveReplayByAnchor.type
        } else{
            FlashMinutesBizType.LiveReplayByAudience.type
        }

        SpmTracker.getStatistics().uploadClickPropsWithSpmD("convertToMinutes",
            buildCommonProps()?.toMutableMap()?.apply {
                put("status", status)
                put("room_id", roomId)
                put("biz_type", bizType.toString())
            }
        )
    }

    @JvmStatic
    fun trackEvent(event: String) {
        // With no session or no offline biz type, FlashMeeting is reported as the source.
        val offlineFlashMinutesBizType = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.offlineFlashMinutesBizType?:OfflineFlashMinutesBizType.FlashMeeting
        SpmTracker.getStatistics().uploadClickPropsWithSpmD(
            event, mapOf("from" to offlineFlashMinutesBizType.type.toString())
        )
    }

    fun buildCommonProps(): Map<String, String?>? {
        val uei = UserEngineInterface.getInterfaceImpl()
        val dingUserId = uei.getCurrentUid().toString()
        val offlineFlashMinutesBizType = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.offlineFlashMinutesBizType
        val offlineFlashMinutes = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.isOfflineFlashMinutes ?: false
        // An offline session with a known offline type gets a prefixed code made by string
        // concatenation, so offline type 2 is sent as "5002". Any other case uses the origin biz
        // type, or null if there is none.
        val bizTypeValue = if(offlineFlashMinutes && offlineFlashMinutesBizType != null ){
            "500"+offlineFlashMinutesBizType.type
        }else {
            FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.originBizType
                ?.toString()
        }
        val taskId = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.taskId
        val orgId = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.orgId?.toString()
        val roomId = FlashMinutesEngine.getInstance().flashMinutes?.uniqueInfo?.bizId
        // taskId.toString() turns a null taskId into the text "null" rather than a null value. The
        // other ids stay null when they are missing.
        return mapOf(
            "biz_type" to bizTypeValue,
            "details_id" to taskId.toString(),
            "orgid" to orgId,
            "room_id" to roomId,
            "ding_user_id" to dingUserId
        )
    }

}
