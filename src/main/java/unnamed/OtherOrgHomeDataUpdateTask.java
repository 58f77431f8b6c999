/*
 * Launch task that, only in Process.a and only on a foreground launch, asks HomeDataCache to load
 * the other-org home data asynchronously, so execute returns without waiting for the load.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.luanchmode.LaunchMode;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class OtherOrgHomeDataUpdateTask extends BaseLaunchTask {

    @Override
    public final void execute(LaunchContext context) {
        HomeDataCache.getInstance().loadAsync(HomeDataKeys.getOtherOrgKey());
    }

    @Override
    public final List<Process> getProcesses() {
        return asList(Process.a);
    }

    @Override
    public List<LaunchMode> launchModeOn() {
        return asList(LaunchMode.BY_FOREGROUND);
    }

    @Override
    public String getName() {
        return "OtherOrgHomeDataUpdateTask";
    }

}
