/*
 * Launch task that, in Process.a only, calls initWeex on the implementation returned by
 * LightAppRuntimeReverseInterface.getInterfaceImpl(), without overriding launchModeOn.
 */
package unnamed;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class WeexInitTask extends BaseLaunchTask {

    @Override
    public final void execute(LaunchContext context) {
        LightAppRuntimeReverseInterface.getInterfaceImpl().initWeex();
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.asList(Process.a);
    }

    @Override
    public String getName() {
        return "WeexInitTask";
    }

}
