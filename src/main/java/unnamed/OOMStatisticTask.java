package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/**
 * Reports recorded OOM errors using the Application from the launch context, then starts the
 * memory monitor (which runs in the main process only). Unlike most tasks here, it runs in all
 * five listed processes.
 */
public class OOMStatisticTask extends BaseLaunchTask {

    @Override
    public final void execute(LaunchContext context) {
        OomErrorStatistics.getInstance().reportOomRecord(context.b);
        MemoryMonitor.INSTANCE.start();
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.asList(Process.a, Process.b, Process.h, Process.j, Process.k);
    }

    @Override
    public String getName() {
        return "OOMStatisticTask";
    }

}
