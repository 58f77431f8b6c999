package com.alibaba.dingtalk.sharebase;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import unnamed.ActivityUtils;
import unnamed.R;
import unnamed.ShareParams;

public class ShareReverseInterface {

    public static ShareReverseInterface getInterfaceImpl() {
        return PluginManager.getInstance().getPlugin(ShareReverseInterface.class);
    }

    /**
     * Shares a local image (params' bitmap, or the file at its imagePath) through the system's share
     * sheet, titled with params' title; the sheet's apps offer the save.
     */
    public void shareNativeImageWithSave(Activity activity, Object params) {
        ShareParams share = (ShareParams) params;
        File file = share.imagePath != null ? new File(share.imagePath) : new File(activity.getCacheDir(), "share/image.png");
        if (share.imagePath == null) {
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                share.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                ActivityUtils.showToast(R.string.and_share_fail);
                return;
            }
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, share.titleInfo == null ? null : share.titleInfo.title));
    }

    /**
     * Tells the app that started a share how it ended (0 cancelled, 2 done); no app asked for the
     * answer here.
     */
    public void shareCallback(android.content.Context context, int result) {
    }
}
