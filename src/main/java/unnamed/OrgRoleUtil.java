package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;

/** The employee's role in the organisation. */
public final class OrgRoleUtil {

    /** Role code of the organisation's owner (the code that the task tracking reports for one). */
    private static final int ROLE_OWNER = 2;

    private OrgRoleUtil() {
    }

    public static boolean isAdmin(OrgEmployeeExtensionObject employee) {
        return employee != null && employee.mIsAdmin;
    }

    public static boolean isOwner(OrgEmployeeExtensionObject employee) {
        return employee != null && employee.role == ROLE_OWNER;
    }
}
