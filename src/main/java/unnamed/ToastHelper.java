package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short toasts on a given context. */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(Context context, CharSequence text) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getText(resId));
        }
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    /** A toast of the app's text resId. */
    public static void showToast(int resId) {
        show(AppContextHolder.getInstance().getContext(), resId);
    }

    /** A toast of text on the app's context, for duration (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static void show(CharSequence text, int duration) {
        Context context = ResourceUtils.getContext();
        if (context != null && text != null && text.length() > 0) {
            Toast.makeText(context, text, duration).show();
        }
    }
}
