package com.alibaba.android.rimet.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/** Reading and opening links. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** A query parameter of the link; null when the link is opaque or lacks it. */
    public static String getQueryParameter(Uri uri, String key) {
        if (uri == null || key == null || uri.isOpaque()) {
            return null;
        }
        try {
            return uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    /**
     * Opens the link with a VIEW intent: the given intent with the link set, or a new one. Does
     * nothing when no app can open it.
     */
    public static void openUrl(Activity activity, Uri uri, Intent intent) {
        if (activity == null || uri == null) {
            return;
        }
        Intent view = intent != null ? intent : new Intent(Intent.ACTION_VIEW);
        view.setData(uri);
        try {
            activity.startActivity(view);
        } catch (ActivityNotFoundException e) {
            // nothing handles the link
        }
    }
}
