package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSelectObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

import java.util.ArrayList;
import java.util.List;

/** The organisations the signed-in user can switch between, in the user's chosen order. */
public final class VisibleOrgProvider {

    private static final VisibleOrgProvider INSTANCE = new VisibleOrgProvider();

    private VisibleOrgProvider() {
    }

    public static VisibleOrgProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The ids of the user's organisations, ordered as the user ordered them; with
     * withSelectable the organisations the user may select without being an employee follow.
     */
    public static List<Long> getOrgIdList(boolean withSelectable) {
        List<Long> ids = new ArrayList<>();
        UserProfileExtensionObject profile = UserEngine.getInstance().getUserProfile();
        if (profile == null) {
            return ids;
        }
        if (profile.orgSelectOrder != null) {
            for (Long id : profile.orgSelectOrder) {
                if (id != null && id > 0 && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        if (profile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
                if (employee != null && employee.orgId > 0 && !ids.contains(employee.orgId)) {
                    ids.add(employee.orgId);
                }
            }
        }
        if (withSelectable && profile.additionalSelectableOrgs != null) {
            for (OrganizationSelectObject org : profile.additionalSelectableOrgs) {
                if (org != null && org.orgInfoObject != null && org.orgInfoObject.orgId > 0 && !ids.contains(org.orgInfoObject.orgId)) {
                    ids.add(org.orgInfoObject.orgId);
                }
            }
        }
        return ids;
    }
}
