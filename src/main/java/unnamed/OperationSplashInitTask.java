package unnamed;

import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/**
 * Launch task with a single step, RealmInterface.F().y(). It runs only in the one process returned
 * by getProcesses.
 */
public class OperationSplashInitTask extends BaseLaunchTask{
    @Override
    public final void execute(LaunchContext context) {
        RealmInterface.F().y();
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
