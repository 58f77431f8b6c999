/*
 * Reads every profile that UserEngine lists and stops at the first whose orgInfo or bizOrgInfo
 * names the org with an authLevel above zero.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.AuthOrgObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

/** Whether an organisation has passed certification, as the profiles kept on this device say. */
public final class OrgAuthChecker {

    private OrgAuthChecker() {
    }

    public static boolean isAuthorized(long orgId) {
        // An id of zero or below is never certified, and no profiles are read for it.
        if (orgId <= 0) {
            return false;
        }
        for (UserProfileExtensionObject profile : UserEngine.getInstance().listProfiles()) {
            if (certifies(profile.orgInfo, orgId) || certifies(profile.bizOrgInfo, orgId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean certifies(AuthOrgObject org, long orgId) {
        // The match is on originalOrgId. An authLevel of 0 counts as not certified, while 1
        // passes.
        return org != null && org.originalOrgId == orgId && org.authLevel > 0;
    }
}
