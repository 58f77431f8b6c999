/*
 * Plugin looked up through the plugin manager for projecting the screen straight to one device.
 * Every instance method here has an empty body, and the status listener's callbacks ignore their
 * calls unless a subclass overrides them.
 */
package com.alibaba.dingtalk.telebase;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

public class TeleP2pProjectionInterface {

    /**
     * Subclass it and override only the callbacks that matter.
     */
    public static class ProjectionStatusListener {
        public void onStart() {
            
        }

        public void onStartCapture() {
            
        }

        public void onStop(int i) {
            
        }

        public void onError(int i) {
            
        }
    }

    public void stopProjection() {
        
    }

    public static TeleP2pProjectionInterface getInstance() {
        return PluginManager.getInstance().getPlugin(TeleP2pProjectionInterface.class);
    }

    public void setStatusListener(ProjectionStatusListener listener) {
        
    }

    public void startProjection(Activity activity, String deviceUid) {
        
    }

    public void startCapture(Intent data, Notification notification, boolean audio) {

    }
}
