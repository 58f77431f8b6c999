package unnamed;

import com.alibaba.android.rimet.realm.RealmInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/** Sets up the exclusive realm module in the main process: its sync receivers and stored state. */
public class RealmModuleInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        RealmInterface.getInstance().init(context.application);
        RealmInterface.getInstance().onApplicationCreate();
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public String getName() {
        return "RealmModuleInitTask";
    }
}
