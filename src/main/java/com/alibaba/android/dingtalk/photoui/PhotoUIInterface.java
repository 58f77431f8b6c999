package com.alibaba.android.dingtalk.photoui;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalkim.impls.MessageEncryptPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.impls.MessagePhotoObjectsFetcher;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Message;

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

    /** Opens the photo browser at current over the chat's images; no browser here: nothing opens. */
    public void openPhotoBrowser(Activity activity, MessagePhotoObjectsFetcher fetcher, PhotoObject current, boolean showActions, Bundle bundle) {
    }

    /** Opens the encrypted chat's photo browser at message; no browser here: nothing opens. */
    public void openEncryptPhotoBrowser(Activity activity, MessageEncryptPhotoObjectsFetcher fetcher, Message message, boolean showActions, Bundle bundle) {
    }
}
