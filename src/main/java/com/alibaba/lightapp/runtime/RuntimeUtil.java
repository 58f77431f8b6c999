package com.alibaba.lightapp.runtime;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import unnamed.AppContextHolder;
import unnamed.FeatureConfig;

/** Helpers of the light-app runtime: its switches, the app's tasks and the soft keyboard. */
public final class RuntimeUtil {

    private RuntimeUtil() {
    }

    /** A runtime switch from the feature switches. */
    public static boolean getBooleanConfig(String key, boolean def) {
        return FeatureConfig.getBoolean(key, def);
    }

    /** A switch pushed by the cloud config; kept with the feature switches. */
    public static boolean getCloudBoolean(String key, boolean def) {
        return FeatureConfig.getBoolean(key, def);
    }

    /** The app task with the given id, or null. */
    public static ActivityManager.AppTask findAppTask(int taskId) {
        Context context = AppContextHolder.getInstance().getContext();
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        if (tasks != null) {
            for (ActivityManager.AppTask task : tasks) {
                try {
                    if (task.getTaskInfo() != null && task.getTaskInfo().id == taskId) {
                        return task;
                    }
                } catch (IllegalArgumentException e) {
                    // the task is gone
                }
            }
        }
        return null;
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** An app or agent id as a number (0 when it is none). */
    public static long formatId(String id) {
        try {
            return id == null ? 0L : Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
