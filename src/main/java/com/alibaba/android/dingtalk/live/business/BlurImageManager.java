package com.alibaba.android.dingtalk.live.business;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageEventListener;
import com.alibaba.doraemon.image.ImageMagician;

/**
 * The covers of the replay list: loaded through the image loader, kept by url while the list is
 * shown, and dropped when the loader runs short of memory.
 */
public final class BlurImageManager implements ImageEventListener {
    /** Covers by url. */
    public final LruCache<String, Bitmap> bitmapCache = new LruCache<>(30);
    public final ImageMagician eventManager;

    public BlurImageManager() {
        eventManager = (ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT);
        eventManager.registerEventListener(this);
    }

    /** Shows the cover of url in view, from the cache when it was loaded before. */
    public void setCover(ImageView view, String url) {
        Bitmap cached;
        synchronized (bitmapCache) {
            cached = url == null ? null : bitmapCache.get(url);
        }
        if (cached != null) {
            view.setImageDrawable(new BitmapDrawable(view.getResources(), cached));
            return;
        }
        eventManager.setImageDrawable(view, url, null);
    }

    @Override
    public void onDownloadProgressListener(View view, int progress, String url) {
    }

    @Override
    public void onError(int code, String message, String url, View view) {
    }

    @Override
    public void onImageProcessListener(int code, View view, String url, long cost) {
        if (url != null && view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            if (bitmap != null) {
                synchronized (bitmapCache) {
                    bitmapCache.put(url, bitmap);
                }
            }
        }
    }

    @Override
    public void onMemoryOverflow(long required, long available, String[] processes) {
        synchronized (bitmapCache) {
            bitmapCache.evictAll();
        }
    }
}
