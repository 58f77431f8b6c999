package com.alibaba.dingtalk.sharebase;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import android.app.Activity;

public class ShareReverseInterface {

    public static ShareReverseInterface getInterfaceImpl() {
        return PluginManager.getInstance().getPlugin(ShareReverseInterface.class);
    }

    /** Shares a local image, offering to save it; params describe the image. */
    public void shareNativeImageWithSave(Activity activity, Object params) {
    }

    /**
     * Tells the app that started a share how it ended (0 cancelled, 2 done); no app asked for the
     * answer here.
     */
    public void shareCallback(android.content.Context context, int result) {
    }
}
