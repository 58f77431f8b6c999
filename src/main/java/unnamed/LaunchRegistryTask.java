package unnamed;

import android.app.Application;

/**
 * Fills the launch registry's phases with the app's startup tasks and projects.
 */
public final class LaunchRegistryTask implements Runnable {

    private final LaunchRegistry registry;
    private final Application application;

    public LaunchRegistryTask(LaunchRegistry registry, Application application) {
        this.registry = registry;
        this.application = application;
    }

    @Override
    public void run() {
        if (application == null || !registry.idleTasks.getTasks().isEmpty()) {
            return;
        }
        registry.applicationTasks.add(new CrashSafeModeGroup());
        registry.baseTasks.add(new CpuBoostGroup());
        registry.idleTasks.add(new IdleL2Project());
        registry.idleTasks.add(new com.alibaba.lightapp.runtime.H5ContainerInitTask());
    }
}
