package unnamed;

import com.alibaba.android.dingtalkbase.dso.DynamicSoManager;
import com.alibaba.dingtalk.startup.LaunchContext;

/** Prepares the loading of native libraries on demand for this process. */
public class DynamicSoTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        DynamicSoManager.getInstance().soLoader.init(context.application);
    }

    @Override
    public String getName() {
        return "DynamicSoTask";
    }
}
