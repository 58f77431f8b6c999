// Stand-in for the photo kit's bitmap settings.
package com.alibaba.laiwang.photokit.nativecode;

import android.graphics.Bitmap;

public final class Bitmaps {

    /** Preferred decode configuration. */
    public static final Bitmap.Config a = Bitmap.Config.ARGB_8888;

    private Bitmaps() {
    }
}
