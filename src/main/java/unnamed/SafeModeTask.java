/*
 * Runs the safe-mode check with the application in the Process.a process and sets
 * LaunchStatusReporter.safeMode when the check returns true. It extends BaseNamedTask, and
 * CrashReportTask names it as its dependency.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;

import java.util.List;

public class SafeModeTask extends BaseNamedTask{
    @Override
    public final void execute(LaunchContext context){
        boolean isStartWebView = SafeModeChecker.check(context.b);
        if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            StringUtils.concat("SafeModeManager.onStart:", isStartWebView);
        }
        if(isStartWebView) {
            LaunchStatusReporter.getInstance().safeMode = true;
        }
    }

    @Override
    public final List<Process> getProcesses(){
        return ListUtils.toList(Process.a);
    }

    @Override
    public String getName(){
        return "SafeModeTask";
    }
}
