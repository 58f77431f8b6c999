/*
 * Startup task that, on launch, passes the launch context's application to initVivo on the
 * AliveManager singleton. Process.MAIN is the only process it lists.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.laiwang.alive.AliveManager;

import java.util.List;

public class AliveCreateTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        AliveManager.getInstance().initVivo(context.application);
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public String getName() {
        return "AliveCreateTask";
    }
}
