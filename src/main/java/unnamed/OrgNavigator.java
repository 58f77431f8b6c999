/*
 * Opens organisation pages in two ways. The detail and management pages go through the app
 * navigator by url, with the org id and name added as intent extras by a rewriter. A department's
 * member list instead starts the contact activity directly, carrying the org id, the node and the
 * scene mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.user.contact.homepage.OrganizationGroup;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;

/** Opens an organisation's pages: its detail and its management. */
public final class OrgNavigator implements com.alibaba.android.user.contact.organization.base.INavigatorInterface {

    public OrgNavigator() {
    }

    /**
     * The rewriter puts org_id and org_name on the intent the navigator builds for the url.
     */
    private static void open(Activity activity, String url, final long orgId, final String orgName) {
        ((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to(url, new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                intent.putExtra("org_id", orgId);
                intent.putExtra("org_name", orgName);
                return intent;
            }
        });
    }

    public static void toOrgDetail(Activity activity, OrgEmployeeExtensionObject org) {
        // A null organisation opens nothing.
        if (org != null) {
            open(activity, "https://qr.app.example/page/org_detail.html", org.orgId, org.orgName);
        }
    }

    public static void toOrgManage(Activity activity, OrganizationGroup org) {
        // A null group, or a group without an org object, opens nothing.
        if (org != null && org.getOrgObject() != null) {
            open(activity, RouteConstants.ORG_MANAGE_URL, org.getOrgId(), org.getName());
        }
    }

    /** Opens the member list of a department of the organisation, in the same scene. */
    public static void toDept(Activity activity, long orgId, com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject node, int sceneMode) {
        Intent intent = new Intent(activity, com.alibaba.android.user.contact.organization.v2.UserContactActivityV2.class);
        intent.putExtra("display_enterprise_oid", orgId);
        intent.putExtra("node", node);
        intent.putExtra("choose_mode", sceneMode);
        // The title extra is set only when the node carries a department; otherwise the page gets
        // no title.
        if (node != null && node.deptObject != null) {
            intent.putExtra("title", node.deptObject.deptName);
        }
        activity.startActivity(intent);
    }
}
