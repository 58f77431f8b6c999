/*
 * Serves the BadgeProvider contract for doc badges by delegating to DocOrgManager, DocBadgeRpc,
 * CoopBadgeUtils and BadgeLocalManager. Remote refreshes are started by org switches and by update
 * events, while reads come from local storage.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalkim.badge.obj.BadgeObject
import com.alibaba.android.dingtalkim.base.badge.obj.BadgeBaseObject
import com.alibaba.wukong.Callback

object DocBadgeProvider : BadgeProvider() {

    override fun getDocOrgId(): Long {
        return DocOrgManager.getDocOrgId()
    }

    override fun switchDocOrg(docOrgId: Long) {
        // Nothing happens when org switching is disabled or the id equals the cached one, so
        // switching to the same org again does not refetch.
        if (!ContactInterface.getInterfaceImpl().isOrgSwitchDisabled() && docOrgId != DocOrgManager.getCachedDocOrgId()) {
            DocOrgManager.cacheDocOrgId(docOrgId)
            DocBadgeRpc.fetchDocBadges(null)
            ImLogger.logInfo("DocBadgeManager", "switchDocOrg, orgId=$docOrgId")
        }
    }

    override fun fetchDocBadges(callback: Callback<List<BadgeBaseObject>>?) {
        DocBadgeRpc.fetchDocBadges(callback as Callback<List<BadgeObject>>?)
    }

    override fun handleBadgeUpdate(event: BadgeUpdateEvent?) {
        if (event == null)
            return
        // Events with a null source key, or with a key other than the three listed, are ignored.
        when (event.sourceKey ?: return) {
            "doc_person",
            "doc_org" -> DocBadgeRpc.fetchDocBadges(null)
            "cooperate_feeds" -> CoopBadgeUtils.requestCoopBadges()
        }
    }

    override fun getBadgesBySlotKey(slotKey: String, callback: Callback<List<BadgeBaseObject>>?) {
        BadgeLocalManager.getBadgesBySlotKey(slotKey, callback as Callback<List<BadgeObject>>?)
    }

    override fun getBadgesBySourceKeys(
        sourceKeys: List<String>?,
        callback: Callback<List<BadgeBaseObject>>?
    ) {
        BadgeLocalManager.getBadgesBySourceKeys(sourceKeys, callback as Callback<List<BadgeObject>>?)
    }
}
