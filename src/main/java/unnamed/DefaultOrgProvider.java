package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.user.contact.utils.UserUtils;

/** The organisation selected when the user has chosen none: the main one. */
public final class DefaultOrgProvider {

    private static final DefaultOrgProvider INSTANCE = new DefaultOrgProvider();

    private DefaultOrgProvider() {
    }

    public static DefaultOrgProvider getInstance() {
        return INSTANCE;
    }

    /** The main organisation's id, -1 without one. */
    public static long getDefaultOrgId() {
        OrgEmployeeExtensionObject employee = UserUtils.getDefaultOrgEmployee();
        return employee == null || employee.orgId <= 0 ? -1L : employee.orgId;
    }
}
