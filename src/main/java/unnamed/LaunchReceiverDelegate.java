package unnamed;

import android.app.Application;
import android.content.Intent;

import com.alibaba.android.dingtalkbase.service.DDEudemonService;

/**
 * The main process's launch-time watchers, set up in the application's onCreate and removed when
 * it terminates, the remote log-control commands it answers and its background watchdog.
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
    }

    public void onApplicationTerminal(Application application) {
        if (application != null && activityWatcher != null) {
            application.unregisterActivityLifecycleCallbacks(activityWatcher);
        }
    }
}
