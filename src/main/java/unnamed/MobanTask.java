/*
 * Startup task, run after the framework, Doraemon, user-track and bundle-framework tasks in every
 * process except tools, service, sandbox, push and remote, that calls onAttachBaseContext with the
 * application context on each lifecycle from MobanRegistry, in list order.
 */
package unnamed;

import com.alibaba.android.dingtalkbase.multidexsupport.MobanLifecycle;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class MobanTask extends BaseNamedTask {
    @Override
    public List<String> dependencyOn() {
        return ListUtils.toList("DingTalkFrameworkTask", "DoraemonTask", "UserTrackTask", "BundleFrameworkTask");
    }

    @Override
    public List<Process> processExclude() {
        return ListUtils.toList(Process.TOOLS, Process.SERVICE, Process.SANDBOX, Process.PUSH, Process.REMOTE);
    }

    @Override
    public final void execute(LaunchContext ctx) {
        List<MobanLifecycle> lifecycles = MobanRegistry.getLifecycles();
        // The null check guards against the registry returning no list; an empty list would loop
        // zero times anyway.
        if (lifecycles != null && !lifecycles.isEmpty()) {
            for (MobanLifecycle lifecycle : lifecycles) {
                lifecycle.onAttachBaseContext(ctx.appContext);
            }
        }
    }

    @Override
    public String getName() {
        return "MobanTask";
    }
}
