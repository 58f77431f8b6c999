package unnamed;

import com.alibaba.dingtalk.startup.ab.ISwitch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Where the launch context plugs in the launch's parts: bootstrap steps run as they are added,
 * trackers are told about every finished launch phase, and the switch answers feature switches
 * for the launch.
 */
public final class StartupTaskHub {

    /** When set, each launch task logs the thread it runs on. */
    public static volatile boolean logThreadEnabled;

    private static final List<StartupTracker> trackers = new CopyOnWriteArrayList<>();
    private static volatile ISwitch featureSwitch;

    private StartupTaskHub() {
    }

    public static void addTask(Runnable step) {
        step.run();
    }

    public static void addTask(StartupTracker tracker) {
        trackers.add(tracker);
    }

    public static void addTask(ISwitch launchSwitch) {
        featureSwitch = launchSwitch;
    }

    /** The switch added for the launch, or null. */
    public static ISwitch getSwitch() {
        return featureSwitch;
    }

    static void onPhaseFinished(LaunchTaskInfo info) {
        String detail = info.getDetail();
        for (StartupTracker tracker : trackers) {
            tracker.onTaskFinished(info, detail);
        }
    }
}
