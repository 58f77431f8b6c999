package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.OrganizationModel;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptNodeObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.model.OrgAttachObject;

import java.util.List;

/** The contact module's organisation calls: changes of an organisation and the rows of its departments, answered on the main thread. */
public final class OrgEngine {

    private static final OrgEngine INSTANCE = new OrgEngine();

    private OrgEngine() {
    }

    public static OrgEngine getInstance() {
        return INSTANCE;
    }

    /** Puts the departments' members into the organisation; the listener gets the server's answer. */
    public void manageOrg(OrganizationModel model, List<OrgDeptNodeObject> deptNodes, OrgAttachObject attach, ApiEventListener<OrganizationModel> listener) {
        answer(listener, OrgServer.manageOrg(model, deptNodes));
    }

    /** The rows of a department (deptId 0 or below: the organisation's root). */
    public void listNodes(long orgId, long deptId, ApiEventListener<List<OrgNodeItemObject>> listener) {
        answer(listener, OrgServer.listNodes(orgId, deptId));
    }

    public void searchNodes(long orgId, String keyword, ApiEventListener<List<OrgNodeItemObject>> listener) {
        answer(listener, OrgServer.search(orgId, keyword));
    }

    private static <T> void answer(final ApiEventListener<T> listener, final T result) {
        if (listener == null) {
            return;
        }
        MainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataReceived(result);
            }
        });
    }
}
