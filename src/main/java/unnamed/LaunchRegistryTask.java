/*
 * Registers the app's startup tasks in a LaunchRegistry's phases: three into applicationTasks, a
 * CPU boost group into baseTasks, most into createTasks, two into postTasks and the rest into
 * idleTasks. It only adds them; LaunchPhase later orders them and each task decides whether it
 * applies to the current process and launch mode.
 */
package unnamed;

import android.app.Application;

/**
 * Fills the launch registry's phases with the app's startup tasks and projects.
 */
public final class LaunchRegistryTask implements Runnable {

    /**
     * Each call to run adds new instances to these phase lists, so the guard in run keeps a second
     * call from duplicating tasks.
     */
    private final LaunchRegistry registry;
    private final Application application;

    public LaunchRegistryTask(LaunchRegistry registry, Application application) {
        this.registry = registry;
        this.application = application;
    }

    @Override
    public void run() {
        // A non-empty idleTasks is taken as a sign of an earlier fill and makes this call do
        // nothing; with no application, nothing is added either.
        if (application == null || !registry.idleTasks.getTasks().isEmpty()) {
            return;
        }
        // Within a phase, the order of adding is the order of running, unless a task's
        // dependencyOn names another task of the same phase, which LaunchPhase.sortByDependency
        // moves ahead.
        registry.applicationTasks.add(new ConfigTask());
        registry.applicationTasks.add(new CrashSafeModeGroup());
        registry.applicationTasks.add(new MobanTask());
        registry.baseTasks.add(new CpuBoostGroup());
        registry.createTasks.add(new CreateCoreProjectGroup());
        registry.createTasks.add(new AnrCanaryInitTask());
        registry.createTasks.add(new PreLoginGaeaInitTask());
        registry.createTasks.add(new GaeaServiceInitTask());
        registry.createTasks.add(new HolmesTask());
        registry.createTasks.add(new MonitorInitTask());
        registry.createTasks.add(new AbortCrashFixTask());
        registry.createTasks.add(new ProviderProjectGroup());
        registry.createTasks.add(new LiveInitTask());
        registry.createTasks.add(new RealmModuleInitTask());
        registry.createTasks.add(new McsRemoteInitTask());
        // This idle task sits among the createTasks additions; the phase it joins, not its place
        // in this method, decides when it runs.
        registry.idleTasks.add(new IdleL2Project());
        registry.createTasks.add(new WKTask());
        registry.createTasks.add(new AuthInitTask());
        registry.createTasks.add(new CurrentUserInitTask());
        registry.createTasks.add(new TrackInitTask());
        registry.createTasks.add(new NestInitTask());
        registry.createTasks.add(new LoadLibraryTask());
        registry.createTasks.add(new PushAuthInitTask());
        registry.createTasks.add(new UserSyncInitTask());
        registry.createTasks.add(new MessageMultiDBTask());
        registry.postTasks.add(new OOMStatisticTask());
        // Named by its full package because it is not imported here.
        registry.postTasks.add(new com.alibaba.android.rimet.statistic.MemoryStatisticTask());
        registry.idleTasks.add(new CpuAbiStatistics());
        registry.idleTasks.add(new Statics64Task());
        registry.idleTasks.add(new SyncLaunchSwitchTask());
        registry.idleTasks.add(new OperationSplashInitTask());
        registry.idleTasks.add(new com.alibaba.lightapp.runtime.H5ContainerInitTask());
        registry.createTasks.add(new AliveTask());
        registry.createTasks.add(new SafeGuardInitTask());
        registry.createTasks.add(new SmartWorkInitTask());
        registry.createTasks.add(new TelBizInitTask());
        registry.createTasks.add(new WeexInitTask());
        registry.createTasks.add(new TangleInitTask());
        registry.createTasks.add(new LocationInitTask());
        registry.createTasks.add(new NotificationSyncInitTask());
        registry.createTasks.add(new MediaCoreTask());
        registry.createTasks.add(new TurboInitTask());
        registry.createTasks.add(new OATodoInitTask());
        registry.createTasks.add(new SecurityGuardPluginPreloadTask());
        registry.createTasks.add(new BundleFrameworkTask());
        registry.createTasks.add(new WindowCallbackCrashFixTask());
        registry.createTasks.add(new FlutterInitTask());
        registry.idleTasks.add(new OtherOrgHomeDataUpdateTask());
        registry.idleTasks.add(new HotPatchTask());
    }
}
