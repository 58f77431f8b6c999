/*
 * Reads the text of the primary clip's first item, and clears the clipboard. A null context or a
 * missing clipboard service counts as nothing to read or clear.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

/** The primary clip's text, and clearing it. */
public final class ClipboardHelper {

    private ClipboardHelper() {
    }

    private static ClipboardManager manager(Context context) {
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static CharSequence getText(Context context) {
        ClipboardManager cm = manager(context);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        // A clip with no items returns null instead of calling getItemAt(0). A non-text first item
        // can still give null text.
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        return clip.getItemAt(0).getText();
    }

    public static void clear(Context context) {
        ClipboardManager cm = manager(context);
        if (cm == null) {
            return;
        }
        // clearPrimaryClip exists only from API 28. Older versions overwrite the clip with an
        // empty plain-text one instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cm.clearPrimaryClip();
        } else {
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
