package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.android.patronus.Patrons;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.List;

public class AbortCrashFixTask extends BaseTask {


    @Override
    public String getName() {
        return "AbortCrashFixTask";
    }

    @Override
    public List<String> dependencyOn() {
        return ListUtils.listOf("MonitorInitTask",
                "GaeaInterfaceInitTask");
    }

    @Override
    public final List<Process> processInclude() {
        return ListUtils.listOf(Process.MAIN,
                Process.CHANNEL,
                Process.REMOTE);
    }

    @Override
    public final void run(LaunchContext launchContext) {
        Context context = launchContext.context;
        if (context == null) {
            return;
        }
        //华为机型崩溃修复
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            boolean isEnable = LaunchSwitches.getSwitch("general", "enable_patrons_android", "isPatronsOpen", true);


            if(!isEnable){
                return;
            }
            try {
                Patrons.PatronsConfig config = new Patrons.PatronsConfig();
                config.fixHuaweiBinderAbort = true;
                config.auto = LaunchSwitches.isAutoMode();
                int ret = Patrons.init(context, config);
                if (ret != 0) {
                    String msg = Patrons.dumpNativeLogs();
                    Log.e("patrons", msg);
                    Logger.log("general", "patrons", msg);
                } else if (LaunchSwitches.isAutoMode()) {
                    LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
                    if (monitor != null) {
                        monitor.registerAppStateListener(new LaunchSwitches.MyAppStateListener());
                    }
                }
                LaunchSwitches.reportInitResult(ret);
            } catch(Throwable t) {
                t.printStackTrace();
                LaunchSwitches.reportInitResult(2001);
            }
        }
    }
}
