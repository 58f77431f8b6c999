/*
 * Reports whether any of this app's tasks has LaunchHomeActivity as its base activity, comparing
 * class names of the tasks from ActivityManager.getAppTasks.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.alibaba.android.rimet.biz.LaunchHomeActivity;

/** Whether the home screen already runs in one of the app's tasks. */
public final class LaunchChecker {
    private LaunchChecker() {
    }

    public static boolean isHomeVisible(Activity activity) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Without an activity manager, home counts as not running.
        if (manager == null) {
            return false;
        }
        String home = LaunchHomeActivity.class.getName();
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            // A task whose base activity is null is skipped.
            ComponentName base = task.getTaskInfo().baseActivity;
            if (base != null && home.equals(base.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
