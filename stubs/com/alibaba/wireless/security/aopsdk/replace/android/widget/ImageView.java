// Stand-in for the security toolkit's replacement of ImageView calls.
package com.alibaba.wireless.security.aopsdk.replace.android.widget;

import android.graphics.drawable.Drawable;

public final class ImageView {

    private ImageView() {
    }

    public static void setImageDrawable(android.widget.ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }
}
