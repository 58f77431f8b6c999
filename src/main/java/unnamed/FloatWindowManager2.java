package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds views as windows over all apps (system overlays) and removes them; a view is added at most
 * once. Needs the overlay permission: without it adding fails and the view is not kept.
 */
public final class FloatWindowManager2 {

    private static final FloatWindowManager2 INSTANCE = new FloatWindowManager2();

    private final List<View> views = new ArrayList<>();

    private FloatWindowManager2() {
    }

    public static FloatWindowManager2 getInstance() {
        return INSTANCE;
    }

    /** Adds the view as an overlay window; false when it is already added or cannot be. */
    public synchronized boolean addFloatView(View view, WindowManager.LayoutParams params) {
        if (view == null || views.contains(view)) {
            return false;
        }
        WindowManager wm = windowManager(view.getContext());
        if (wm == null) {
            return false;
        }
        try {
            wm.addView(view, params);
        } catch (RuntimeException e) {
            Logger.log("tele_conf", "FloatWindowManager2", "addView failed: " + e.getMessage());
            return false;
        }
        views.add(view);
        return true;
    }

    public synchronized void removeFloatView(View view) {
        if (view == null || !views.remove(view)) {
            return;
        }
        WindowManager wm = windowManager(view.getContext());
        if (wm != null) {
            try {
                wm.removeViewImmediate(view);
            } catch (RuntimeException e) {
                Logger.log("tele_conf", "FloatWindowManager2", "removeView failed: " + e.getMessage());
            }
        }
    }

    public synchronized boolean isShowing(View view) {
        return views.contains(view);
    }

    private static WindowManager windowManager(Context context) {
        return context == null ? null : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
