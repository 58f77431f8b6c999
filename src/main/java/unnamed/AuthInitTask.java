package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.wukong.auth.AuthService;
import com.selrovel.protocol.LWPSwitch;

import java.util.List;

public class AuthInitTask extends BaseNamedTask {


    @Override
    public List<String> dependencyOn() {
        return ListUtils.listOf("ServerInfoTask",
                "WKTask");
    }

    @Override
    public final void run(LaunchContext launchContext) {
        LWPSwitch.setSwitchProvider(new LwpSwitchProvider());
        LwpSwitchProvider.initLwpSwitches();
        AuthService.getInstance().init(launchContext.application);
    }

    @Override
    public final List<Process> processInclude() {
        return ListUtils.listOf(Process.MAIN);
    }

    @Override
    public String getName() {
        return "AuthInitTask";
    }
}
