/*
 * Takes the result of a user profile lookup and, if it is a non-null McsUserInfo, shows that
 * user's nick as the screen-sharer notice. Failures are only logged.
 */
package unnamed

import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.mozisdk.utils.DDLog
import com.alibaba.android.teleconf.mozi.`object`.McsUserInfo

class ScreenNickCallback : DDCallback<Any> {
    override fun onSuccess(param: Any?) {
        (param as McsUserInfo?)?.let {
            NotifyManager.getInstance().showScreenNick(it.nick)
        }
    }

    override fun onFail(failure: ErrorInfo) {
        DDLog.w("TeleRunningMemberStateCenter", StringUtils.concat("get user profile failed, ", ErrorInfo.describe(failure)))
    }
}
