package com.alibaba.android.dingtalk.photoui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.dingtalkim.impls.MessageEncryptPhotoObjectsFetcher;
import com.alibaba.android.dingtalkim.impls.MessagePhotoObjectsFetcher;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;

import unnamed.ActivityLauncher;

/**
 * Module entry of the photo pages (album, crop, preview). The album is the system's image picker,
 * and the chat's photos open in the plain photo browser; the encrypted chat's browser is not here.
 */
public class PhotoUIInterface extends BasePlugin {

    public static PhotoUIInterface getInstance() {
        return PluginManager.getInstance().getPlugin(PhotoUIInterface.class);
    }

    /**
     * Opens the album for the package; the bundle carries "album_single", "album_need_crop"... The
     * system's image picker stands for it, as for the group avatar menu.
     */
    public void navToAlbum(Activity activity, String packageName, Bundle bundle) {
        ActivityLauncher.startAvatarPicker(activity, null);
    }

    /** Opens the photo browser over the chat's images (the fetcher's), at current. */
    public void openPhotoBrowser(Activity activity, MessagePhotoObjectsFetcher fetcher, PhotoObject current, boolean showActions, Bundle bundle) {
        if (activity == null || current == null) {
            return;
        }
        ArrayList<String> photos = new ArrayList<>();
        if (fetcher != null && fetcher.mImageList != null) {
            photos.addAll(fetcher.mImageList);
        }
        if (!photos.contains(current.url)) {
            photos.add(current.url);
        }
        activity.startActivity(new Intent(activity, PhotoBrowserActivity.class)
                .putStringArrayListExtra(PhotoBrowserActivity.EXTRA_PHOTOS, photos)
                .putExtra(PhotoBrowserActivity.EXTRA_CURRENT, photos.indexOf(current.url)));
    }

    /** Opens the encrypted chat's photo browser at message; no browser here: nothing opens. */
    public void openEncryptPhotoBrowser(Activity activity, MessageEncryptPhotoObjectsFetcher fetcher, Message message, boolean showActions, Bundle bundle) {
    }
}
