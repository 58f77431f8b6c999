package com.alibaba.lightapp.runtime.monitor;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/** Reports which kind of app a link opens, for the launch-scene statistics. */
public final class LaunchSceneUTCommitUtils {
    private LaunchSceneUTCommitUtils() {
    }

    public static void tryCommitAppType(String url, Bundle bundle) {
        Uri uri = Uri.parse(url);
        Log.i("LaunchScene", "appType " + uri.getScheme() + "://" + uri.getHost() + uri.getPath());
    }
}
