// Stand-in for the Doraemon bitmap checks hooked into bitmap calls: reports bitmaps larger than the
// screen to the listener.
package com.alibaba.doraemon.impl.health.Statistics.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public final class BitmapAopUtil {

    private static volatile OnOverBitmapListener sListener;

    private BitmapAopUtil() {
    }

    public static void setOnOverBitmapListener(OnOverBitmapListener listener) {
        sListener = listener;
    }

    public static boolean isBitmapSizeCallMatch(Object thiz, String proxyName, Object firstArg) {
        return false;
    }

    public static boolean doBitmapSizeCallCheck(Object thiz, String proxyName, Object firstArg) {
        return false;
    }

    /** Bitmap-creating calls (Bitmap.create*, BitmapFactory.decode*) that returned a bitmap. */
    public static boolean isBitmapCreateCallMatch(String proxyName, Object[] args, Object result) {
        return result instanceof Bitmap && proxyName != null
                && (proxyName.contains("createBitmap") || proxyName.contains("decode"));
    }

    public static void doBitmapCreateCallCheck(String proxyName, Object[] args, Object result) {
        if (!(result instanceof Bitmap) || sListener == null) {
            return;
        }
        Bitmap b = (Bitmap) result;
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        if (b.getWidth() * b.getHeight() > dm.widthPixels * dm.heightPixels * 2) {
            sListener.onOverBitmap(new ErrorInfo("OverBitmap",
                    proxyName + " " + b.getWidth() + "x" + b.getHeight(), new Throwable(proxyName)));
        }
    }
}
