/*
 * Carries department details and converts them to the IDL extension model. Nested department and
 * permission objects are converted by their own toIDLModel or toIdlModel methods. The setting
 * object is copied by reference and the flags by value.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeObject;
import com.alibaba.android.user.idl.models.OrgDeptExtensionModel;
import com.alibaba.android.user.idl.models.OrgDeptSetting;

import java.util.ArrayList;
import java.util.List;

public final class OrgDeptInfoObject {
    public boolean acceptManagerFromOtherDept;
    public OrgDeptObject dept;
    public OrgDeptSetting deptSetting;
    public boolean createDeptGroup;
    public List<OrgEmployeeObject> employees;
    public OrgDeptPermissionObject hideDeptPermission;
    public OrgDeptPermissionObject outerDeptPermission;
    public OrgDeptObject superDept;

    /**
     * Returns null for null input; each nested field that is null becomes a null model field.
     */
    public static OrgDeptExtensionModel toIdlModel(OrgDeptInfoObject orgDeptInfoObject) {
        if (orgDeptInfoObject == null) {
            return null;
        }
        OrgDeptExtensionModel orgDeptExtensionModel = new OrgDeptExtensionModel();
        orgDeptExtensionModel.deptModel = orgDeptInfoObject.dept != null ? orgDeptInfoObject.dept.toIDLModel() : null;
        orgDeptExtensionModel.superDeptModel = orgDeptInfoObject.superDept != null ? orgDeptInfoObject.superDept.toIDLModel() : null;
        orgDeptExtensionModel.createDeptGroup = orgDeptInfoObject.createDeptGroup;
        orgDeptExtensionModel.deptSetting = orgDeptInfoObject.deptSetting;
        // When there are no employees, the list is left unset rather than empty. Null entries are
        // skipped, so three employees including one null yield a two-entry list.
        if (!(orgDeptInfoObject.employees == null || orgDeptInfoObject.employees.size() <= 0)) {
            orgDeptExtensionModel.emplist = new ArrayList();
            for (OrgEmployeeObject employee : orgDeptInfoObject.employees) {
                if (employee != null) {
                    // A new OrgEmployeeObject performs the conversion of each passed employee.
                    orgDeptExtensionModel.emplist.add(new OrgEmployeeObject().toIDLFromObject(employee));
                }
            }
        }
        orgDeptExtensionModel.hideDeptPermission = orgDeptInfoObject.hideDeptPermission != null ? orgDeptInfoObject.hideDeptPermission.toIdlModel() : null;
        orgDeptExtensionModel.outerDeptPermission = orgDeptInfoObject.outerDeptPermission != null ? orgDeptInfoObject.outerDeptPermission.toIdlModel() : null;
        orgDeptExtensionModel.acceptManagerFromOtherDept = orgDeptInfoObject.acceptManagerFromOtherDept;
        return orgDeptExtensionModel;
    }
}
