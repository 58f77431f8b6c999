/*
 * Startup task that, on launch, notifies the TelConfInterface singleton of application creation.
 * It lists Process.MAIN as its only process.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.dingtalk.telebase.TelConfInterface;

import java.util.List;

public class TelBizInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        TelConfInterface.getInstance().onApplicationCreate();
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public String getName() {
        return "TelBizInitTask";
    }
}
