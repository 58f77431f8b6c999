package com.alibaba.dingtalk.share.share;

import android.content.Context;

/**
 * The keys the share targets are registered with. This build is registered with none, so a key
 * is null and the target cannot be used.
 */
public class ShareParamConstants {
    public ShareParamConstants(Context context) {
    }

    public String getSInaAppKey() {
        return null;
    }
}
