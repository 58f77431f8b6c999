package unnamed;

import android.content.Context;

/** The virtual background image the user last chose for meetings, kept on the device. */
public final class VirtualBgPrefs {

    private static final String PREFS = "conf_virtual_bg";
    private static final String KEY_IMAGE_NAME = "image_name";

    private VirtualBgPrefs() {
    }

    public static void setImageName(Context context, String name) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_IMAGE_NAME, name).apply();
    }
}
