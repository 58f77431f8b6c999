/*
 * Handles the profile lookup for a member whose attend state changed and shows the nick as an
 * active or a leave notice. Lookup failures are only logged.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.ConfMember
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.mozi.`object`.McsUserInfo

class AttendNickCallback(private val event: ConfMember.StateChangeEvent) : DDCallback<Any> {
    override fun onSuccess(param: Any?) {
        (param as McsUserInfo?)?.let {
            // The state is read when the profile arrives, not when the event fired. A null or any
            // other state shows nothing.
            when (event.member.attendState ?: return) {
                ConfMember.AttendState.Active -> NotifyManager.getInstance().showActiveNick(it.nick)
                ConfMember.AttendState.Leaved -> NotifyManager.getInstance().showLeaveNick(it.nick)
                else -> {
                }
            }
        }
    }

    override fun onFail(failure: ErrorInfo) {
        DDLog.w("TeleRunningMemberStateCenter", StringUtils.concat("get user profile failed, ", ErrorInfo.describe(failure)))
    }

}
