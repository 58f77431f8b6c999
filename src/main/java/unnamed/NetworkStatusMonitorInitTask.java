/*
 * Creates the network status monitor early by requesting the NETWORKSTATUS artifact and discarding
 * the result. It keeps the base class process list.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.doraemon.Doraemon;

public class NetworkStatusMonitorInitTask extends BaseProcessTask {

    @Override
    public final void execute(LaunchContext context) {
        // 提前创建网络状态监控
        Doraemon.getArtifact("NETWORKSTATUS");
    }

    @Override
    public String getName() {
        return "NetworkStatusMonitorInitTask";
    }
}
