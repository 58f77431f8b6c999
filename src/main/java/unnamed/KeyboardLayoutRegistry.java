/*
 * Attaches a KeyboardLayoutListener to the global-layout observer of an activity window's decor
 * view, and detaches it again; both calls do nothing when the activity or listener is null.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.widgets.views.input.KeyboardLayoutListener;

/** Puts a keyboard listener on an activity's view tree and takes it off again. */
public final class KeyboardLayoutRegistry {
    private KeyboardLayoutRegistry() {
    }

    public static void register(Activity activity, KeyboardLayoutListener listener) {
        if (activity != null && listener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(listener);
        }
    }

    public static void unregister(Activity activity, KeyboardLayoutListener listener) {
        if (activity != null && listener != null) {
            // Pass the listener that register added; a listener that was never added leaves the
            // observer as it is.
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
