package com.alibaba.android.dingtalk.userbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Module entry of the account (sign-in) module, registered as "module_account". This default
 * knows the current uid from the user engine and opens no login page.
 */
@RegisterPlugin("module_account")
public class AccountInterface extends BasePlugin {

    public static AccountInterface getInstance() {
        return PluginManager.getInstance().getPlugin(AccountInterface.class);
    }

    public static AccountInterface getInterfaceImpl() {
        return getInstance();
    }

    public long getCurrentUid() {
        return UserEngineInterface.getInstance().getCurrentUid();
    }

    public boolean isAvatarDecorationEnabled() {
        return false;
    }

    /** A staff account of the app's maker. */
    public boolean isInternalAccount() {
        return false;
    }

    public void navToLogin(Activity activity, boolean clearTask) {
    }

    public void navigateToLogin(Context context, boolean clearTask) {
    }

    public void startLogin(Activity activity, Bundle bundle, boolean clearTask) {
    }

    public void onLogout() {
    }

    public void onKickOut() {
    }
}
