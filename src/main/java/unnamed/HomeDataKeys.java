package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.rimet.biz.lemon.LaunchConfigObserver;

/** What the home data is kept under: the install's update time and the current org. */
final class HomeDataKeys {

    private HomeDataKeys() {
    }

    /** The time this install was last updated, or -1 when unknown. */
    static long getUpdateTime(Context context) {
        return LaunchConfigObserver.a(context);
    }

    static long getCurrentOrgId() {
        return ContactInterface.getInstance().getCurrentOrgId();
    }

    /** The ids of the user's orgs other than the current one, each once. */
    static List<Long> getOtherOrgKey() {
        List<Long> orgIds = new ArrayList<>();
        UserProfileExtensionObject profile = ContactInterface.getInstance().getCurrentUserProfileExtension();
        if (profile == null || profile.orgEmployees == null) {
            return orgIds;
        }
        long currentOrgId = getCurrentOrgId();
        for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
            if (employee != null && employee.orgId != currentOrgId && !orgIds.contains(employee.orgId)) {
                orgIds.add(employee.orgId);
            }
        }
        return orgIds;
    }

    static boolean isValidOrgId(long orgId) {
        return orgId > 0;
    }
}
