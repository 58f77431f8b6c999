package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/** Prepares the fast config kept on the device, in the main process. */
public class FastConfigTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        FastConfigHelper.prepare();
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.toList(Process.MAIN);
    }

    @Override
    public String getName() {
        return "FastConfigTask";
    }
}
