/*
 * Startup task that calls MonitorService.getInstance() and discards the result, limited to the
 * main process; HealthChildTask covers the other processes by excluding the main one.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.health.open.MonitorService;

import java.util.List;

/** Starts the health monitoring service in the main process. */
public class HealthInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        MonitorService.getInstance();
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.toList(Process.MAIN);
    }

    @Override
    public String getName() {
        return "HealthInitTask";
    }
}
