package com.alibaba.dingtalk.cmailbase.mail;

import android.app.Activity;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import com.alibaba.alimei.mail.account.MultiMailManager;
import com.alibaba.alimei.sdk.api.AccountApi;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.wukong.im.Conversation;

public class MailInterface {

    public static MailInterface getInstance() {
        return PluginManager.getInstance().getPlugin(MailInterface.class);
    }

    public static MailInterface A() {
        return getInstance();
    }

    /** The account was deleted: its mail accounts are signed out, as on a logout. */
    public void j() {
        onLogout();
    }

    public void onLoginSuccess(UserProfileExtensionObject profile) {
        
    }

    public void onKickOut() {
        onLogout();
    }

    public Object forwardMailFileToConversation(Activity p0, String p1, Conversation p2, ApiEventListener p3) {
        return null;
    }

    public Object forwardMailToConversation(String p0, String p1, String p2, ApiEventListener p3) {
        return null;
    }

    /** The user signed out of the app: the mail accounts signed in on this device are signed out too. */
    public void onLogout() {
        for (String accountName : MultiMailManager.getInstance().getLoginAccountNames()) {
            AccountApi.getInstance().logout(accountName);
        }
    }

    public void onLogin(UserProfileExtensionObject profile) {
        
    }
}
