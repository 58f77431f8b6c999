/*
 * Startup task that, on launch and only when AuthService reports a logged-in user, initializes the
 * trace manager and then the portal. Process.MAIN is its only process.
 */
package unnamed;

import com.alibaba.android.portal.PortalInterface;
import com.alibaba.android.track.TrackInterface;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.wukong.auth.AuthService;

import java.util.List;

public class TrackInitTask extends BaseInitTask {
    @Override
    public void onLaunch(LaunchContext context) {
        // When no user is logged in, neither call is made.
        if (AuthService.getInstance().isLogin()) {
            TrackInterface.getInterfaceImpl().initTraceManager();
            PortalInterface.getInstance().init();
        }
    }

    @Override
    public List<Process> getProcesses() {
        return ListUtils.of(Process.MAIN);
    }

    @Override
    public String getName() {
        return "TrackInitTask";
    }
}
