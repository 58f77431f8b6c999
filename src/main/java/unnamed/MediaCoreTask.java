/*
 * Startup task, run after UserTrackTask in every process except tools, service, sandbox, push and
 * remote, that installs the media library enabler on MediaManager and routes the media library's
 * debug and error output into Logger.
 */
package unnamed;

import com.alibaba.dingtalk.magicmedia.utils.MagicMediaLog;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;

import java.util.List;

public class MediaCoreTask extends BaseTask {
    public MediaCoreTask() {
        super();
    }

    @Override
    public List<String> dependencyOn() {
        return ListUtils.toList("UserTrackTask");
    }

    @Override
    public List<Process> processExclude() {
        return ListUtils.toList(Process.TOOLS, Process.SERVICE, Process.SANDBOX, Process.PUSH, Process.REMOTE);
    }

    @Override
    public final void execute(LaunchContext ctx) {
        MediaManager.getInstance().mediaEnabler = new MagicMediaLibEnabler();
        MagicMediaLog.outLogger = new MagicMediaLog.MediaOutLogger() {
            // debug output is dropped in release builds
            @Override
            public final void d(String module, String tag, String message) {
                // The test is only against MODE_RELEASE, so debug and any other non-release
                // running mode both log.
                if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                    Logger.log(module, tag, message);
                }
            }

            @Override
            public final void e(String module, String tag, String message) {
                // Error messages are logged in every running mode, with no mode check.
                Logger.log(module, tag, message);
            }
        };
    }

    @Override
    public String getName() {
        return "MediaCoreTask";
    }
}
