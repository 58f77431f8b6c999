package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.alive.SwitchProvider;

import java.util.List;

public class AliveTask extends BaseTask {
    @Override
    public List<String> dependencyOn() {
        if (StartupFlags.isHolmesEnabled()) {
            return ListUtils.listOf("DoraemonTask",
                    "UserTrackTask",
                    "HolmesTask");
        } else {
            return ListUtils.listOf("DoraemonTask",
                    "UserTrackTask");
        }
    }

    @Override
    public final void run(LaunchContext launchContext) {
        AliveManager.setDebuggable(Doraemon.MODE_DEBUG == Doraemon.getRunningMode());
        AliveManager.setSwitchProvider(new SwitchProvider() {
            @Override
            public final boolean isSupportSmartPush() {
                return false;
            }

            @Override
            public final boolean isXpnReconnectLwp() {
                return SwitchConfig.getInstance().getBooleanValue("im", "xpn_reconnect_lwp_enable", true);
            }
        });
        try {
            AliveManager.getInstance().init(launchContext.context);
            AliveManager.getInstance().setXpnKeys(2, XpnKeys.getAppId(2), XpnKeys.getAppKey(2));
        } catch (Exception ignored) {
        }
    }

    @Override
    public final List<Process> processInclude() {
        return ListUtils.listOf(Process.MAIN);
    }

    @Override
    public String getName() {
        return "AliveTask";
    }
}
