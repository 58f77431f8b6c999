package unnamed;

import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/**
 * Launch task with a single step, the realm's operation-splash init (onExit). It runs only in
 * the one process returned by getProcesses.
 */
public class OperationSplashInitTask extends BaseLaunchTask{
    @Override
    public final void execute(LaunchContext context) {
        RealmInterface.getInstance().onExit();
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.asList(Process.a);
    }

    @Override
    public String getName() {
        return "OperationSplashInitTask";
    }
}
