package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/**
 * Readies the IM engine's switches from the config before the engine signs in (AuthInitTask in
 * the main process, PushAuthInitTask in the push process run after it).
 */
public class WKTask extends BaseNamedTask {

    @Override
    public void run(LaunchContext launchContext) {
        ConfigSwitches.applyAll();
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.listOf(Process.MAIN, Process.PUSH);
    }

    @Override
    public String getName() {
        return "WKTask";
    }
}
