/*
 * Startup task that, on launch, calls init on the SmartWorkInterface singleton. It lists
 * Process.MAIN as its only process.
 */
package unnamed;

import com.alibaba.android.dingtalk.smartwork.SmartWorkInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class SmartWorkInitTask extends BaseNamedTask {
    @Override
    public void onLaunch(LaunchContext context) {
        SmartWorkInterface.getInstance().init();
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public String getName() {
        return "SmartWorkInitTask";
    }
}
