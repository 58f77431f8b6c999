package unnamed;

import android.os.SystemClock;

import com.alibaba.android.rimet.LauncherApplication;
import com.alibaba.dingtalk.startup.lifecycle.LaunchStatusListener;

/**
 * The launch phases and the costs of the launch stages. The launch context runs
 * applicationTasks, baseTasks, createTasks and postTasks while the application attaches, and
 * idleTasks and finishTasks in its onCreate. As a launch listener it times the stages from the
 * launch's begin to the home screen.
 */
public final class LaunchRegistry implements LaunchStatusListener {

    /** A launch stage's cost in ms (0 until known). */
    public static final class Stage {
        public final String name;
        public long cost;

        Stage(String name) {
            this.name = name;
        }
    }

    private static final LaunchRegistry INSTANCE = new LaunchRegistry();

    public final LaunchPhase applicationTasks = new LaunchPhase("applicationTasks");
    public final LaunchPhase baseTasks = new LaunchPhase("baseTasks");
    public final LaunchPhase createTasks = new LaunchPhase("createTasks");
    public final LaunchPhase postTasks = new LaunchPhase("postTasks");
    public final LaunchPhase idleTasks = new LaunchPhase("idleTasks");
    public final LaunchPhase finishTasks = new LaunchPhase("finishTasks");

    public final Stage appAttach = new Stage("appAttach");
    public final Stage appCreate = new Stage("appCreate");
    public final Stage homeLaunch = new Stage("homeLaunch");
    public final Stage homeFocus = new Stage("homeFocus");
    public final Stage sessionLoad = new Stage("sessionLoad");
    public final Stage network = new Stage("network");
    public final Stage sync = new Stage("sync");

    private long launchFinishTime;

    private LaunchRegistry() {
    }

    public static LaunchRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    public void onLaunchBegin() {
    }

    /** The attach stage is from process start to the end of attachBaseContext. */
    @Override
    public void onLaunchFinish() {
        launchFinishTime = SystemClock.elapsedRealtime();
        if (LauncherApplication.sAttachBaseContextDoneTime > 0) {
            appAttach.cost = LauncherApplication.sAttachBaseContextDoneTime - LauncherApplication.sAppStartTime;
        }
        if (LauncherApplication.sOnCreateStartTime > 0) {
            appCreate.cost = System.currentTimeMillis() - LauncherApplication.sOnCreateStartTime;
        }
    }

    @Override
    public void onIdle() {
    }

    /**
     * The home stage is from the end of the launch phases to the home screen showing. A sampled
     * start is then checked against the slow-start alarm's threshold, off the main thread.
     */
    @Override
    public void onHomeShow() {
        if (launchFinishTime > 0) {
            homeLaunch.cost = SystemClock.elapsedRealtime() - launchFinishTime;
        }
        StartupAlarmReporter reporter = StartupAlarmReporter.getInstance();
        if (reporter.enabled && StartupAlarmReporter.isSampled()) {
            reporter.startCostMs = System.currentTimeMillis() - LauncherApplication.sAppStartTime;
            ActivityUtils.getExecutor("startup_alarm").start(new AlarmUploadRunnable(reporter));
        }
    }
}
