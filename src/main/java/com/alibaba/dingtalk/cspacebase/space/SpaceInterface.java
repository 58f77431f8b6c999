package com.alibaba.dingtalk.cspacebase.space;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.text.DateFormat;
import java.util.Date;

/**
 * Entry point of the space (cloud files) module. Got through PluginManager; without a registered
 * implementation this class answers: opening a file does nothing, a request that needs the space
 * service fails with onException, and a query answers no (false, 0 or null).
 */
public class SpaceInterface {
    private static final String NO_SPACE = "no_space_service";

    public static SpaceInterface getInstance() {
        return PluginManager.getInstance().getPlugin(SpaceInterface.class);
    }

    public void onLogout() {
    }

    /** The space type of a conversation's files; 0 when unknown. */
    public int getSpaceType(Conversation conversation) {
        return 0;
    }

    public boolean canPreviewOnline(String fileType) {
        return false;
    }

    public boolean canOpenByWuying(long orgId, String fileType) {
        return false;
    }

    /** The edit rights on a file of fileType; null when the space module gives none. */
    public <T> T getEditPermission(String fileType, boolean encrypted, boolean admin) {
        return null;
    }

    /** The icon of a file; 0 for none. */
    public int getFileIconRes(String fileName, String fileType, String type) {
        return 0;
    }

    /** time as the local short date and time. */
    public String formatTime(long time) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(time));
    }

    public void openPreview(Context context, Object params) {
    }

    public void openLinkFile(Activity activity, Object params) {
    }

    public void openLinkFolder(Activity activity, Object params) {
    }

    public void openDoc(Activity activity, Object params, ApiEventListener listener) {
        fail(listener);
    }

    public void openOnlineEdit(Activity activity, Object params, ApiEventListener listener) {
        fail(listener);
    }

    public void openByWuying(Activity activity, Object params, ApiEventListener listener) {
        fail(listener);
    }

    public void saveToKnowledge(Activity activity, Object params, ApiEventListener listener) {
        fail(listener);
    }

    public void saveToDrive(Activity activity, Conversation conversation, Message message, ApiEventListener listener) {
        fail(listener);
    }

    public void generateAliFileMsg(String spaceId, String fileId, String fileName, ApiEventListener listener) {
        fail(listener);
    }

    public void requestEditPermission(Activity activity, String creatorId) {
    }

    public void uploadSpaceFile(Activity activity, Conversation conversation) {
    }

    private static void fail(ApiEventListener listener) {
        if (listener != null) {
            listener.onException(NO_SPACE, "no space service");
        }
    }

    /** Fetches a dentry (file) with request's ids; the listener gets its DentryModel. */
    public void fetchDentry(Object request, ApiEventListener listener) {
        fail(listener);
    }

    public void deleteDentry(Object dentry, ApiEventListener listener) {
        fail(listener);
    }
}
