// Stand-in for the contact server's organisation structure calls: the departments of each
// organisation and the members put into them are kept in memory (department 0 or below is the
// root); the employees that the kept profiles name join the departments their records name (or
// the root).
package unnamed;

import com.alibaba.android.dingtalk.userbase.idl.OrganizationModel;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptNodeObject;
import com.alibaba.android.dingtalk.userbase.model.OrgDeptObject;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgMemberObject;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, per organisation id, an insertion-ordered map from department id to node, which manageOrg
 * fills and listNodes and search read, all synchronized on the class. listNodes merges two
 * sources: employees found through the kept user profiles, placed by their own department records,
 * and members stored through manageOrg, which are skipped when a profile already gave the same
 * uid.
 */
public final class OrgServer {

    private static final Map<Long, Map<Long, OrgDeptNodeObject>> ORGS = new LinkedHashMap<>();

    private OrgServer() {
    }

    private static Map<Long, OrgDeptNodeObject> depts(long orgId) {
        Map<Long, OrgDeptNodeObject> depts = ORGS.get(orgId);
        if (depts == null) {
            depts = new LinkedHashMap<>();
            ORGS.put(orgId, depts);
        }
        return depts;
    }

    /** Puts the members into the departments (made when new; a member already in stays once). */
    public static synchronized OrganizationModel manageOrg(OrganizationModel model, List<OrgDeptNodeObject> deptNodes) {
        long orgId = model == null || model.orgId == null ? 0L : model.orgId;
        Map<Long, OrgDeptNodeObject> depts = depts(orgId);
        if (deptNodes != null) {
            for (OrgDeptNodeObject node : deptNodes) {
                long id = Math.max(node.id, 0L);
                OrgDeptNodeObject kept = depts.get(id);
                if (kept == null) {
                    kept = new OrgDeptNodeObject();
                    kept.id = id;
                    kept.members = new ArrayList<>();
                    depts.put(id, kept);
                }
                if (node.name != null) {
                    kept.name = node.name;
                }
                if (node.members != null) {
                    for (OrgMemberObject member : node.members) {
                        if (member != null && indexOf(kept.members, member.uid) < 0) {
                            kept.members.add(member);
                        }
                    }
                }
            }
        }
        OrganizationModel answer = new OrganizationModel();
        answer.orgId = orgId;
        return answer;
    }

    private static int indexOf(List<OrgMemberObject> members, long uid) {
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).uid == uid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The rows of a department: at the root (deptId 0 or below) every department of the
     * organisation, then the employees in none; else the department's members.
     */
    public static synchronized List<OrgNodeItemObject> listNodes(long orgId, long deptId) {
        // Works on a copy, so a department known only from employee records shows in this answer
        // but is never stored; at the root, department rows with an id above 0 come before the
        // members.
        Map<Long, OrgDeptNodeObject> depts = new LinkedHashMap<>(depts(orgId));
        List<OrgNodeItemObject> members = new ArrayList<>();
        List<Long> seen = new ArrayList<>();
        for (UserProfileExtensionObject profile : UserEngine.getInstance().listProfiles()) {
            OrgEmployeeExtensionObject employee = UserNavigator.findOrgEmployee(profile, orgId);
            if (employee == null) {
                continue;
            }
            boolean inDept = false;
            if (employee.deptList != null) {
                for (OrgDeptObject dept : employee.deptList) {
                    if (dept != null && dept.deptId > 0 && !depts.containsKey(dept.deptId)) {
                        OrgDeptNodeObject named = new OrgDeptNodeObject();
                        named.id = dept.deptId;
                        named.name = dept.deptName;
                        depts.put(dept.deptId, named);
                    }
                    inDept |= dept != null && dept.deptId == deptId;
                }
            }
            boolean atRoot = employee.deptList == null || employee.deptList.isEmpty();
            if (deptId > 0 ? inDept : atRoot) {
                if (employee.uid == 0) {
                    employee.uid = profile.uid;
                }
                members.add(employeeNode(employee, profile));
                seen.add(profile.uid);
            }
        }
        OrgDeptNodeObject dept = depts.get(Math.max(deptId, 0L));
        if (dept != null && dept.members != null) {
            for (OrgMemberObject member : dept.members) {
                if (!seen.contains(member.uid)) {
                    members.add(memberNode(orgId, member));
                }
            }
        }
        List<OrgNodeItemObject> rows = new ArrayList<>();
        if (deptId <= 0) {
            for (OrgDeptNodeObject each : depts.values()) {
                if (each.id > 0) {
                    rows.add(deptNode(orgId, each));
                }
            }
        }
        rows.addAll(members);
        return rows;
    }

    /** The employees of the organisation whose name contains the keyword. */
    public static synchronized List<OrgNodeItemObject> search(long orgId, String keyword) {
        List<OrgNodeItemObject> found = new ArrayList<>();
        for (OrgNodeItemObject node : listNodes(orgId, 0)) {
            if (node.nodeType == OrgNodeItemObject.NodeType.DEPT) {
                // Goes only one level deep, because a department's listing holds its members but
                // no sub-departments; addMatch adds a uid found twice only once.
                for (OrgNodeItemObject member : listNodes(orgId, node.deptObject.deptId)) {
                    addMatch(found, member, keyword);
                }
            } else {
                addMatch(found, node, keyword);
            }
        }
        return found;
    }

    private static void addMatch(List<OrgNodeItemObject> found, OrgNodeItemObject node, String keyword) {
        String name = node.employeeObject == null ? null : node.employeeObject.orgUserName;
        if (name != null && keyword != null && name.contains(keyword)) {
            for (OrgNodeItemObject each : found) {
                if (each.employeeObject.uid == node.employeeObject.uid) {
                    return;
                }
            }
            found.add(node);
        }
    }

    private static OrgNodeItemObject deptNode(long orgId, OrgDeptNodeObject dept) {
        OrgNodeItemObject node = new OrgNodeItemObject();
        node.nodeType = OrgNodeItemObject.NodeType.DEPT;
        node.deptObject = new OrgDeptObject();
        node.deptObject.deptId = dept.id;
        node.deptObject.deptName = dept.name;
        node.deptObject.orgId = orgId;
        return node;
    }

    private static OrgNodeItemObject employeeNode(OrgEmployeeExtensionObject employee, UserProfileExtensionObject profile) {
        OrgNodeItemObject node = new OrgNodeItemObject();
        node.nodeType = OrgNodeItemObject.NodeType.EMPLOYEE;
        node.employeeObject = employee;
        node.userProfileObject = profile;
        if (employee.orgUserName == null) {
            employee.orgUserName = profile.nick;
        }
        return node;
    }

    private static OrgNodeItemObject memberNode(long orgId, OrgMemberObject member) {
        OrgEmployeeExtensionObject employee = new OrgEmployeeExtensionObject();
        employee.orgId = orgId;
        employee.uid = member.uid;
        employee.orgStaffId = member.staffId;
        employee.orgUserName = member.name;
        employee.orgAvatarMediaId = member.mediaId;
        employee.isDeptManager = member.isManager;
        OrgNodeItemObject node = new OrgNodeItemObject();
        node.nodeType = OrgNodeItemObject.NodeType.EMPLOYEE;
        node.employeeObject = employee;
        return node;
    }
}
