/*
 * Starts the Tangle SDK in Process.a on foreground launches: at once when Tangle.isSdkEnable is
 * true, otherwise by listening for changes to the hybrid config key that enables it.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.tangle.sdk.impl.Tangle;
import com.alibaba.dingtalk.gaea.config.ConfigChangeListener;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.luanchmode.LaunchMode;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class TangleInitTask extends BaseLaunchTask {

    @Override
    public final void execute(LaunchContext context) {
        if (Tangle.isSdkEnable()) {
            Tangle.getInstance().initSdk(AppContextHolder.getInstance().getContext());
        } else {
            // The listener stays registered and checks biz, key and isSdkEnable again, so initSdk
            // runs on each change to this key that leaves the SDK enabled.
            GaeaConfigInterface.b().a("hybrid", "ra_637x_enable_tangle_sdk_android", new ConfigChangeListener() {
                @Override
                public final void onChanged(String biz, String key, String value) {
                    if ("hybrid".equals(biz) && "ra_637x_enable_tangle_sdk_android".equals(key) && Tangle.isSdkEnable()) {
                        Tangle.getInstance().initSdk(AppContextHolder.getInstance().getContext());
                    }
                }
            });
        }
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.asList(Process.a);
    }

    @Override
    public List<LaunchMode> launchModeOn() {
        return asList(LaunchMode.BY_FOREGROUND);
    }

    @Override
    public String getName() {
        return "TangleInitTask";
    }

}
