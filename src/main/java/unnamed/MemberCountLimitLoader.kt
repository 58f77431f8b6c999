/*
 * Asks the conference business service how many more members can be invited. It writes the total
 * and any server message into the invite state given to init, then reports success. init must run
 * first, because getMemberCountLimit reads the stored session and state.
 */
package unnamed

import com.alibaba.android.mozisdk.conf.IConfSession
import com.alibaba.android.mozisdk.utils.DDCallback
import com.alibaba.android.teleconf.mozi.operation.ConfInviteMemberOperation

class MemberCountLimitLoader() : ConfInviteMemberOperation.IGetMemberCountLimit {
    private var mSession: IConfSession? = null
    private var mInviteParams: InviteState? = null
    override fun init(session: IConfSession?, inviteParams: InviteState?) {
        mSession = session
        mInviteParams = inviteParams
    }

    override fun getMemberCountLimit(callback: ConfInviteMemberOperation.IGetMemberCountLimit.Callback?) {
        val session = mSession
        val inviteParams = mInviteParams
        // When any of these is missing, it returns without calling the callback at all.
        if (session == null || inviteParams == null || callback == null) {
            return
        }
        if (session.confBusinessService == null) {
            callback.onFailed()
            return
        }
        val memberIds = inviteParams.memberIds
        val memberCount = memberIds?.size ?: 0
        session.confBusinessService.rpcLoadConfBusinessData(object : DDCallback<ConfBusinessData?> {
            override fun onSuccess(result: ConfBusinessData?) {
                if (result == null) {
                    callback.onFailed()
                    return
                }
                // Adds the service count to the number of invitees, and a missing id list counts
                // as zero. For example, three invitees and a count of five give a total of eight.
                inviteParams.totalCount = memberCount + result.count
                if (!StringUtils.isEmpty(result.message)) {
                    inviteParams.message = result.message
                }
                // When no room is left, the message is shown as a notice and neither callback
                // method is called.
                if (result.count <= 0) {
                    NotifyManager.getInstance().commonStringNotify(inviteParams.message)
                    return
                }
                callback.onSuccess()
            }

            override fun onFail(failure: ErrorInfo2) {
                callback.onFailed()
            }
        })
    }
}
