package unnamed;

import android.app.Activity;
import android.view.Gravity;

import com.alibaba.android.dingtalkbase.tools.DDPopupWindowShowObject;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The queue of popup windows, keyed by show type and business id: a window is shown over the
 * activity in front (a newer show of the same key takes the old one's place), waits while no
 * activity is in front, and a cancel removes it, shown or waiting.
 */
public final class FloatWindowDispatcher {

    private static final FloatWindowDispatcher INSTANCE = new FloatWindowDispatcher();

    private final Map<String, DDPopupWindowShowObject> queued = new LinkedHashMap<>();
    private final Map<String, DDPopupWindowShowObject> shownObjects = new LinkedHashMap<>();
    private final Map<String, DDPopupWindow> shown = new LinkedHashMap<>();
    /** Shows the waiting windows once an activity comes to front. */
    private final ActivityLifecycleCallbacksCompat showOnResume = new ActivityLifecycleCallbacksCompat() {
        @Override
        public void onActivityResumed(Activity activity) {
            ((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).unregisterActivityLifecycleCallbacks(this);
            showQueued();
        }
    };

    public static FloatWindowDispatcher getInstance() {
        return INSTANCE;
    }

    private static String key(DDPopupWindowShowObject.SHOW_TYPE type, String bizId) {
        return type + "#" + bizId;
    }

    public void show(DDPopupWindowShowObject showObject) {
        if (showObject == null || showObject.windowCreator == null) {
            return;
        }
        queued.put(key(showObject.showType, showObject.bizId), showObject);
        showQueued();
    }

    /** Shows the waiting windows over the activity in front, if there is one, else once one resumes. */
    private void showQueued() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        Activity activity = monitor == null ? null : monitor.getForegroundTopActivity();
        if (activity == null || activity.isFinishing()) {
            if (monitor != null) {
                monitor.registerActivityLifecycleCallbacks(showOnResume);
            }
            return;
        }
        for (Map.Entry<String, DDPopupWindowShowObject> entry : new LinkedHashMap<>(queued).entrySet()) {
            DDPopupWindowShowObject showObject = entry.getValue();
            if (!showObject.windowCreator.canShow(showObject)) {
                continue;
            }
            queued.remove(entry.getKey());
            DDPopupWindow window = showObject.windowCreator.createPopupWindow(activity, shown.get(entry.getKey()));
            if (window != null) {
                shown.put(entry.getKey(), window);
                shownObjects.put(entry.getKey(), showObject);
                if (!window.isShowing()) {
                    window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
                }
            }
        }
    }

    public void cancel(DDPopupWindowShowObject.SHOW_TYPE type, String bizId) {
        String key = key(type, bizId);
        queued.remove(key);
        DDPopupWindowShowObject showObject = shownObjects.remove(key);
        DDPopupWindow window = shown.remove(key);
        if (showObject != null) {
            showObject.windowCreator.dismissPopupWindow(window);
        }
    }
}
