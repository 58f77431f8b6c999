package unnamed;

/** The toasts of {@link ToastUtils2} under another name. */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(int resId) {
        ToastUtils2.show(resId);
    }
}
