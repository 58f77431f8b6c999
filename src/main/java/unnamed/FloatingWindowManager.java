/*
 * A singleton holds the last FloatingInfo and at most one overlay TextView. update stores the info
 * and retitles the view if one exists. show builds and adds the view only once info is set and the
 * permission holds. hide removes the view and clears the field so a later show can rebuild it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.utils.PermissionCheckUtil;

/**
 * The small window over other apps that shows a running cast's state (its title). It shows only
 * with the overlay permission.
 */
public final class FloatingWindowManager {
    private static final FloatingWindowManager INSTANCE = new FloatingWindowManager();

    private FloatingInfo info;
    private TextView view;

    public static FloatingWindowManager getInstance() {
        return INSTANCE;
    }

    public void update(FloatingInfo info) {
        // The info is kept even when no view exists, so the next show uses the latest title.
        this.info = info;
        if (view != null && info != null) {
            view.setText(info.title);
        }
    }

    public void show() {
        // A repeated show while the view exists returns early, so the window is never added twice.
        if (view != null || info == null || !PermissionCheckUtil.hasOverlayPermission()) {
            return;
        }
        Context context = AppContextHolder.getInstance().getContext();
        view = new TextView(context);
        view.setText(info.title);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.parseColor("#FF3D7EFF"));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-end gravity pins the window to the top right corner in left-to-right layouts.
        params.gravity = Gravity.TOP | Gravity.END;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
    }

    public void hide() {
        if (view == null) {
            return;
        }
        Context context = AppContextHolder.getInstance().getContext();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
        view = null;
    }
}
