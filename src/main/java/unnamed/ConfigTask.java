package unnamed;

import android.content.Context;

import com.alibaba.dingtalk.startup.LaunchContext;

public class ConfigTask extends BaseTask {
    @Override
    public final void run(LaunchContext launchContext) {
        AppConfig.Companion companion = AppConfig.companion;
        AppConfig appConfig = AppConfig.Companion.getInstance();
        Context context = launchContext.context;
        appConfig.context = context;
    }

    @Override
    public String getName() {
        return "ConfigTask";
    }
}
