/*
 * Startup task that, on launch, notifies the VideoKitInterface singleton of application creation.
 * It lists Process.MAIN as the only process it runs in.
 */
package unnamed;

import com.alibaba.android.dingtalk.videokit.base.VideoKitInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;

import java.util.List;

public class VideoKitInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        VideoKitInterface.getInstance().onApplicationCreate();
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public String getName() {
        return "VideoKitInitTask";
    }
}
