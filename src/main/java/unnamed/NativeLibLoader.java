package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library by name, or from the app's native library folder when the system
 * loader doesn't find it.
 */
public final class NativeLibLoader {

    private final Context context;
    private final String name;

    public NativeLibLoader(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /** Throws UnsatisfiedLinkError when the library is in neither place. */
    public void load() {
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            File file = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(name));
            System.load(file.getAbsolutePath());
        }
    }

    public static void load(String name) {
        System.loadLibrary(name);
    }

    public static void loadLibrary(String name) {
        load(name);
    }
}
