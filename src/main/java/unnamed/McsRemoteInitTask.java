/*
 * Startup task for the remote process only, run after the Doraemon, base, Gaea config and crash
 * report tasks. It initialises the dynamic library loader with the application context, then
 * passes the start time recorded by the crash reporter to OWT.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.motu.crashreporter.CrashReporter;

import java.util.List;

import owt.base.OWT;

public class McsRemoteInitTask extends BaseNamedTask {
    public McsRemoteInitTask() {
        super();
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.toList(Process.REMOTE);
    }

    @Override
    public final void execute(LaunchContext ctx) {
        DynamicSoManager manager = DynamicSoManager.getInstance();
        manager.soLoader.init(ctx.appContext);
        // The property is read as text and parsed to a long, with 0 passed as the fallback value.
        long startupTime = NumberParser.parseLong(CrashReporter.getInstance().getProperty("STARTUP_TIME"), 0);
        OWT.getInstance().setProcessStartupTime(startupTime);
    }

    @Override
    public List<String> dependencyOn() {
        return ListUtils.toList("DoraemonTask", "DingTalkBaseTask", "GaeaInterfaceInitTask", "CrashReportTask");
    }

    @Override
    public String getName() {
        return "McsRemoteInitTask";
    }
}
