/*
 * Loads the gaea native libraries once, when the class is first initialised; each getInstance call
 * builds a new instance that holds the native LWP object only if that load worked.
 */
package unnamed;

import android.util.Log;

import com.dingtalk.gaea.jni.GaeaLwpNative;

public final class LwpNativeLoader {
    public static boolean loaded;
    public GaeaLwpNative lwpNative;

    public static LwpNativeLoader getInstance() {
        return new LwpNativeLoader();
    }

    private LwpNativeLoader() {
        if (loaded) {
            lwpNative = GaeaLwpNative.getGaeaLwpNative();
        }
    }

    static {
        // A failure in either load leaves loaded false, so every instance keeps lwpNative null.
        try {
            System.loadLibrary("gaea");
            System.loadLibrary("gaealwp_jni");
            loaded = true;
        } catch (Throwable t) {
            loaded = false;
            Log.e("GaeaLwp", "Load gaea lwp library fail", t);
        }
    }
}
