/*
 * Two-way converter between a department permission and its IDL model. fromIdlModel unboxes the
 * type and open flag with defaults and maps each permitted user and department through their own
 * converters; toIdlModel does the reverse. A list stays null when its source list is null, so null
 * and empty remain distinct in both directions.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.OrgDeptModel;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileModel;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.user.idl.models.OrgDeptPermissionModel;

import java.util.ArrayList;
import java.util.List;

public final class OrgDeptPermissionObject {
    public boolean open;
    public int permissionType;
    public List<OrgDeptObject> permitDepts;
    public List<UserProfileObject> permitUsers;

    /**
     * Never returns null: a null model yields an object with type 0, open false and null lists.
     */
    public static OrgDeptPermissionObject fromIdlModel(OrgDeptPermissionModel orgDeptPermissionModel) {
        OrgDeptPermissionObject orgDeptPermissionObject = new OrgDeptPermissionObject();
        if (orgDeptPermissionModel != null) {
            orgDeptPermissionObject.permissionType = NumberParser.unbox(orgDeptPermissionModel.permissionType, 0);
            orgDeptPermissionObject.open = NumberParser.unbox(orgDeptPermissionModel.open, false);
            if (orgDeptPermissionModel.permitUsers != null) {
                List<UserProfileObject> users = new ArrayList<>();
                // Entries are converted one by one with no null check, keeping their order.
                for (UserProfileModel userModel : orgDeptPermissionModel.permitUsers) {
                    users.add(UserProfileObject.fromIDLModel(userModel));
                }
                orgDeptPermissionObject.permitUsers = users;
            }
            if (orgDeptPermissionModel.permitDepts != null) {
                List<OrgDeptObject> depts = new ArrayList<>();
                for (OrgDeptModel deptModel : orgDeptPermissionModel.permitDepts) {
                    depts.add(new OrgDeptObject().fromIDLModel(deptModel));
                }
                orgDeptPermissionObject.permitDepts = depts;
            }
        }
        return orgDeptPermissionObject;
    }

    /**
     * Always builds a new model, and sets each list field only when the matching list is non-null.
     */
    public final OrgDeptPermissionModel toIdlModel() {
        OrgDeptPermissionModel orgDeptPermissionModel = new OrgDeptPermissionModel();
        // These fields are primitives, so boxing and unboxing them gives back the same value and
        // the default does not apply.
        orgDeptPermissionModel.permissionType = NumberParser.unbox(Integer.valueOf(this.permissionType), 0);
        orgDeptPermissionModel.open = NumberParser.unbox(Boolean.valueOf(this.open), false);
        if (this.permitUsers != null) {
            List<UserProfileModel> userModels = new ArrayList<>();
            // Unlike the employee loop in OrgDeptInfoObject, entries are not null-checked; each is
            // converted in order.
            for (UserProfileObject user : this.permitUsers) {
                userModels.add(user.toIDLModel());
            }
            orgDeptPermissionModel.permitUsers = userModels;
        }
        if (this.permitDepts != null) {
            List<OrgDeptModel> deptModels = new ArrayList<>();
            for (OrgDeptObject dept : this.permitDepts) {
                deptModels.add(dept.toIDLModel());
            }
            orgDeptPermissionModel.permitDepts = deptModels;
        }
        return orgDeptPermissionModel;
    }
}
