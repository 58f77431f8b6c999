package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;

/** Hands the application to the base module where it has none yet, in every process. */
public class DingTalkBaseInjectionTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        // a process whose launch context already gave the base module its application keeps it
        if (AppContextHolder.getInstance().getApplication() == null) {
            AppContextHolder.setApplication(context.application);
        }
    }

    @Override
    public String getName() {
        return "DingTalkBaseInjectionTask";
    }
}
