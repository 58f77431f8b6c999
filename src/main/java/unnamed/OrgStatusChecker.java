package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;

/** States of the user's membership in an organisation. */
public final class OrgStatusChecker {

    private OrgStatusChecker() {
    }

    /** The user may not leave: an exclusive account of the organisation, or not a member at all. */
    public static boolean isQuitDisabled(long orgId) {
        OrgEmployeeExtensionObject employee = UserNavigator.getOrgEmployee(UserEngine.getInstance().getCurrentUid(), orgId);
        return employee == null || employee.exclusiveAccount;
    }
}
