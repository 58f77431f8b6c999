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
}
