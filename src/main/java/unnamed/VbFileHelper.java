package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Virtual backgrounds kept on the device: the images under files/vb and the name last chosen.
 */
public final class VbFileHelper {
    static final String PREFS = "com.alibaba.android.rimet.vb";
    static final String KEY_SELECTED = "selected_vb_name";

    private VbFileHelper() {
    }

    public static String getSelectedVbName(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SELECTED, null);
    }

    public static void saveSelectedVbName(Context context, String name) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SELECTED, name).apply();
    }

    /** The background image of that name, null when there is none. */
    public static Bitmap loadVbBitmap(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(new File(context.getFilesDir(), "vb"), name);
        return file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
