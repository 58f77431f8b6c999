package com.alibaba.android.dingtalk.photoui;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

/**
 * Module entry of the photo pages (album, crop, preview). This default has no album: opening it
 * does nothing.
 */
public class PhotoUIInterface extends BasePlugin {

    public static PhotoUIInterface getInstance() {
        return PluginManager.getInstance().getPlugin(PhotoUIInterface.class);
    }

    /** Opens the album for the package; the bundle carries "album_single", "album_need_crop"... */
    public void navToAlbum(Activity activity, String packageName, Bundle bundle) {
    }
}
