package unnamed;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.service.DDEudemonService;

/**
 * The main process's launch-time watchers, set up in the application's onCreate and removed when
 * it terminates, the remote log-control commands it answers, its background watchdog and, for a
 * signed-in user, the time-zone sync.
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
        ActivityUtils.startService(application, new Intent(application, DDEudemonService.class));
        TimezoneSyncManager.getInstance().start(application);
    }

    public void onApplicationTerminal(Application application) {
        if (application != null && activityWatcher != null) {
            application.unregisterActivityLifecycleCallbacks(activityWatcher);
        }
    }
}
