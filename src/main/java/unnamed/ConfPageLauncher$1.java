package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

/**
 * Runs the launcher's queued pages once the meeting page is destroyed.
 */
public final class ConfPageLauncher$1 implements Application.ActivityLifecycleCallbacks {
    private final ConfPageLauncher launcher;

    public ConfPageLauncher$1(ConfPageLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof TeleVideoConfActivity) {
            launcher.runPending();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
