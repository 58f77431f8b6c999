package com.alibaba.android.dingtalkim.models;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * What another app shares through the share SDK ("android.intent.ding.EXTRA_MESSAGE_*"): title,
 * text, link, thumbnail link and the thumbnail picture.
 */
public class ShareDelegate {
    public final String title;
    public final String text;
    public final String url;
    public final String thumbUrl;
    public Bitmap thumbBitmap;

    public ShareDelegate(Activity activity, Intent intent) {
        title = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_TITLE");
        text = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_CONTENT");
        url = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_URL");
        thumbUrl = intent.getStringExtra("android.intent.ding.EXTRA_MESSAGE_THUMB_URL");
        thumbBitmap = intent.getParcelableExtra("android.intent.ding.EXTRA_MESSAGE_THUMB_DATA");
    }
}
