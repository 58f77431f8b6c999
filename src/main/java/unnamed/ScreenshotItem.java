package unnamed;

import android.graphics.Bitmap;

/**
 * One piece of a chat screenshot: its picture, where it starts in the whole, and the cache entry
 * it is saved to.
 */
public final class ScreenshotItem {
    public final Bitmap bitmap;
    public final int top;
    public ScreenshotCache.Entry cacheEntry;

    public ScreenshotItem(Bitmap bitmap, int top) {
        this.bitmap = bitmap;
        this.top = top;
    }
}
