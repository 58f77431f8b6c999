/*
 * Requests cooperation feed badges by RPC for the single source key cooperate_feeds. It writes the
 * returned list to local storage, passing a CoopBadgeInsertCallback built from this request
 * callback.
 */
package unnamed

import com.alibaba.android.dingtalkim.badge.obj.BadgeObject
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.GetBadgeListParam
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.GetBadgeParam

object CoopBadgeUtils {
    private val TAG = "CoopBadgeUtils"

    @JvmStatic
    fun requestCoopBadges() {
        val getBadgeListParam = GetBadgeListParam().also {
            it.badgeParamList =
                listOf(GetBadgeParam().also { getBadgeParam -> getBadgeParam.sourceKey = "cooperate_feeds" })
        }
        BadgeRpcClient.getCooperationBadges(getBadgeListParam, object : RequestCallback2<List<BadgeObject>>() {
            override fun onDataReceived(t: List<BadgeObject>?) {
                val list = t as List<BadgeObject>?
                ImLogger.logInfo(TAG, "getCoopBadgesByRpc success")
                // A null reply is stored as an empty list, which insertBadges treats as nothing to
                // insert.
                BadgeLocalManager.insertBadges(list ?: emptyList(), CoopBadgeInsertCallback(this))
            }
        })
    }
}
