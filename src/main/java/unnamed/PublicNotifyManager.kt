/*
 * Keeps each conversation's public-account notify switch in its local extras and resolves
 * subscription status. querySupportSubscribe answers from a locally stored list of subscribed ids
 * unless either V3 gray switch is on, in which case it asks the server. querySubscribeStatus
 * always asks the server. Server answers write the switch through saveSubscribeStatus before the
 * caller is notified, and SwitchOnRemoteCallback does the same after a remote switch change
 * succeeds.
 */
package unnamed

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.Conversation

/**
 * 公共号通知管理器
 * 统一管理公共号开关和订阅状态
 */
object PublicNotifyManager {
    private const val TAG = "PublicNotifyManager"

    /**
     * 获取本地的免禁配置
     * @return false 不允许免禁
     * @return true 允许免禁
     */
    fun isNotifyEnabled(conversation: Conversation?): Boolean {
        if (conversation == null) {
            return false
        }
        // Only the stored value "1" means disabled. A missing extra or any other value counts as
        // enabled, so a conversation with no entry starts out enabled.
        return "1" != conversation.localExtras("public_account_notify")
    }

    /**
     * 保存订阅状态
     */
    fun saveSubscribeStatus(conversation: Conversation?, enabled: Boolean) {
        if (conversation != null) {
            // Writes only on a change, storing "0" for enabled and "1" for disabled to match the
            // read above. A null conversation is ignored.
            if (enabled != isNotifyEnabled(conversation)) {
                conversation.updateLocalExtras(
                    "public_account_notify",
                    if (enabled) "0" else "1"
                )
            }
        }
    }

    /**
     * Caches the id list parsed from preferences. Once a parse has produced a list, it is not
     * re-read, so later preference changes are not seen here.
     */
    private var subscribedCids: List<Long>? = null

    /**
     * 查询订阅能力和状态
     */
    fun querySupportSubscribe(
        conversation: Conversation?,
        callback: Callback<CrowdSubscribeResult>?
    ) {
        // A null callback drops the request silently, whereas a non-positive cid reports
        // PARAMETER_ERR.
        if (conversation == null || callback == null) {
            return
        }
        val cid = ConversationUtils.getPeerUid(conversation)
        if (cid <= 0) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR")
            return
        }

        if (!ImGrayUtil.isFuncAccountV3Notice() &&
            !ImGrayUtil.isSysFuncAccountPushCloseV3()
        ) {
            val result = CrowdSubscribeResult()
            if (cid > 0) {
                val subscribedCidsJson = PreferenceStore.getSubscribedCidsJson()
                if (subscribedCids == null) {
                    // An empty JSON string leaves the cache null, so the next call tries again and
                    // this call reports subscribed as false.
                    if (subscribedCidsJson.isNotEmpty()) {
                        subscribedCids = JsonUtils.parseArray(subscribedCidsJson, Long::class.java)
                    }
                }
                // For example, with cached ids [12, 34], cid 34 gives true and cid 56 gives false.
                // This local path leaves status unset and does not touch the local extras.
                result.subscribed = subscribedCids?.contains(cid) == true
            }

            CallbackUtils.onSuccess(callback, result)
            return
        }

        // The reply map is keyed by the id as a string, so the same string is used for the lookup.
        val cidStr = cid.toString()
        val cids = arrayListOf(cidStr)
        CrowdSubscribeService.subscribeStatus2(
            cids,
            object : RequestCallback2<Map<String, CrowdSubscribeStatus>>() {
                override fun onDataReceived(value: Map<String, CrowdSubscribeStatus>?) {
                    val status = value?.get(cidStr)

                    // 构建结果
                    val result = CrowdSubscribeResult()
                    // Subscription and the notify switch are derived separately from the same
                    // status, and the saved switch follows the notify flag, not the subscription.
                    result.subscribed = CrowdSubscribeStatus.isSubscribed(status)
                    result.status = status

                    // 保存订阅状态
                    saveSubscribeStatus(conversation, CrowdSubscribeStatus.isNotifyEnabled(status))

                    // 通知回调
                    CallbackUtils.onSuccess(callback, result)
                }

                override fun onException(code: String?, reason: String?) {
                    ImLogger.logInfo(
                        TAG,
                        "supportSubscribe exception, code=$code, reason=$reason"
                    )
                    CallbackUtils.onException(callback, code, reason)
                }
            }
        )
    }

    /**
     * 远程查询订阅状态
     */
    fun querySubscribeStatus(
        conversation: Conversation?,
        callback: ApiEventListener<Boolean>?
    ) {
        // A null conversation returns without notifying the callback.
        if (conversation == null) {
            return
        }
        val cid = ConversationUtils.getPeerUid(conversation)
        if (cid <= 0) {
            ApiEventNotifier.notifyException(callback, "101002", "PARAMETER_ERR")
            return
        }

        val cid1 = cid.toString()

        val cids = arrayListOf(cid1)
        CrowdSubscribeService.subscribeStatus2(
            cids,
            object : RequestCallback2<Map<String, CrowdSubscribeStatus>>() {
                override fun onDataReceived(value: Map<String, CrowdSubscribeStatus>?) {
                    val status = value?.get(cid1)
                    // Any status other than UNSUBSCRIBED counts as subscribed. That includes a
                    // null status when the reply lacks this id.
                    val isSubscribed = status != CrowdSubscribeStatus.UNSUBSCRIBED

                    // 保存状态
                    saveSubscribeStatus(conversation, isSubscribed)

                    // 通知回调
                    ApiEventNotifier.notifyDataReceived(callback, isSubscribed)
                }

                override fun onException(code: String?, reason: String?) {
                    ImLogger.logInfo(TAG, "subscribeStatus failed, code=$code, reason=$reason")
                    ApiEventNotifier.notifyException(callback, code, reason)
                }
            }
        )
    }

    /**
     * Handles the result of a remote switch change. enabled is stored locally only after the
     * server succeeds, so a failure leaves the local extra as it was.
     */
    class SwitchOnRemoteCallback(
        private val conversation: Conversation?,
        private val enabled: Boolean,
        private val listener: ApiEventListener<Any?>?
    ) : RequestCallback2<Any?>() {
        override fun onDataReceived(value: Any?) {
            // 保存状态
            saveSubscribeStatus(conversation, enabled)
            // 通知回调
            listener?.onDataReceived(value)
        }

        override fun onException(code: String?, reason: String?) {
            ImLogger.logInfo(TAG, "setSwitchOnRemote failed, code=$code, reason=$reason")
            listener?.onException(code, reason)
        }
    }
}
