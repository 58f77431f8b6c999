package com.alibaba.lightapp.runtime.plugin.util;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/**
 * Media helpers of the plugins. There is no video encoder in this build, so a video to compress
 * is handed back as it is.
 */
public final class MediaUtil {
    private MediaUtil() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void compressVideo(String path, ApiEventListener listener) {
        listener.onDataReceived(path);
    }
}
