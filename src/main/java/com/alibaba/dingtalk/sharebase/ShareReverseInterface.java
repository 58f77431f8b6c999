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
}
