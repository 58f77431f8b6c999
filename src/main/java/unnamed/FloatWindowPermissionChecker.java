package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.utils.PermissionCheckUtil;

/**
 * Tells whether the meeting may show its float window over other apps (the older check, which
 * asks for nothing).
 */
public final class FloatWindowPermissionChecker {
    private FloatWindowPermissionChecker() {
    }

    public static void check(Activity activity, PermissionCheckUtil.OnPermissionCheckListener listener) {
        if (listener != null) {
            listener.onPermissionGranted(FloatPermissionUtils.hasFloatPermission(activity));
        }
    }
}
