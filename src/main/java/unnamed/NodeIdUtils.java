package unnamed;

import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;

/** Facts about a node (department or member) of an organisation's tree. */
public final class NodeIdUtils {

    private NodeIdUtils() {
    }

    /** The department a node is or belongs to; 0 when it names none. */
    public static long getDepartmentId(OrgNodeItemObject node) {
        return node == null || node.deptObject == null ? 0L : node.deptObject.deptId;
    }

    /** A department standing for an external group (of a union). */
    public static boolean isExternalDept(com.alibaba.android.dingtalk.userbase.model.OrgDeptObject dept) {
        return dept != null && dept.unionNode && dept.unionNodeType >= 4 && dept.unionNodeType <= 6;
    }

    /** A department standing for a partner organisation (of an ecological union). */
    public static boolean isPartnerDept(com.alibaba.android.dingtalk.userbase.model.OrgDeptObject dept) {
        return dept != null && dept.unionNode && dept.unionNodeType == 3;
    }

    public static boolean isHiddenDept(com.alibaba.android.dingtalk.userbase.model.OrgDeptObject dept) {
        return dept != null && dept.hidden;
    }

    public static boolean isResidentDept(com.alibaba.android.dingtalk.userbase.model.OrgDeptObject dept) {
        return dept != null && dept.resident;
    }

    public static boolean isLabelLocked(OrgNodeItemObject node) {
        return node != null && node.labelObject != null && node.labelObject.locked;
    }
}
