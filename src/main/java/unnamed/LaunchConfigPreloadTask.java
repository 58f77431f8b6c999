/*
 * Restores saved launch-time config switches in the Process.a process, but only when
 * ListUtils.isEnabled() allows it. It registers a LaunchConfigObserver with the config service. If
 * the observer's preferences are present and the stored update time matches the current one, it
 * replays each saved switch request into the config service. A missing or changed update time, or
 * any error, calls the observer's a() instead. It can also warm up date formatting for the home
 * header.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.rimet.biz.lemon.LaunchConfigObserver;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;
import java.util.Set;

/**
 * 负责预加载启动期相关配置开关
 */
public class LaunchConfigPreloadTask extends BaseProcessTask {

    @Override
    public final void execute(LaunchContext context) {
        if (!ListUtils.isEnabled()){
            return;
        }
        LaunchConfigObserver launchConfigObserver = new LaunchConfigObserver(context.a);
        GaeaConfigInterface.b().a(launchConfigObserver);
        if (launchConfigObserver.a != null) {
            try {
                long updateTime = LaunchConfigObserver.a(launchConfigObserver.b);
                // An update time of -1 means none could be read. Both this case and a mismatch
                // with the stored app_update_time take the a() path rather than replaying the
                // saved requests.
                if (updateTime == -1L) {
                    launchConfigObserver.a();
                } else if (launchConfigObserver.a.getLong("app_update_time", -1L) != updateTime) {
                    launchConfigObserver.a();
                } else {
                    // 本地记录的升级时间与当前一致时，读取保存的启动期开关，格式为 4 段以 ":" 分隔
                    Set<String> switchRequests = launchConfigObserver.a.getStringSet("launch_swtich_reqs", null);
                    if (switchRequests != null) {
                        for (String request : switchRequests) {
                            LaunchConfigObserver.a_2 switchRequest;
                            String[] parts;
                            // Only entries with exactly four ":"-separated parts are used. For
                            // example, "m:k:true:false" splits into m, k, true and false; empty or
                            // malformed entries become null and are skipped.
                            if (!TextUtils.isEmpty(request) && (parts = request.split(":")).length == 4) {
                                switchRequest = new LaunchConfigObserver.a_2();
                                switchRequest.a = parts[0];
                                switchRequest.b = parts[1];
                                switchRequest.c = "true".endsWith(parts[2]);
                                switchRequest.d = "true".endsWith(parts[3]);
                            } else {
                                switchRequest = null;
                            }
                            if (switchRequest != null) {
                                GaeaConfigInterface.b().a(switchRequest.a, switchRequest.b, switchRequest.c, switchRequest.d);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure while reading or replaying falls back to a(), so the task does not
                // throw.
                launchConfigObserver.a();
            }
        }

        if(HomeSwitches.isHomeHeaderImOptEnabled()) {
            DateWarmup.warmUp();
            // Formats the current time once after the warm-up. Any error is ignored because the
            // result is not used.
            try {
                DateUtils.formatDateTime(context.a, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public final List<Process> getProcesses() {
        return toList(Process.a);
    }

    @Override
    public String getName() {
        return "LaunchConfigPreloadTask";
    }
}
