package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Module entry for the signed-in user, registered as "module_userEngine". This default reads the
 * current user from the contact module's profile extension: with none, the uid is 0 and the
 * names and settings are null.
 */
@RegisterPlugin("module_userEngine")
public class UserEngineInterface extends BasePlugin {

    public static UserEngineInterface getInstance() {
        return PluginManager.getInstance().getPlugin(UserEngineInterface.class);
    }

    public static UserEngineInterface getInterfaceImpl() {
        return getInstance();
    }

    public static UserEngineInterface a() {
        return getInstance();
    }

    public UserProfileExtensionObject getUserProfileExtension() {
        return ContactInterface.getInstance().getCurrentUserProfileExtension();
    }

    public UserProfileExtensionObject getMyProfileExtension() {
        return getUserProfileExtension();
    }

    public UserProfileExtensionObject getCurrentUser() {
        return getUserProfileExtension();
    }

    public UserProfileObject getCurrentUserProfile() {
        return getUserProfileExtension();
    }

    public long getCurrentUid() {
        UserProfileObject user = getCurrentUser();
        return user == null ? 0L : user.uid;
    }

    public long getCurrentUserId() {
        return getCurrentUid();
    }

    /** The current user's uid. */
    public long d() {
        return getCurrentUid();
    }

    /** The current user's nick, null when unknown. */
    public String e() {
        UserProfileObject user = getCurrentUser();
        return user == null ? null : user.nick;
    }

    public String getCurrentUserName() {
        return e();
    }

    public String getCurrentUserAvatar() {
        UserProfileObject user = getCurrentUser();
        return user == null ? null : user.avatarMediaId;
    }

    /** Loads the current user; the contact module holds the profile, so nothing is kept here. */
    public void c() {
    }

    /** The id of the org the user works in now, as text; "0" with none. */
    public String getCurrentOrgId() {
        OrgEmployeeExtensionObject employee = ContactInterface.getInstance().getCurrentOrgEmployeeExtension();
        return String.valueOf(employee == null ? 0L : employee.orgId);
    }

    /** Name of one of the user's orgs, null when the user is not in it. */
    public String getOrgName(long orgId) {
        UserProfileExtensionObject profile = getUserProfileExtension();
        if (profile == null || profile.orgEmployees == null) {
            return null;
        }
        for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
            if (employee != null && employee.orgId == orgId) {
                return employee.orgName;
            }
        }
        return null;
    }

    public String c(long orgId) {
        return getOrgName(orgId);
    }

    public OrganizationSettingsObject getOrganizationSettings(long orgId) {
        return null;
    }
}
