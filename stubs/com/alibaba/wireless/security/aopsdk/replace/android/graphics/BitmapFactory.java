// Stand-in for the security toolkit's replacement of BitmapFactory calls: the real decode, through the bridge.
package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.alibaba.wireless.security.aopsdk.AopBridgeDelegate;

import java.io.InputStream;
import java.util.concurrent.Callable;

public final class BitmapFactory {

    private BitmapFactory() {
    }

    public static Bitmap decodeFile(String path) {
        return decodeFile(path, null);
    }

    public static Bitmap decodeFile(final String path, final android.graphics.BitmapFactory.Options options) {
        return AopBridgeDelegate.bridge(null, "android.graphics.BitmapFactory.decodeFile()", new Object[]{path, options},
                new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() {
                        return android.graphics.BitmapFactory.decodeFile(path, options);
                    }
                });
    }

    public static Bitmap decodeResource(final Resources res, final int id, final android.graphics.BitmapFactory.Options options) {
        return AopBridgeDelegate.bridge(null, "android.graphics.BitmapFactory.decodeResource()", new Object[]{res, id, options},
                new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() {
                        return android.graphics.BitmapFactory.decodeResource(res, id, options);
                    }
                });
    }

    public static Bitmap decodeStream(final InputStream in, final Rect outPadding,
                                      final android.graphics.BitmapFactory.Options options) {
        return AopBridgeDelegate.bridge(null, "android.graphics.BitmapFactory.decodeStream()",
                new Object[]{in, outPadding, options}, new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() {
                        return android.graphics.BitmapFactory.decodeStream(in, outPadding, options);
                    }
                });
    }
}
