// Stand-in for the Doraemon image loader: loads local files and http(s) images with Android's own
// decoders (BitmapFactory), keeps decoded images and fetched bytes in memory caches, and sets them into views
// on the main thread.
package com.alibaba.doraemon.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.wukong.CallbackUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageMagician {

    public static final String IMAGE_ARTIFACT = "IMAGE";

    /** Answer of an image load. */
    public interface DrawableLoadCallback {
        void onSuccess(Drawable drawable);

        void onException(String code, String reason);
    }

    private static final int VIEW_TAG_KEY = 0x7f0f_0f01;
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);

    private final LruCache<String, Bitmap> mBitmaps = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final LruCache<String, byte[]> mBytes = new LruCache<String, byte[]>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, byte[] value) {
            return value.length;
        }
    };
    private final List<ImageEventListener> mListeners = new CopyOnWriteArrayList<>();

    public void setImageDrawable(ImageView view, String url, AbsListView listView) {
        setImageDrawable(view, url, listView, 0, false, false, null, null);
    }

    public void setImageDrawable(ImageView view, String url, AbsListView listView, int flags, boolean fade,
                                 boolean blur, Map<String, String> bizParams) {
        setImageDrawable(view, url, listView, flags, fade, blur, bizParams, null);
    }

    public void setImageDrawable(ImageView view, String url, AbsListView listView, Map<String, String> headers,
                                 DrawableLoadCallback callback) {
        setImageDrawable(view, url, listView, 0, false, false, headers, callback);
    }

    /**
     * Loads the image of {@code url} into the view (a null or empty url clears it); the callback, when
     * given, hears the result too.
     */
    public void setImageDrawable(final ImageView view, final String url, AbsListView listView, int flags,
                                 boolean fade, boolean blur, Map<String, String> bizParams,
                                 final DrawableLoadCallback callback) {
        if (view == null) {
            return;
        }
        view.setTag(VIEW_TAG_KEY, url);
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        load(url, view, new DrawableLoadCallback() {
            @Override
            public void onSuccess(Drawable drawable) {
                if (TextUtils.equals(url, (String) view.getTag(VIEW_TAG_KEY))) {
                    view.setImageDrawable(drawable);
                }
                if (callback != null) {
                    callback.onSuccess(drawable);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }
        });
    }

    public void setImageDrawable(ImageView view, ImageDrawableRequest request) {
        if (request == null) {
            setImageDrawable(view, null, null);
            return;
        }
        if (view != null && request.isClearDrawable) {
            view.setImageDrawable(null);
        }
        setImageDrawable(view, request.url, request.listView, request.flags, false, false, null, null);
    }

    public void setImageBackground(View view, String url, AbsListView listView) {
        setImageBackground(view, url, listView, 0, false, false, null, null);
    }

    public void setImageBackground(View view, String url, AbsListView listView, Map<String, String> headers,
                                   DrawableLoadCallback callback) {
        setImageBackground(view, url, listView, 0, false, false, headers, callback);
    }

    /** Loads the image of {@code url} as the view's background (a null or empty url clears it). */
    public void setImageBackground(final View view, final String url, AbsListView listView, int flags, boolean fade,
                                   boolean blur, Map<String, String> headers, final DrawableLoadCallback callback) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setBackground(null);
            return;
        }
        load(url, view, new DrawableLoadCallback() {
            @Override
            public void onSuccess(Drawable drawable) {
                view.setBackground(drawable);
                if (callback != null) {
                    callback.onSuccess(drawable);
                }
            }

            @Override
            public void onException(String code, String reason) {
                if (callback != null) {
                    callback.onException(code, reason);
                }
            }
        });
    }

    public void loadImageDrawable(String url, int flags, boolean blur, Map<?, ?> bizParams,
                                  Map<?, ?> extras, DrawableLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onException("-1", "empty url");
            }
            return;
        }
        load(url, null, callback);
    }

    /** The kept bytes of an image, as a stream; null when not kept. */
    public InputStream getImageCache(String url) {
        byte[] bytes = url == null ? null : mBytes.get(url);
        return bytes == null ? null : new ByteArrayInputStream(bytes);
    }

    public boolean hasImageCache(String url) {
        return url != null && (mBitmaps.get(url) != null || mBytes.get(url) != null);
    }

    /** Drops the given share of the kept images (0..1). */
    public void clearMemoryCache(float ratio) {
        if (ratio >= 1f) {
            mBitmaps.evictAll();
            mBytes.evictAll();
            return;
        }
        mBitmaps.trimToSize((int) (mBitmaps.size() * (1f - Math.max(0f, ratio))));
        mBytes.trimToSize((int) (mBytes.size() * (1f - Math.max(0f, ratio))));
    }

    public void registerEventListener(ImageEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterEventListener(ImageEventListener listener) {
        mListeners.remove(listener);
    }

    private void load(final String url, final View view, final DrawableLoadCallback callback) {
        Bitmap cached = mBitmaps.get(url);
        if (cached != null) {
            deliver(cached, callback);
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final long start = System.currentTimeMillis();
                byte[] bytes = mBytes.get(url);
                String error = null;
                if (bytes == null) {
                    try {
                        bytes = fetch(url);
                    } catch (IOException e) {
                        error = e.getMessage();
                    }
                }
                Bitmap bitmap = bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap == null) {
                    final String reason = error != null ? error : "decode failed";
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (ImageEventListener l : mListeners) {
                                l.onError(-1, reason, url, view);
                            }
                            if (callback != null) {
                                callback.onException("-1", reason);
                            }
                        }
                    });
                    return;
                }
                mBytes.put(url, bytes);
                mBitmaps.put(url, bitmap);
                final Bitmap result = bitmap;
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (ImageEventListener l : mListeners) {
                            l.onImageProcessListener(0, view, url, System.currentTimeMillis() - start);
                        }
                        deliver(result, callback);
                    }
                });
            }
        });
    }

    private void deliver(final Bitmap bitmap, final DrawableLoadCallback callback) {
        if (callback == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context ctx = Doraemon.getContext();
                callback.onSuccess(ctx != null ? new BitmapDrawable(ctx.getResources(), bitmap) : new BitmapDrawable(bitmap));
            }
        });
    }

    private static byte[] fetch(String url) throws IOException {
        InputStream in;
        HttpURLConnection conn = null;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) {
                conn.disconnect();
                throw new IOException("http " + conn.getResponseCode());
            }
            in = conn.getInputStream();
        } else {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            File f = new File(path);
            if (!f.isFile()) {
                throw new IOException("no image at " + url);
            }
            in = new FileInputStream(f);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
