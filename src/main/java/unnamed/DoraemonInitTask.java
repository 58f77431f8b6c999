package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;

/** Binds the base SDK to the application and gives it the app's switches. */
public class DoraemonInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        Doraemon.init(context.application);
        DoraemonSwitch.setSwitchProvider(new DoraemonSwitchProvider());
    }

    @Override
    public String getName() {
        return "DoraemonInitTask";
    }
}
