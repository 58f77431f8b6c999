// Stand-in for the security toolkit's replacement of MediaProjectionManager calls.
package com.alibaba.wireless.security.aopsdk.replace.android.media.projection;

import android.content.Intent;

public final class MediaProjectionManager {

    private MediaProjectionManager() {
    }

    public static Intent createScreenCaptureIntent(android.media.projection.MediaProjectionManager manager) {
        return manager == null ? null : manager.createScreenCaptureIntent();
    }
}
