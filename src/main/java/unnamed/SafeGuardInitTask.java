/*
 * Builds a SafeGuardMain for the current user and runs its doBasicSafe step, in Process.a on
 * foreground launches only, gated by a general config switch that defaults to on.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.safeguard.SafeGuardMain;
import com.alibaba.dingtalk.safeguard.lwp.client.services.SafeGuardDispatcher;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.luanchmode.LaunchMode;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/**
 * 安全组件初始化启动任务
 */
public class SafeGuardInitTask extends BaseLaunchTask {

    @Override
    public final void execute(LaunchContext context) {
        // Any Throwable, from the config lookups through the setup call, is logged and swallowed,
        // so a failure here never escapes execute.
        try {
            if (!GaeaConfigInterface.a(GaeaConfigInterface.b(), "general",
                    "dingtalk_safeguard_switch_config_init_v0_android", true)) {
                return;
            }
            // The uid is the string form of MainModuleInterface.x().g(), passed to SafeGuardMain
            // together with the application context and the dispatcher from ServiceRegistry.
            String uid = String.valueOf(MainModuleInterface.x().g());
            Context mContext = AppContextHolder.getInstance().getContext().getApplicationContext();
            SafeGuardDispatcher dispatchService = ServiceRegistry.get(SafeGuardDispatcher.class);
            SafeGuardMain safeGuardMain = new SafeGuardMain(mContext, dispatchService, uid);

            // 获取配置key
            String goldEnableKey = "dingtalk_safeguard_switch_config_v2_android";
            String enableDowngradeStrategy = GaeaConfigInterface.a(GaeaConfigInterface.b(), "general", goldEnableKey, "");
            // The lookup default is the empty string, so setGrayConfig runs only when the v2 key
            // holds a non-empty value.
            if (!enableDowngradeStrategy.isEmpty()) {
                safeGuardMain.setGrayConfig(enableDowngradeStrategy);
            }
            safeGuardMain.doBasicSafe();
        } catch (Throwable e) {
            Log.e("SafeGuardInitTask", "initDtSafeGuard err", e);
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
        return "SafeGuardInitTask";
    }
}
