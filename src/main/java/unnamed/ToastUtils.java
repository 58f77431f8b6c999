package unnamed;

/** The toasts of {@link ToastUtils2} under another name. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(int resId) {
        ToastUtils2.show(resId);
    }

    /** The context is not needed: toasts show on the application's. */
    public static void show(android.content.Context context, int resId) {
        show(resId);
    }
}
