/*
 * Builds one contact-tab row for each organisation in the signed-in user's profile and delivers
 * the list to a listener on the main thread. The single shared instance holds no state. Each call
 * reads the profile again and builds a new list.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.user.dynamic.data.DynamicBaseData;
import com.alibaba.android.user.dynamic.data.DynamicCombineData;
import com.alibaba.android.user.dynamic.data.DynamicContactOrgObject;

import java.util.ArrayList;
import java.util.List;

/** The contact tab's organisation rows: one for each organisation of the signed-in user. */
public final class DynamicOrgApi {

    private static final DynamicOrgApi INSTANCE = new DynamicOrgApi();

    private DynamicOrgApi() {
    }

    public static DynamicOrgApi getInstance() {
        return INSTANCE;
    }

    public void getDynamicOrgInfoList(final ApiEventListener<Object> listener) {
        final List<DynamicCombineData> rows = new ArrayList<>();
        UserProfileExtensionObject profile = UserEngine.getInstance().getUserProfile();
        // A missing profile or organisation list gives an empty list, and that list is still
        // delivered, so the listener is always called.
        if (profile != null && profile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
                // Null entries in the profile's list are skipped, so they produce no row.
                if (employee == null) {
                    continue;
                }
                DynamicContactOrgObject org = new DynamicContactOrgObject();
                org.orgId = employee.orgId;
                rows.add(new DynamicCombineData(new DynamicBaseData(DynamicContactOrgObject.ELEMENT_ID, org), null));
            }
        }
        // The list is built on the caller's thread, and only the callback is posted to the main
        // thread.
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                listener.onDataReceived(rows);
            }
        });
    }
}
