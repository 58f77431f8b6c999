// Stand-in for the security toolkit's replacement of Bitmap factory calls: the real call, through the bridge.
package com.alibaba.wireless.security.aopsdk.replace.android.graphics;

import android.graphics.Matrix;

import com.alibaba.wireless.security.aopsdk.AopBridgeDelegate;

import java.util.concurrent.Callable;

public final class Bitmap {

    private Bitmap() {
    }

    public static android.graphics.Bitmap createBitmap(final int width, final int height, final android.graphics.Bitmap.Config config) {
        return AopBridgeDelegate.bridge(null, "android.graphics.Bitmap.createBitmap()", new Object[]{width, height, config},
                new Callable<android.graphics.Bitmap>() {
                    @Override
                    public android.graphics.Bitmap call() {
                        return android.graphics.Bitmap.createBitmap(width, height, config);
                    }
                });
    }

    public static android.graphics.Bitmap createBitmap(final android.graphics.Bitmap src, final int x, final int y,
                                                       final int width, final int height, final Matrix m, final boolean filter) {
        return AopBridgeDelegate.bridge(null, "android.graphics.Bitmap.createBitmap()",
                new Object[]{src, x, y, width, height, m, filter}, new Callable<android.graphics.Bitmap>() {
                    @Override
                    public android.graphics.Bitmap call() {
                        return android.graphics.Bitmap.createBitmap(src, x, y, width, height, m, filter);
                    }
                });
    }

    public static android.graphics.Bitmap createScaledBitmap(final android.graphics.Bitmap src, final int width,
                                                             final int height, final boolean filter) {
        return AopBridgeDelegate.bridge(null, "android.graphics.Bitmap.createScaledBitmap()",
                new Object[]{src, width, height, filter}, new Callable<android.graphics.Bitmap>() {
                    @Override
                    public android.graphics.Bitmap call() {
                        return android.graphics.Bitmap.createScaledBitmap(src, width, height, filter);
                    }
                });
    }
}
