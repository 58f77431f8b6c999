/*
 * Decides which org the doc badges belong to, and keeps that choice under the preference key
 * doc_org_id.
 */
package unnamed

import com.alibaba.android.dingtalk.userbase.ContactInterface

object DocOrgManager {
    private val TAG = "DocBadgeManager"

    @JvmStatic
    fun getDocOrgId(): Long {
        // With org switching disabled, the current org always wins and the stored value is neither
        // read nor written.
        if (ContactInterface.getInterfaceImpl().isOrgSwitchDisabled()) {
            return ContactInterface.getInterfaceImpl().getCurrentOrgId()
        }
        var lastOrgId = PreferenceHelper.getLong("doc_org_id")
        // An unset or non-positive stored id falls back to the employee extension org, or 0; a
        // stored 0 means the fallback runs again on the next call.
        if (lastOrgId <= 0) {
            lastOrgId = ContactInterface.getInterfaceImpl().getOrgEmployeeExtension()?.orgId ?: 0
            PreferenceHelper.putLong("doc_org_id", lastOrgId)
        }
        ImLogger.logInfo(TAG, "getDocOrg, orgId=$lastOrgId")
        return lastOrgId
    }

    @JvmStatic
    fun getCurrentOrgId(): Long {
        return ContactInterface.getInterfaceImpl().getCurrentOrgId()
    }

    @JvmStatic
    fun getCachedDocOrgId(): Long {
        return PreferenceHelper.getLong("doc_org_id")
    }

    @JvmStatic
    fun cacheDocOrgId(orgId: Long) {
        PreferenceHelper.putLong("doc_org_id", orgId)
    }
}
