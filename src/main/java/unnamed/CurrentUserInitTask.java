/*
 * Calls UserEngineInterface.a().c() during launch, restricted to the Process.a process.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.UserEngineInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class CurrentUserInitTask extends BaseProcessTask{
    @Override
    public final void execute(LaunchContext context){
        UserEngineInterface.a().c();
    }

    @Override
    public final List<Process> getProcesses(){
        return ListUtils.toList(Process.a);
    }

    @Override
    public String getName(){
        return "CurrentUserInitTask";
    }
}
