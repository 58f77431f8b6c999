package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.doraemon.Doraemon;

/** Toasts of the live screens, shown on the application context. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(int resId) {
        Context context = Doraemon.getContext();
        if (context != null) {
            show(context.getString(resId), null, Toast.LENGTH_SHORT);
        }
    }

    /** The text of formatRes with the text of argRes in its place, e.g. "Comments on". */
    public static void show(int formatRes, int argRes) {
        Context context = Doraemon.getContext();
        if (context != null) {
            show(context.getString(formatRes, context.getString(argRes)), null, Toast.LENGTH_SHORT);
        }
    }

    public static void show(String text) {
        show(text, null, Toast.LENGTH_SHORT);
    }

    /** A toast of text (nothing for an empty text); icon is not drawn; duration a Toast length. */
    public static void show(String text, Object icon, int duration) {
        Context context = Doraemon.getContext();
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showText(String text, Object icon, int duration) {
        show(text, icon, duration);
    }

    public static void showToastMessage(String text, Object icon, int duration) {
        show(text, icon, duration);
    }

    /** The context is not needed: toasts show on the application's. */
    public static void show(android.content.Context context, int resId) {
        show(resId);
    }
}
