package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/**
 * Starts the file log's services in the main process: the scheduled log checks and reports, and
 * the handler of the server's pushed log-collect commands.
 */
public class HolmesTask extends BaseInitTask {
    private static HolmesLogUploadHandler uploadHandler;

    @Override
    public void onLaunch(LaunchContext context) {
        HolmesLogScheduler.start();
        if (uploadHandler == null) {
            uploadHandler = new HolmesLogUploadHandler();
        }
    }

    @Override
    public List<Process> getProcesses() {
        return toList(Process.MAIN);
    }

    @Override
    public String getName() {
        return "HolmesTask";
    }
}
