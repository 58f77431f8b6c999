/*
 * Looked up through PluginManager, this default answers every conference query with false or null
 * and does nothing on any start, logout or notification call. As a result, callers never see a
 * running conference or a conference conversation.
 */
package com.alibaba.dingtalk.telebase;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import android.content.Intent;

import android.app.Activity;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

import android.os.Bundle;

public class TelConfInterface {

    public static TelConfInterface getInstance() {
        return PluginManager.getInstance().getPlugin(TelConfInterface.class);
    }

    /**
     * Returns null for any activity and conversation, so callers must handle having no result
     * object.
     */
    public Object a(Activity activity, Conversation conversation) {
        return null;
    }

    public void onLogout() {
        
    }

    public String getKeepLiveGuideUrl() {
        return null;
    }

    public boolean isConferenceConversation(Conversation conversation) {
        return false;
    }

    /**
     * The String overload answers false just like the Conversation one, so both lookups agree.
     */
    public boolean isConferenceConversation(String cid) {
        return false;
    }

    public boolean isVideoConfRunning() {
        return false;
    }

    public void handleNotificationIntent(Intent intent) {
        
    }

    public void onApplicationCreate() {
        
    }

    /**
     * Performs the same lookup as getInstance under a second name.
     */
    public static TelConfInterface getInterfaceImpl() {
        return getInstance();
    }

    public boolean isInConference() {
        return false;
    }

    /**
     * The four start methods ignore their users and extras, and none of them opens a screen.
     */
    public void startVoipConference(Activity activity, List<?> users, Bundle extras) {
    }

    public void startVideoConference(Activity activity, List<?> users, Bundle extras) {
    }

    public void startConference(Activity activity, List<?> users, Bundle extras) {
    }

    public void startTeleConference(Activity activity, List<?> users, Bundle extras) {
    }
}
