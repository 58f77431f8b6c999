/*
 * Decides whether to show a permission check: it is shown when a stored preference flag puts the
 * user on the check list, or when the floating-window permission is missing.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;

public class TelePermissionCheckUtil {

    public static boolean isInWhiteList(Context context) {
        if (context == null) {
            return false;
        }
        boolean isInWhiteList = false;
        // Reads the stored flag and defaults to false when it is unset; a null context has already
        // returned false above.
        isInWhiteList = PreferenceHelper.getBoolean(context, "permission_check_list", false);
        Logger.log("tele_conf", "TelePermissionCheckUtil", "White list " + isInWhiteList);
        return isInWhiteList;
    }

    public static boolean shouldShowPermissionCheck(Context context) {
        // The stored flag is read first, so the floating-window permission is queried only when
        // the flag is false.
        return isInWhiteList(context) || !FloatWindowUtil.hasFloatWindowPermission();
    }

}
