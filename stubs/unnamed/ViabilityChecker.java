// Stand-in for the ANR-canary SDK (a native watchdog library): tells its listeners whether each detector could start.
package unnamed;

import com.alibaba.android.dingtalk.anrcanary.base.viability.IViabilityListener;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityResult;
import com.alibaba.android.dingtalk.anrcanary.base.viability.ViabilityType;

/**
 * notifyViability passes its arguments unchanged to each listener listenerManager returns;
 * InstanceHolder keeps one shared instance.
 */
public final class ViabilityChecker {

    public final ListenerManager<IViabilityListener> listenerManager = new ListenerManager<>();

    public static final class InstanceHolder {
        private static final ViabilityChecker INSTANCE = new ViabilityChecker();

        public static ViabilityChecker getInstance() {
            return INSTANCE;
        }
    }

    public void notifyViability(ViabilityType type, ViabilityResult result, int errorCode) {
        for (IViabilityListener listener : listenerManager.getListeners()) {
            listener.notifyViability(type, result, errorCode);
        }
    }
}
