// Stand-in for the contact server's main-organisation call: it keeps the change in the signed-in
// user's profile, which is where this build keeps the user's organisations.
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.user.idl.services.MainOrgChangeIService;
import com.selrovel.idl.client.RequestHandler;

public final class MainOrgChangeServer implements MainOrgChangeIService {

    /** Makes the organisation the main one; an organisation the user is not in fails with 404. */
    @Override
    public void changeMainOrg(final Long orgId, final RequestHandler<Void, Void> handler) {
        UserProfileExtensionObject profile = UserEngine.getInstance().getUserProfile();
        boolean found = false;
        if (profile != null && profile.orgEmployees != null && orgId != null) {
            for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
                found |= employee != null && employee.orgId == orgId;
            }
            if (found) {
                for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
                    if (employee != null) {
                        employee.isMainOrg = employee.orgId == orgId;
                    }
                }
            }
        }
        final boolean changed = found;
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (changed) {
                    handler.onSuccess(null);
                } else {
                    handler.onGeneralFail(404, "not a member", "not a member of " + orgId);
                }
            }
        });
    }
}
