package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.doraemon.Doraemon;

/** Binds the base SDK to the application. */
public class DoraemonInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        Doraemon.init(context.application);
    }

    @Override
    public String getName() {
        return "DoraemonInitTask";
    }
}
