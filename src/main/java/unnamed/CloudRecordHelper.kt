/*
 * Chooses cloud-recording strings and the permission notice for the current user. The choice
 * depends on whether the user is host, whether they started the recording, and whether the meeting
 * is one-on-one, group or multi-party. Each function reads the recording owner from the record
 * service's status and the user from the session's self member. A null service, session or status
 * therefore counts as the user not being the owner.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.conf.record.RecordService

object CloudRecordHelper {
    /**
     * 检查是否有云录制权限
     *
     * @param service 云录制服务
     * @param session 会议会话
     * @return true 无权限，false 有权限
     */
    @JvmStatic
    fun checkRecordPermission(service: RecordService?, session: IConfSession?): Boolean {
        // Null when the service, its status or the owner id is missing, and the next check then
        // treats the user as not the starter.
        val recordStarterId = service?.cloudRecordStatus?.ownerUid
        var hasPermission = session?.self?.isHost(true) == true || (recordStarterId != null
                && recordStarterId == session?.self?.uid)
        if (!hasPermission) {
            // One-on-one calls get the caller-only wording; every other call gets the host-only
            // wording.
            val resId = if (ConfUtils.isOneOnOneCall(session)) {
                ResourceIds3.StringIds.dt_conf_cloud_record_only_caller
            } else {
                ResourceIds3.StringIds.dt_conf_cloud_record_only_host
            }
            NotifyManager.getInstance()
                .commonNotify(StringResources.getString(resId))
            return true
        }
        return false
    }

    /**
     * 获取云录制开启文案
     *
     * @param session 会议会话
     * @return 上屏文案
     */
    @JvmStatic
    fun getCloudRecordStartedText(session: IConfSession?): String = if (ConfUtils.isOneOnOneCall(session)) {
        StringResources.getString(ResourceIds3.StringIds.dt_conf_1v1_cloud_record_on)
    } else {
        StringResources.getString(ResourceIds3.StringIds.dt_conf_cloud_record_on)
    }

    @JvmStatic
    fun getCloudRecordControlMessage(service: RecordService?, session: IConfSession?): String {
        // Group and multi-party meetings take the group wording; any other meeting, such as a
        // one-on-one call, takes the one-on-one wording.
        val hasOwner = ConfUtils.isGroupConf(session) || ConfUtils.isMultiPartyConf(session)
        val starterId = service?.cloudRecordStatus?.ownerUid
        // The starter sees a plain control message, while anyone else sees the owner message
        // followed by the owner's name.
        return if (starterId != null && starterId == session?.self?.uid) {
            if (hasOwner) {
                StringResources.getString(ResourceIds3.StringIds.dt_conf_cloud_record_control_message)
            } else {
                StringResources.getString(ResourceIds3.StringIds.dt_conf_cloud_record_1v1_control_message)
            }
        } else {
            val resId = if (hasOwner) {
                ResourceIds3.StringIds.dt_conf_cloud_record_control_owner_message
            } else {
                ResourceIds3.StringIds.dt_conf_cloud_record_1v1_control_owner_message
            }
            "${StringResources.getString(resId)}${service?.cloudRecordStatus?.ownerName}"
        }
    }
}
