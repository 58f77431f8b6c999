/*
 * Validates arguments and forwards group public-account subscribe, unsubscribe and batch status
 * requests to CrowdIService. Null or empty input is reported to the listener as exception
 * "101002"/"PARAMETER_ERR" and no request is made. Otherwise the result reaches the listener
 * through an anonymous ApiRequestHandler.
 */
package unnamed

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkim.chat.account.idl.CrowdIService
import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus

/**
 * 公共号订阅服务
 * 提供群公共号的订阅/退订/状态查询能力
 */
object CrowdSubscribeService {

    /**
     * 订阅群公共号
     *
     * @param groupId 群ID
     * @param listener 回调监听器
     */
    fun subscribe2(groupId: String?, listener: ApiEventListener<Any?>?) {
        if (groupId.isNullOrEmpty()) {
            ApiEventNotifier.notifyException(listener, "101002", "PARAMETER_ERR")
            return
        }
        // After the isNullOrEmpty check, groupId is smart-cast to a non-null String.
        ServiceProxy.get(CrowdIService::class.java)
            .subscribe(groupId, object : ApiRequestHandler<Any?>(listener) {})
    }

    /**
     * 退订群公共号
     *
     * @param groupId 群ID
     * @param listener 回调监听器
     */
    fun unsubscribe2(groupId: String?, listener: ApiEventListener<Any?>?) {
        // Unlike the other two methods, a null listener here cancels the whole operation,
        // including the server request.
        if (listener == null) {
            return
        }
        if (groupId.isNullOrEmpty()) {
            ApiEventNotifier.notifyException(listener, "101002", "PARAMETER_ERR")
            return
        }
        ServiceProxy.get(CrowdIService::class.java)
            .unsubscribe(groupId, object : ApiRequestHandler<Any?>(listener) {})
    }

    /**
     * 批量查询群公共号订阅状态
     *
     * @param groupIds 群ID列表
     * @param listener 回调监听器，返回群ID到订阅状态的映射
     */
    fun subscribeStatus2(
        groupIds: List<String>?,
        listener: ApiEventListener<Map<String, CrowdSubscribeStatus>>?
    ) {
        // A null or empty list fails the whole call. The ids themselves are neither deduplicated
        // nor checked one by one.
        if (groupIds.isNullOrEmpty()) {
            ApiEventNotifier.notifyException(listener, "101002", "PARAMETER_ERR")
            return
        }
        ServiceProxy.get(CrowdIService::class.java)
            .subscribeStatus(groupIds, object : ApiRequestHandler<Map<String, CrowdSubscribeStatus>>(listener) {})
    }
}
