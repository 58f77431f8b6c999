/*
 * Initializes the network SDK with the application context in the Process.a process. When the
 * switch for initializing without cookies is on, it first enables the NetworkSettings default.
 */
package unnamed;

import anetwork.channel.http.NetworkSdkSetting;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

/**
 * 初始化网络 SDK 设置
 */

public class NetworkSdkSettingInitTask extends BaseProcessTask {

    @Override
    public final void execute(LaunchContext context) {
        // The default is set before NetworkSdkSetting.init, so it is already in place when the SDK
        // initializes.
        if (HomeSwitches.isNetworkInitWithoutCookieEnabled()) {
            NetworkSettings.setDefaultEnabled(true);
        }
        NetworkSdkSetting.init(context.a);
    }

    @Override
    public final List<Process> getProcesses() {
        return toList(Process.a);
    }

    @Override
    public String getName() {
        return "NetworkSdkSettingInitTask";
    }

}
