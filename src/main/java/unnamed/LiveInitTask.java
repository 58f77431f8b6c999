/*
 * Startup task that, on launch, optionally preloads the live module and then notifies it of
 * application creation. It lists Process.MAIN and only the foreground launch mode.
 */
package unnamed;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.luanchmode.LaunchMode;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class LiveInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        // Preloading needs both switches on; with either off, only onApplicationCreate runs, and
        // preload always comes before it.
        boolean needPreload = HomeSwitches.isAvBarStabilityV2Enabled() && HomeSwitches.isLiveLoginSuccessV2Enabled();
        if (needPreload) {
            LiveInterface.getInstance().preload();
        }
        LiveInterface.getInstance().onApplicationCreate();
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public List<LaunchMode> launchModeOn() {
        return listOf(LaunchMode.BY_FOREGROUND);
    }

    @Override
    public String getName() {
        return "LiveInitTask";
    }
}
