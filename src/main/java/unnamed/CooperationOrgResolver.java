/*
 * Builds an AuthOrgObject for the conversation's org only when that org is the member's original
 * org or appears in its org list, and the contact module has info for it; in every other case it
 * returns null.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/** In a cooperation group, the org a member is shown with: the group's org when the member belongs to it. */
public final class CooperationOrgResolver {

    private CooperationOrgResolver() {
    }

    public static AuthOrgObject resolveAuthOrg(Conversation conversation, long originalOrgId, List<Long> orgIdList) {
        long orgId = ConversationUtils.getOrgId(conversation);
        // Example: group org 7, originalOrgId 3 and orgIdList [5, 7] pass through the list; with a
        // null list or [5] it returns null. An org id of 0 or below always gives null.
        if (orgId <= 0 || (orgId != originalOrgId && (orgIdList == null || !orgIdList.contains(orgId)))) {
            return null;
        }
        OrgInfoObject info = ContactInterface.getInstance().getOrgInfo(orgId);
        if (info == null) {
            return null;
        }
        // Only the org id, corp id and name are filled; other fields keep their defaults.
        AuthOrgObject org = new AuthOrgObject();
        org.originalOrgId = orgId;
        org.corpId = info.corpId;
        org.orgName = info.orgName;
        return org;
    }
}
