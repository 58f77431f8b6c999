/*
 * Initializes crash reporting in five processes and declares the task named SafeModeTask as its
 * dependency. It gathers a device id, device info and the boot start cost, and passes them to
 * CrashReporter. Crash reporting is enabled only in the main process, and only when AppConfig3
 * allows it. A CrashReportSendListener is attached when OOM scanning is enabled, and the health
 * crash monitor is prepared when its switch is on. Finally the report SendService is pointed at a
 * fixed host.
 */
package unnamed;

import android.util.Log;

import com.alibaba.android.rimet.monitor.CrashReportSendListener;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.health.open.MonitorService;
import com.alibaba.doraemon.health.open.MonitorType;
import com.alibaba.motu.tbrest.SendService;

import java.util.List;

public class CrashReportTask extends BaseProcessTask
{
    @Override
    public List<String> dependencyOn()
    {
        return ListUtils.toList("SafeModeTask");
    }

    @Override
    public final void execute(LaunchContext context)
    {
        int runningMode = Doraemon.MODE_RELEASE;
        String userIdentity = DeviceIds.getDeviceId(context.a, true);
        String heapInfo = DeviceIds.getDeviceInfo();

        // The boot cost is passed as text only when it is positive; 0 or a negative value leaves
        // an empty string.
        String bootStartCost = "";
        long bootCost = ListUtils.getStartCost(context.a);
        if(bootCost > 0) {
            bootStartCost = String.valueOf(bootCost);
        }

        boolean isMainProcess = Doraemon.isMainProcess();

        // Outside the main process crashEnable stays false whatever the config says.
        boolean crashEnable = false;
        if (isMainProcess) {
            crashEnable = AppConfig3.isCrashEnabled();
        }
        // Both branches call init with the same arguments and differ only in whether a send
        // listener is supplied.
        if(!LaunchUtils.isScanOomErrorEnabled(context.a)) {
            CrashReporter.init(context.a, runningMode, bootStartCost, heapInfo, userIdentity, crashEnable, null);
        } else {
            CrashReportSendListener crashReportSendListener = new CrashReportSendListener(context.a);
            CrashReporter.init(context.a, runningMode, bootStartCost, heapInfo, userIdentity, crashEnable, crashReportSendListener);
        }


        // 启用Health的CrashMonitor
        if(HomeSwitches.isCrashHealthOpenEnabled()) {
            MonitorService.getInstance().getMonitor(MonitorType.CRASH).prepare(context.a);
        }

        try {
            // Overriding the host can throw; the failure is logged and the rest of the
            // initialization is kept.
            SendService.getInstance().host = "crash-upload.example";
        } catch (Throwable e) {
            Log.e("CrashReportTask", "failed to change TBrest host: " + e.getMessage());
        }
    }

    @Override
    public final List<Process> getProcesses()
    {
        return ListUtils.toList(Process.a, Process.b, Process.h, Process.j, Process.k);
    }

    @Override
    public String getName()
    {
        return "CrashReportTask";
    }
}
