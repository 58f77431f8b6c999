package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Told when a list of launch tasks has finished (see {@link StartupTaskHub#addTask(StartupTracker)}).
 */
public abstract class StartupTracker {

    /** The last finished record of each task list, by list name. */
    public final Map<String, LaunchTaskInfo> finished = new ConcurrentHashMap<>();

    /** The process start time on the SystemClock.elapsedRealtime() clock. */
    public abstract long getAppStartTimeBySystemClock();

    public void onTaskFinished(LaunchTaskInfo launchInfo, String tasksDetail) {
        finished.put(launchInfo.name, launchInfo);
    }
}
