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
        return SwitchConfig.getInstance().getBoolean("contact_friend_entry_enable_android", true);
    }

    /** Opens the page that creates an organisation, with the caller's extras. */
    public static void openCreateOrg(Activity activity, final UserProfileExtensionObject profile, final Bundle params) {
        ((com.alibaba.doraemon.navigator.Navigator) com.alibaba.doraemon.Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.app.example/page/create_org.html", new IntentRewriter() {
            @Override
            public Intent onIntentRewrite(Intent intent) {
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
        UserProfileExtensionObject profile = UserEngine.getInstance().getUserProfile();
        if (profile == null || profile.uid != uid || profile.orgEmployees == null) {
            return null;
        }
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
}
