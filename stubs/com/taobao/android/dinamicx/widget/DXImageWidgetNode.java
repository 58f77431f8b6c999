// Stand-in for the DinamicX image node and its loading options.
package com.taobao.android.dinamicx.widget;

import android.graphics.drawable.Drawable;

public class DXImageWidgetNode extends DXWidgetNode {

    /** How one image is loaded. */
    public static class ImageOption {
        public int placeHolderResId;
        public float[] cornerRadii;
        public ImageLoadListener listener;
    }

    /** A loaded image. */
    public static class ImageResult {
        public Drawable drawable;
    }

    /** Told when an image has loaded. */
    public interface ImageLoadListener {
        boolean onHappen(ImageResult result);
    }
}
