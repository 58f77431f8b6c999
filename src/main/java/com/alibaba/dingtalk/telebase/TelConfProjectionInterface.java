package com.alibaba.dingtalk.telebase;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.telebase.listener.OnVideoProjectionListener;

import java.util.Collections;
import java.util.List;

/** Casting the screen to a projector through a conference (the online route). */
public class TelConfProjectionInterface {

    /** Told about the projection's status. */
    public static class StatusHandler {
        public void onStatusChange(String statusJson) {
        }
    }

    public static TelConfProjectionInterface getInstance() {
        return PluginManager.getInstance().getPlugin(TelConfProjectionInterface.class);
    }

    public void setOnVideoProjectionListener(OnVideoProjectionListener listener) {
    }

    public void requestProjection(Context context, long uid, String conferenceCode) {
    }

    public void stopProjection() {
    }

    public void startScreenCast(Intent intent, Notification notification) {
    }

    public void startScreenCast(Intent intent, Notification notification, boolean muted) {
    }

    public void init(Application context) {
    }

    /** A frame of the screen (I420) for the old route; the session route captures by itself. */
    public void feedVideoFrame(byte[] data, int width, int height) {
    }

    /** Adds another device to the running projection. */
    public void addRemoteProjection(long uid) {
    }

    public void resumeScreenCapture() {
    }

    public void pauseScreenCapture() {
    }

    public List<String> getMemberUids() {
        return Collections.emptyList();
    }

    public boolean hasProjectionSession() {
        return false;
    }

    public void setStatusHandler(StatusHandler handler) {
    }

    public void clearStatusHandler() {
    }
}
