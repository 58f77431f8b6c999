package com.alibaba.alimei.mail.avatar;

import android.content.Context;

import com.alibaba.alimei.mail.cache.VideoFileCache;

/** The mail senders' avatars kept on disk, in the app's cache folder. */
public class AvatarFileCache extends VideoFileCache {

    public AvatarFileCache(Context context) {
        super(context, "mail_avatar");
    }
}
