package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback

class ConfSessionHolder(@JvmField var session: IConfSession?) {

    /**
     * Failures are only logged; on success only the uid is passed to TeleUserManager.
     */
    class UserProfileCallback : DDCallback<UserInfo> {
        override fun onFail(errorInfo: ErrorInfo2?) {
            TeleLogger.log(
                "TeleRunningMemberStateCenterV3",
                "get user profile failed, ${ErrorInfo2.describe(errorInfo)}"
            )
        }

        override fun onSuccess(user: UserInfo) {
            TeleUserManager.getInstance().updateUser(user.uid)
        }
    }
}
