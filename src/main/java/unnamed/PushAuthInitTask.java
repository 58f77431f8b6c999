/*
 * Startup task for the push process only, run after WKTask, that initialises the AuthService push
 * core with the base context.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.wukong.auth.AuthService;

import java.util.List;

public class PushAuthInitTask extends BaseNamedTask {
    public PushAuthInitTask() {
        super();
    }

    @Override
    public List<String> dependencyOn() {
        return ListUtils.toList("WKTask");
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.toList(Process.PUSH);
    }


    @Override
    public final void execute(LaunchContext ctx) {
        AuthService.getInstance().initPushCore(ctx.baseContext);
    }

    @Override
    public String getName() {
        return "PushAuthInitTask";
    }
}
