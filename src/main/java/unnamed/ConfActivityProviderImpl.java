package unnamed;

import android.app.Activity;

import com.alibaba.android.mozisdk.bean.ConfActivityProvider;

import java.lang.ref.WeakReference;

/**
 * Keeps the conference page that is showing, for the conference engine (null when it is gone).
 */
public final class ConfActivityProviderImpl implements ConfActivityProvider {

    private WeakReference<Activity> activity = new WeakReference<>(null);

    @Override
    public void setConfActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public Activity getConfActivity() {
        return activity.get();
    }
}
