/*
 * Forwards two pay-group calls to the PayGroupIService from IdlServiceFactory, wrapping the
 * listener in a handler for each. Both return silently when the listener is null. A null request
 * or an empty cid is reported as an exception with code "101002" instead of calling the service.
 */
package unnamed

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkim.chat.paygroup.api.IPayGroupApi
import com.alibaba.android.dingtalkim.chat.paygroup.idl.PayGroupIService
import com.alibaba.android.dingtalkim.chat.paygroup.idl.models.SharePayGroupJoinLinkReqModel

class PayGroupApiImpl : IPayGroupApi {
    override fun sharePayGroupJoinLink(
        request: JoinLinkRequest?,
        listener: ApiEventListener<JoinLinkResult?>?
    ) {
        if (listener == null) return
        if (request == null) {
            ApiEventNotifier.notifyException(listener, "101002", "101002")
            return
        }
        // The handler is built before the service lookup and is passed to the service, which
        // reports the result through it.
        val sharePayGroupJoinLinkHandler = SharePayGroupJoinLinkHandler(listener, listener)
        val service = IdlServiceFactory.getService(PayGroupIService::class.java)
        val model = SharePayGroupJoinLinkReqModel()
        model.cid = request.cid
        // Only cid, invitees and rpcUuid are copied from the request; shareConversationIds is
        // always sent as null.
        model.shareConversationIds = null
        model.invitees = request.invitees
        model.rpcUuid = request.rpcUuid
        service.sharePayGroupJoinLink(model, sharePayGroupJoinLinkHandler)
    }

    override fun getEntryGroupMode(cid: String?, listener: ApiEventListener<EntryGroupModeResult?>?) {
        if (listener == null) return
        // Catches both null and "", so the service is never called without a cid.
        if (cid.isNullOrEmpty()) {
            ApiEventNotifier.notifyException(listener, "101002", "101002")
            return
        }
        val entryGroupModeHandler = EntryGroupModeHandler(listener, listener)
        IdlServiceFactory.getService(PayGroupIService::class.java).getEntryGroupMode(cid, entryGroupModeHandler)
    }
}
