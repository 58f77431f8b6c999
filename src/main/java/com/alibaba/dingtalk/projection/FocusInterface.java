/*
 * Looked up through PluginManager, this default ignores every projection command and answers every
 * query with false or null. Callers therefore see projection as unsupported, nothing being shared,
 * no privacy view and no cast code. The two nested handler classes can be passed in, but the add,
 * remove, set and clear methods drop them, so no callback is ever made.
 */
package com.alibaba.dingtalk.projection;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.FrameLayout;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import java.util.List;

public class FocusInterface {

    /**
     * Has no members; addPushHandler and removePushHandler ignore any instance anyway.
     */
    public static class PushHandler {
    }

    /**
     * setStatusHandler ignores handlers here, so onStatusChange is never called from this class.
     */
    public static class StatusHandler {
        /** The share's status as JSON: the cast code and its detail (type, status, audio). */
        public void onStatusChange(String statusJson) {
        }
    }

    public static FocusInterface getInstance() {
        return PluginManager.getInstance().getPlugin(FocusInterface.class);
    }

    public void init(Application app) {
        
    }

    public void onApplicationCreate() {
        
    }

    /**
     * Always false, so callers must treat projection as unavailable.
     */
    public boolean canProject() {
        return false;
    }

    public void startTransferActivity(Context context) {
        
    }

    public void initProjection() {
        
    }

    public void openProjectionPage() {
        
    }

    public void queryProjectionDevices(ApiEventListener<List<UserProfileObject>> callback) {
        
    }

    public void clearAppPrompt() {
        
    }

    public void addPushHandler(PushHandler handler) {
        
    }

    public void removePushHandler(PushHandler handler) {
        
    }

    public void setStatusHandler(StatusHandler handler) {
        
    }

    public void clearStatusHandler() {
        
    }

    public boolean isAppSharing() {
        return false;
    }

    public void setPrivacyFlag(boolean enable) {
        
    }

    public boolean isPrivacyProtected() {
        return false;
    }

    public boolean isPrivacyShowing() {
        return false;
    }

    public void bindPrivacyView(FrameLayout root) {
        
    }

    /**
     * Returns false without running anything, whatever the context or target.
     */
    public boolean runWithPermission(Context context, String permissionTarget) {
        return false;
    }

    public void attachActivity(Activity activity) {
        
    }

    public void detachActivity() {
        
    }

    public void recordEvent(String eventId, String params) {
        
    }

    /**
     * watermarkFlag is boxed and may be null; it is ignored like the other arguments.
     */
    public void recordEventWithFlag(String eventId, String params, Boolean watermarkFlag) {
        
    }

    public boolean isAudioEnabled() {
        return false;
    }

    public void stopProjectionFromMiniApp() {
        
    }

    public boolean isProjectionSupported() {
        return false;
    }

    /**
     * Callers must handle a null cast code.
     */
    public String getDeviceCastCode() {
        return null;
    }

    public boolean isPreparing() {
        return false;
    }

    public boolean checkOverlayPermission() {
        return false;
    }

    public boolean resumeProjection() {
        return false;
    }

    /**
     * Delegates to isAppSharing, so overriding that one method changes both answers; here both are
     * false.
     */
    public boolean isProjecting() {
        return isAppSharing();
    }
}
