package unnamed

import com.alibaba.dingtalk.flashminutes.engine.offlineflashminutes.OfflineFlashMinutesBizType
import com.alibaba.dingtalk.flashminutes.idl.model.FlashTaskDetailV2
import com.alibaba.dingtalk.flashminutes.list.local.auth.OfflineFlashMinutesUserRole
import com.alibaba.wukong.auth.AuthService

/** Whether a listed minutes may be opened. Status 0 is recording and 1 paused; client type 5 is this app. */
class PermissionHelper {
    companion object {
        /** False while someone else records the minutes. */
        fun isRecordIdle(detail: FlashTaskDetailV2): Boolean {
            return !isOpen(detail.status) || detail.creatorUid == null || detail.creatorUid == AuthService.getInstance().openId
        }

        /** False while another client records the minutes. */
        fun isClientRecordIdle(status: Int?, clientType: Int?): Boolean {
            return !isOpen(status) || clientType == null || clientType == 5
        }

        fun hasViewPermission(bizType: OfflineFlashMinutesBizType?, role: OfflineFlashMinutesUserRole): Boolean {
            return role != OfflineFlashMinutesUserRole.None
        }

        private fun isOpen(status: Int?): Boolean = status == 0 || status == 1
    }
}
