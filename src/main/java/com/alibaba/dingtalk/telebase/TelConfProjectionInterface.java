package com.alibaba.dingtalk.telebase;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.telebase.listener.OnVideoProjectionListener;

/** Casting the screen to a projector through a conference (the online route). */
public class TelConfProjectionInterface {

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
}
