/*
 * Resolves resource ids to strings, colors, drawables, dimensions, booleans and integers through
 * one context cached in static fields. The cache is filled at class initialization and, if that
 * gave null, again on a later lookup through ctx(), which every getter uses.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Reads the app's resources through the application context. */
public final class ResourceUtils {

    /** The application context (set when this class is first used after the application exists). */
    public static Context context = AppContextHolder.getInstance().getContext();
    /**
     * Mirrors context. Because ctx() reads only context, assigning appContext alone changes no
     * lookup.
     */
    public static Context appContext = context;

    private ResourceUtils() {
    }

    private static Context ctx() {
        // Covers initialization before the application context existed: each call retries until a
        // non-null context is stored, and then both fields keep it.
        if (context == null) {
            context = AppContextHolder.getInstance().getContext();
            appContext = context;
        }
        return context;
    }

    public static Context getContext() {
        return ctx();
    }

    public static Context getAppContext() {
        return ctx();
    }

    public static String getString(int resId) {
        return ctx().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return ctx().getString(resId, args);
    }

    public static int getColor(int resId) {
        // The null theme means theme attributes are not resolved, and getDrawable below does the
        // same.
        return ctx().getResources().getColor(resId, null);
    }

    public static Drawable getDrawable(int resId) {
        return ctx().getResources().getDrawable(resId, null);
    }

    public static float getDimension(int resId) {
        return ctx().getResources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        // Unlike getDimension, this rounds the pixel value to an int; getDimensionSize and
        // getDimen only forward here.
        return ctx().getResources().getDimensionPixelSize(resId);
    }

    public static int getDimensionSize(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimen(int resId) {
        return getDimensionPixelSize(resId);
    }

    public static boolean getBoolean(int resId) {
        return ctx().getResources().getBoolean(resId);
    }

    public static int getInteger(int resId) {
        return ctx().getResources().getInteger(resId);
    }

    /** The application context, as Kotlin callers ask for it. */
    public static Context context() {
        return ctx();
    }
}
