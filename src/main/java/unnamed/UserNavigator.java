/*
 * Static helpers for contact and organisation pages. Some open pages through the Doraemon
 * navigator and fill the intent with extras in an IntentRewriter. The rest answer questions from
 * the current user's profile, org node lists, switches and realm config. Employee lookups read the
 * profile held by UserEngine, so they see whatever was last saved there; the face login uid is the
 * only value written here, to preferences.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.doraemon.navigator.IntentRewriter;

/** Opens the contact module's pages and answers what the contact pages may offer. */
public final class UserNavigator {

    private UserNavigator() {
    }

    /** Adding friends is offered (off in some deployments). */
    public static boolean isFriendEntryEnabled() {
        // The default is true, so the entry shows when the switch is absent.
        return SwitchConfig.getInstance().getBoolean("contact_friend_entry_enable_android", true);
    }

    /** Opens the page that creates an organisation, with the caller's extras. */
    public static void openCreateOrg(Activity activity, final UserProfileExtensionObject profile, final Bundle params) {
        ((com.alibaba.doraemon.navigator.Navigator) com.alibaba.doraemon.Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.app.example/page/create_org.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
                // The caller's bundle is copied first, so a "uid" key in it is overwritten by the
                // profile's uid below.
                if (params != null) {
                    intent.putExtras(params);
                }
                if (profile != null) {
                    intent.putExtra("uid", profile.uid);
                }
                return intent;
            }
        });
    }

    /** The user's employee record in the organisation, from the kept profile; null when none. */
    public static com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject getOrgEmployee(long uid, long orgId) {
        // Only the current profile is searched, so any other uid gives null.
        UserProfileExtensionObject profile = UserEngine.getInstance().getUserProfile();
        if (profile == null || profile.uid != uid || profile.orgEmployees == null) {
            return null;
        }
        // Returns the first record for orgId, whereas findOrgEmployee returns the last one when a
        // profile lists the org twice.
        for (com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject employee : profile.orgEmployees) {
            if (employee != null && employee.orgId == orgId) {
                return employee;
            }
        }
        return null;
    }

    /** Opens the page that invites members to the organisation (or one of its departments). */
    public static void openInvitePage(Activity activity, final long orgId, final long deptId, final String source, int requestCode,
                                      final String spm, com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject node,
                                      final boolean canManage) {
        // Forwards the activity as the context, so the request code applies.
        openInvite(activity, orgId, deptId, source, requestCode, spm, node, canManage);
    }

    /** The invite page from any context; the request code counts only from an activity. */
    public static void openInvite(android.content.Context context, final long orgId, final long deptId, final String source, int requestCode,
                                  final String spm, com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject node,
                                  final boolean canManage) {
        ((com.alibaba.doraemon.navigator.Navigator) com.alibaba.doraemon.Doraemon.getArtifact("NAVIGATOR")).from(context)
                .forResult(requestCode).to("https://qr.app.example/page/org_invite.html", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        // All five values go in as extras, null strings included.
                        intent.putExtra("org_id", orgId);
                        intent.putExtra("dept_id", deptId);
                        intent.putExtra("source", source);
                        intent.putExtra("spm", spm);
                        intent.putExtra("can_manage", canManage);
                        return intent;
                    }
                });
    }

    /** Shares the organisation's invitation. */
    public static void showInviteShare(Activity activity, final com.alibaba.android.user.model.OrgInviteObject invite, boolean fromDept) {
        // With no invite there is nothing to share, so no page opens.
        if (invite == null) {
            return;
        }
        ((com.alibaba.doraemon.navigator.Navigator) com.alibaba.doraemon.Doraemon.getArtifact("NAVIGATOR")).from(activity)
                .to("https://qr.app.example/page/org_invite_share.html", new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                        intent.putExtra("org_id", invite.orgId);
                        intent.putExtra("invite_url", invite.inviteUrl);
                        return intent;
                    }
                });
    }

    /** The employee record of the organisation in the profile; null when it has none. */
    public static com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject findOrgEmployee(UserProfileExtensionObject profile, long orgId) {
        if (profile == null || profile.orgEmployees == null) {
            return null;
        }
        // The loop does not stop at a match, so the last record for orgId wins.
        com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject found = null;
        for (com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject employee : profile.orgEmployees) {
            if (employee != null && employee.orgId == orgId) {
                found = employee;
            }
        }
        return found;
    }

    private static com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject myEmployee(long orgId) {
        // Uses the current profile, whatever uid it belongs to.
        return findOrgEmployee(UserEngine.getInstance().getUserProfile(), orgId);
    }

    /** The signed-in user created the organisation (its level 1). */
    public static boolean isOrgCreator(long orgId) {
        com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject employee = myEmployee(orgId);
        // Only level 1 counts; any other level, or no record, gives false.
        return employee != null && employee.orgLevel == 1;
    }

    public static boolean isOrgAdmin(long orgId) {
        com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject employee = myEmployee(orgId);
        // Reads the record's admin flag; no record means not an admin.
        return employee != null && employee.mIsAdmin;
    }

    public static boolean canManageDept(com.alibaba.android.dingtalk.userbase.model.OrgPermissionObject permission) {
        // A null permission means no right to manage.
        return permission != null && permission.canManager;
    }

    public static boolean isDeptManagerNode(com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject node) {
        // A node counts only when it is an employee whose record marks a department manager;
        // department nodes never count.
        return node != null && node.nodeType == com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject.NodeType.EMPLOYEE
                && node.employeeObject != null && node.employeeObject.isDeptManager;
    }

    private static boolean any(java.util.List<com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject> nodes,
                               com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject.NodeType type, boolean managerOnly) {
        if (nodes != null) {
            for (com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject node : nodes) {
                // Returns true on the first match. With managerOnly, a node must also be a
                // department manager, so hasDeptManager needs both the type and the flag.
                if (node != null && node.nodeType == type && (!managerOnly || isDeptManagerNode(node))) {
                    return true;
                }
            }
        }
        // A null or empty list gives false, so hasNoDept is true for it.
        return false;
    }

    public static boolean hasMembers(java.util.List<com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject> nodes) {
        return any(nodes, com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject.NodeType.EMPLOYEE, false);
    }

    public static boolean hasDeptManager(java.util.List<com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject> nodes) {
        return any(nodes, com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject.NodeType.EMPLOYEE, true);
    }

    public static boolean hasNoDept(java.util.List<com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject> nodes) {
        return !any(nodes, com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject.NodeType.DEPT, false);
    }

    /** A realm organisation whose config turns inviting off. */
    public static boolean isInviteDisabled(long orgId) {
        com.alibaba.android.rimet.realm.RealmInterface realm = com.alibaba.android.rimet.realm.RealmInterface.getInstance();
        // Non-realm orgs never count as disabled. A realm org is disabled only when show_invite is
        // set to false, since the default is true.
        return realm.isRealmOrg(orgId) && !realm.getBooleanConfig("show_invite", true);
    }

    /** The user turned the contact watermark off for themself. */
    public static boolean isWaterMarkHidden() {
        // The default is false, so the watermark shows when the switch is missing.
        return SwitchConfig.getInstance().getBoolean("contact_watermark_hidden", false);
    }

    /** The uid whose face login is on, or "" for none. */
    public static void setFaceUid(String uid) {
        // The value is stored as given, the empty string included.
        PreferenceHelper.putString("face_login_uid", uid);
    }

    public static void clearFaceState() {
        // Clearing stores the empty string rather than removing the key.
        setFaceUid("");
    }
}
