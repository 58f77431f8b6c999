package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/**
 * Finds which of the app's processes this is, from the OS process name: the package name is the
 * main process ("MAIN"), "package:name" is the process "name".
 */
public final class ProcessResolver {

    private ProcessResolver() {
    }

    /** The launch-code name of this process: "MAIN", or the part after ':'. */
    public static String getProcessName(Context context) {
        String osName = getOsProcessName(context);
        String packageName = context != null ? context.getPackageName() : null;
        if (osName == null || osName.equals(packageName)) {
            return "MAIN";
        }
        int idx = osName.indexOf(':');
        return idx >= 0 ? osName.substring(idx + 1) : osName;
    }

    /** This process, or null for a process the app does not know. */
    public static Process getCurrentProcess(Context context) {
        return Process.fromName(getProcessName(context));
    }

    private static String getOsProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
