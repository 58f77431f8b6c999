/*
 * Keeps the activity from construction until destroy. When a context menu is built for a web view
 * whose hit result is an image, it adds one item that copies the image's address to the clipboard.
 * After destroy, or for any other view or hit, no item is added; init does nothing.
 */
package com.alibaba.lightapp.runtime.activity.delegate;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.webkit.WebView;

/** The long-press menu of an image in a web page: copies the image's address. */
public class PhotoDelegate {
    private Activity activity;

    public PhotoDelegate(Activity activity) {
        this.activity = activity;
    }

    public void init() {
    }

    public void destroy() {
        activity = null;
    }

    public void onCreateContextMenu(ContextMenu menu, View v) {
        // A null activity means destroy has run.
        if (activity == null || !(v instanceof WebView)) {
            return;
        }
        WebView.HitTestResult result = ((WebView) v).getHitTestResult();
        // Only image hits and images inside links pass; plain links and text are ignored.
        if (result == null || (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return;
        }
        final String imageUrl = result.getExtra();
        // Captured now, so a click after destroy clears the field still has a context to reach the
        // clipboard.
        final Context context = activity;
        menu.add(android.R.string.copyUrl).setOnMenuItemClickListener(item -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("image", imageUrl));
            return true;
        });
    }
}
