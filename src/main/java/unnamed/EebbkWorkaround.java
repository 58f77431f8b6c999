package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

/**
 * On the brand's devices before Android 10, which have no pre-create callback, each activity's
 * AppCompat delegate is replaced as soon as the activity is created.
 */
public final class EebbkWorkaround {

    private EebbkWorkaround() {
    }

    public static void applyFix() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        if (monitor == null) {
            return;
        }
        monitor.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksCompat() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                WindowCallbackCrashFixTask.upgradeAppCompatDelegate(activity);
            }
        });
    }
}
