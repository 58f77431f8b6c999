/*
 * Builds one request for two doc badge sources: doc_org for the current doc org id and doc_person
 * with no org. It sends the request through BadgeRpcClient.getBadges2 and stores whatever comes
 * back.
 */
package unnamed

import com.alibaba.android.dingtalkim.badge.obj.BadgeObject
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.GetBadgeListParam
import com.alibaba.android.dingtalkim.badge.rpc.idl.model.GetBadgeParam
import com.alibaba.wukong.Callback

object DocBadgeRpc {

    @JvmStatic
    fun fetchDocBadges(callback: Callback<List<BadgeObject>>?) {
        val getBadgeListParam = GetBadgeListParam().also {
            it.badgeParamList = listOf(GetBadgeParam().also { param ->
                param.sourceKey = "doc_org"
                // The org id is read while the request is built, so an org switch cached just
                // before this call is the one used.
                param.orgId = DocOrgManager.getDocOrgId()
            }, GetBadgeParam().also { param ->
                param.sourceKey = "doc_person"
            })
        }
        BadgeRpcClient.getBadges2(getBadgeListParam, DocBadgeCallback(callback))
    }

    class DocBadgeCallback(
        val callback: Callback<List<BadgeObject>>?
    ) : RequestCallback2<List<BadgeObject>>() {
        override fun onDataReceived(t: List<BadgeObject>?) {
            val list = t as List<BadgeObject>?
            ImLogger.logInfo("DocBadgeUtils", "getDocBadgesByRpc success")
            BadgeLocalManager.insertBadges(list ?: emptyList(), DocBadgeInsertCallback(this))
        }
    }
}
