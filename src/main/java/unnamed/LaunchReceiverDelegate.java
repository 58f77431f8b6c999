package unnamed;

import android.app.Application;

/**
 * The main process's launch-time watchers, set up in the application's onCreate and removed when
 * it terminates, and the remote log-control commands it answers.
 */
public final class LaunchReceiverDelegate {

    public ActivityWatcher activityWatcher;

    public void onApplicationCreate(Application application) {
        if (application == null || activityWatcher != null) {
            return;
        }
        activityWatcher = new ActivityWatcher();
        application.registerActivityLifecycleCallbacks(activityWatcher);
        LogCommandController.getInstance().registerCommands(application);
    }

    public void onApplicationTerminal(Application application) {
        if (application != null && activityWatcher != null) {
            application.unregisterActivityLifecycleCallbacks(activityWatcher);
        }
    }
}
