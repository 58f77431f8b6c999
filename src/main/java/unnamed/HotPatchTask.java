package unnamed;

import com.alibaba.android.dingtalkbase.hotpatch.HotPatchSource;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/** At idle after start, pulls the hot patch config (or applies the downgrade); main process only. */
public class HotPatchTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        HotPatchController.getInstance().fetchAndApplyPatch(context.application, null, null,
                HotPatchSource.FROM_APP_STARTUP_PULL);
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public String getName() {
        return "HotPatchTask";
    }
}
