package com.alibaba.dingtalk.cmailbase.mail;

import android.app.Activity;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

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

    public void j() {
    }

    public void onLoginSuccess(UserProfileExtensionObject p0) {
        
    }

    public void onKickOut() {
        
    }

    public Object forwardMailFileToConversation(Activity p0, String p1, Conversation p2, ApiEventListener p3) {
        return null;
    }

    public Object forwardMailToConversation(String p0, String p1, String p2, ApiEventListener p3) {
        return null;
    }

    public void onLogout() {
        
    }

    public void onLogin(UserProfileExtensionObject p0) {
        
    }
}
