package com.alibaba.android.rimet.impls;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.android.dingtalk.userbase.model.OrganizationSettingsObject;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.auth.AuthService;

import unnamed.UserEngine;

/**
 * The user engine as the app keeps the signed-in account ({@link UserEngine}): its uid, and the
 * settings kept for its orgs.
 */
public class UserEngineInterfaceImpl extends UserEngineInterface {

    public static UserEngineInterfaceImpl getInstance() {
        return (UserEngineInterfaceImpl) PluginManager.getInstance().getPlugin(UserEngineInterface.class);
    }

    /** The signed-in account's uid, 0 when signed out. */
    @Override
    public long getCurrentUid() {
        return UserEngine.getInstance().getCurrentUid();
    }

    /** Loads the current user: the account the IM engine kept from an earlier sign-in, if the app has none yet. */
    @Override
    public void c() {
        long openId = AuthService.getInstance().getOpenId();
        if (openId > 0 && UserEngine.getInstance().getCurrentUid() <= 0) {
            UserEngine.getInstance().setCurrentUid(openId);
            UserEngine.getInstance().setLogin(true);
        }
    }

    @Override
    public OrganizationSettingsObject getOrganizationSettings(long orgId) {
        return UserEngine.getInstance().getOrgSettings(orgId);
    }
}
