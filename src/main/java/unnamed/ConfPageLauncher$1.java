package unnamed;

import android.app.Activity;

import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;

/**
 * Runs the launcher's queued pages once the meeting page is destroyed.
 */
public final class ConfPageLauncher$1 extends ActivityLifecycleAdapter {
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
}
