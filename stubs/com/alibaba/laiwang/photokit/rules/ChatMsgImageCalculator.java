// Stand-in for the photo kit's chat image sizing: the bubble size of an image between a minimum and a
// maximum (from the screen width), keeping its aspect ratio, and loading it into the view.
package com.alibaba.laiwang.photokit.rules;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.doraemon.image.ImageMagician;

import java.util.Map;

public final class ChatMsgImageCalculator {

    private ChatMsgImageCalculator() {
    }

    /** A width and height in pixels. */
    public static final class Size {
        private final int mWidth;
        private final int mHeight;

        public Size(int width, int height) {
            this.mWidth = width;
            this.mHeight = height;
        }

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }
    }

    /** The largest and smallest bubble. */
    public static final class Bounds {
        public final Size maxSize;
        public final Size minSize;

        public Bounds(Size maxSize, Size minSize) {
            this.maxSize = maxSize;
            this.minSize = minSize;
        }
    }

    /** How an image is shown. */
    public static class DisplayParams {
        public boolean asBackground;
        public int imageFlags;
        public boolean compressEnabled;
        public boolean sizeChangeAllowed = true;
        public int maxWidth;
        public Map<String, String> headers;
        public ImageMagician.DrawableLoadCallback callback;
    }

    /** Display options of a message image. */
    public static class Options {
        public int scene;
        public boolean enableCache;
        public boolean isGif;
        public int cornerRadius;
        public boolean autoFit;
        public int maxWidth;
        public Map<String, String> headers;
    }

    /** Bubbles are at most 2/5 of the screen width square, and at least a quarter of that. */
    public static Bounds getBounds(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int max = Math.max(1, Math.min(dm.widthPixels, dm.heightPixels) * 2 / 5);
        return new Bounds(new Size(max, max), new Size(max / 4, max / 4));
    }

    /** The image size scaled up to the minimum or down to the maximum, keeping its ratio; 0x0 for no size. */
    public static Size scaleToBounds(Bounds bounds, Size image) {
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
            return new Size(0, 0);
        }
        double w = image.getWidth();
        double h = image.getHeight();
        double up = Math.max(bounds.minSize.getWidth() / w, bounds.minSize.getHeight() / h);
        if (up > 1) {
            w *= up;
            h *= up;
        }
        double down = Math.min(bounds.maxSize.getWidth() / w, bounds.maxSize.getHeight() / h);
        if (down < 1) {
            w *= down;
            h *= down;
        }
        return new Size((int) Math.round(w), (int) Math.round(h));
    }

    /** Each side cut to the maximum. */
    public static Size clampToMax(Size max, Size size) {
        return new Size(Math.min(max.getWidth(), size.getWidth()), Math.min(max.getHeight(), size.getHeight()));
    }

    /** Loads the image at {@code path} for the message image {@code key}. */
    public static void loadImage(Activity activity, ImageView view, String key, String path, ImageMagician magician,
                                 AbsListView listView, DisplayParams params) {
        if (view == null || magician == null) {
            return;
        }
        DisplayParams p = params != null ? params : new DisplayParams();
        if (p.asBackground) {
            magician.setImageBackground(view, path, listView, p.imageFlags, false, false, p.headers, p.callback);
        } else {
            magician.setImageDrawable(view, path, listView, p.imageFlags, false, false, p.headers, p.callback);
        }
    }

    /** Shows the image of {@code url}, at most {@code options.maxWidth} wide when it fits automatically. */
    public static void displayImage(Activity activity, ImageView view, String key, String url, ImageMagician magician,
                                    AbsListView listView, Options options) {
        if (view == null || magician == null) {
            return;
        }
        if (options != null && options.autoFit && options.maxWidth > 0) {
            view.setAdjustViewBounds(true);
            view.setMaxWidth(options.maxWidth);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                view.setLayoutParams(lp);
            }
        }
        magician.setImageDrawable(view, url, listView, 0, false, false, options == null ? null : options.headers, null);
    }
}
