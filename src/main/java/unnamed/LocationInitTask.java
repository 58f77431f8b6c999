/*
 * Startup task declared to run after UserTrackTask in every process except tools, service,
 * sandbox, push and remote; its execute method does nothing when it runs.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class LocationInitTask extends BaseTask {
    public LocationInitTask() {
        super();
    }

    @Override
    public List<String> dependencyOn() {
        return ListUtils.toList("UserTrackTask");
    }

    @Override
    public List<Process> processExclude() {
        return ListUtils.toList(Process.TOOLS, Process.SERVICE, Process.SANDBOX, Process.PUSH, Process.REMOTE);
    }

    @Override
    public final void execute(LaunchContext ctx) {
    }

    @Override
    public String getName() {
        return "LocationInitTask";
    }
}
