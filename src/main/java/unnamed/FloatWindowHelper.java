package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alibaba.android.dingtalk.live.ui.anchor2.AnchorActivity;
import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;

/**
 * The anchor page's floating window: shown at once with the overlay permission, else the
 * permission's settings page opens, and the window shows when the user comes back with it.
 */
public final class FloatWindowHelper {
    static final int REQUEST_OVERLAY = 0x1234;

    private FloatWindowHelper() {
    }

    public static void showSmallViewWithPermissionCheck(AnchorActivity activity) {
        if (FloatWindowUtil.hasFloatWindowPermission()) {
            activity.showSmallView();
            return;
        }
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName())), REQUEST_OVERLAY);
        } catch (RuntimeException e) {
            LiveLogger.log("FloatWindowHelper-request: ", e.getMessage());
        }
    }

    public static void onActivityResult(Activity activity, int requestCode) {
        if (requestCode == REQUEST_OVERLAY && activity instanceof AnchorActivity
                && FloatWindowUtil.hasFloatWindowPermission()) {
            ((AnchorActivity) activity).showSmallView();
        }
    }
}
