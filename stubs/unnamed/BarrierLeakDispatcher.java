// Stand-in for the ANR-canary SDK (a native watchdog library): tells the listeners of a leaked sync barrier.
package unnamed;

import com.alibaba.android.dingtalk.anrcanary.base.barrier.IBarrierLeakDetectorListener;

public final class BarrierLeakDispatcher {

    private static final BarrierLeakDispatcher INSTANCE = new BarrierLeakDispatcher();
    private final ListenerManager<IBarrierLeakDetectorListener> listenerManager = new ListenerManager<>();

    public static BarrierLeakDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(IBarrierLeakDetectorListener listener) {
        listenerManager.addListener(listener);
    }

    public void dispatch(boolean hasFixed) {
        for (IBarrierLeakDetectorListener listener : listenerManager.getListeners()) {
            listener.onDetectBarrierLeak(hasFixed);
        }
    }
}
