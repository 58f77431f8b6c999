/*
 * Adds the org id of each of the current user's employee records to the shared list, then moves
 * the chain on.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

import java.util.ArrayList;

/** Loads the ids of the orgs the signed-in user works in, for the forward page's org entries. */
public class ForwardOrgLoader extends ForwardLoadStep {

    final ArrayList<Long> localOrgIds;

    public ForwardOrgLoader(ArrayList<Long> localOrgIds) {
        this.localOrgIds = localOrgIds;
    }

    @Override
    public void start() {
        UserProfileExtensionObject user = UserEngineInterface.getInstance().getCurrentUser();
        if (user != null && user.orgEmployees != null) {
            for (OrgEmployeeExtensionObject employee : user.orgEmployees) {
                // Ids of 0 or below are skipped, and so are ids already in the list, so a list the
                // caller filled beforehand gets no duplicates.
                if (employee != null && employee.orgId > 0 && !localOrgIds.contains(employee.orgId)) {
                    localOrgIds.add(employee.orgId);
                }
            }
        }
        // Reached even with no user or no records, so the chain does not stop here.
        finish();
    }
}
