/*
 * Works only in a secondary process and only while the app's main process is not running. There it
 * records the first argument of a ContentResolver call() invocation. The value goes into the
 * multi-process launch_provider preferences under queryContent and is written only while that
 * entry is empty, so the first recorded value is kept.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;

import java.util.List;

/**
 * Description :在非主进程且主进程未运行时，记录 ContentResolver call 的第一个参数
 */
public final class LaunchProviderHelper {
    private static boolean launchCached = false;
    /**
     * Matches any ContentResolver target whose proxy name contains call anywhere in it.
     */
    public static boolean isContentResolverCall(Object targetMethod, String proxyName) {
        return targetMethod != null && !TextUtils.isEmpty(proxyName) && targetMethod instanceof ContentResolver && proxyName.contains("call");
    }

    public static boolean handleLaunchQuery(Object thiz, String proxyName, Object[] args) {
        boolean result = false;
        if (isContentResolverCall(thiz, proxyName)) {
            if (Doraemon.isMainProcess()) {
                return false;
            }

            // A running process named after the package is taken to be the main process; if one is
            // found, nothing is recorded.
            ActivityManager am = (ActivityManager) ResourceUtils.context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();

            String processName = ResourceUtils.context.getPackageName();
            boolean isMainProcess = false;
            for (ActivityManager.RunningAppProcessInfo element : pids) {
                if (processName.equals(element.processName)) {
                    isMainProcess = true;
                    break;
                }
            }

            if (isMainProcess) {
                return false;
            }

            Context context = null;
            int length = args != null ? args.length : 0;
            int i = 0;
            // Only index 0 is acted on; if the first argument is null, nothing is recorded.
            while (i < length) {
                if (args[i] != null && i == 0) {
                    String queryString = args[0].toString();

                    try {
                        String packageName = ResourceUtils.context.getPackageName();
                        context = ResourceUtils.context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                    } catch (PackageManager.NameNotFoundException e) {
                        context = null;
                    }

                    if (queryString != null && context != null) {
                        SharedPreferences sp = context.getSharedPreferences("launch_provider", Context.MODE_MULTI_PROCESS);
                        String launchQuery = sp.getString("queryContent", "");
                        if ("".equals(launchQuery)) {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("queryContent", queryString);
                            editor.apply();
                        }
                    }
                }
                ++i;
            }
            // True whenever the call matched and no main process was found, even if nothing was
            // written.
            result = true;
        }

        return result;
    }
}
