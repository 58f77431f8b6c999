package unnamed;

import com.alibaba.dingtalk.flutterinterface.FlutterInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/**
 * Initialises the Flutter module with the application (its statistic points), then forwards
 * application creation to it; main process only.
 */
public class FlutterInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        FlutterInterface.getInstance().init(context.application);
        FlutterInterface.getInstance().onApplicationCreate();
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public String getName() {
        return "FlutterInitTask";
    }
}
