// Stand-in for the ANR-canary SDK (a native watchdog library): its detectors (state only: the native detection is not here) and the ANR info they collect.
package unnamed;

import android.os.Looper;

import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.core.HistoryTaskRecorder;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.MemoryState;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILostThreadDetectorListener;

import java.util.Date;

/**
 * Holds the detectors' started flags, a lost-thread detector that passes each result to its
 * listeners, and a slow-task recorder; collectANRInfo records the main thread's top frame under an
 * UNKNOWN reason, with the time, background state, memory state when a provider is set and slow
 * tasks, while InfoReportTask stores an info as the last reported and logs it.
 */
public final class ANRDetectorManager {

    public static class Detector {
        public volatile boolean started;

        public void start() {
            started = true;
        }
    }

    public static final class LostThreadDetector extends Detector {
        public final ListenerManager<ILostThreadDetectorListener> listenerManager = new ListenerManager<>();

        /** Hands one check's findings to the listeners. */
        public void dispatch(LostThreadResult result) {
            for (ILostThreadDetectorListener listener : listenerManager.getListeners()) {
                listener.onDetectLostThread(result);
            }
        }
    }

    /** Reports a collected ANR info on the work thread. */
    public static final class InfoReportTask implements Runnable {
        private final ANRDetectorManager manager;
        private final ANRInfo info;

        public InfoReportTask(ANRDetectorManager manager, ANRInfo info) {
            this.manager = manager;
            this.info = info;
        }

        @Override
        public void run() {
            manager.lastReported = info;
            ACLog.info("ANR info reported, reason=" + info.getAnrReasonInfo().getSignature());
        }
    }

    private final ANRCanaryOptions options;
    public final Detector anrDetector = new Detector();
    public final Detector auxiliaryDetector = null;
    public final Detector barrierLeakDetector = new Detector();
    public final LostThreadDetector lostThreadDetector = new LostThreadDetector();
    public final HistoryTaskRecorder historyTaskRecorder = new HistoryTaskRecorder();
    public volatile ANRInfo lastReported;

    ANRDetectorManager(ANRCanaryOptions options) {
        this.options = options;
    }

    /** What an ANR now looks like: the time, the main thread's top frame and the memory state. */
    public ANRInfo collectANRInfo() {
        StackTraceElement[] stack = Looper.getMainLooper().getThread().getStackTrace();
        String signature = stack.length > 0 ? String.valueOf(stack[0]) : "";
        ANRInfo info = ANRInfo.newBuilder()
                .anrReasonInfo(new ReasonInfo(ReasonType.UNKNOWN, signature))
                .anrTime(DateFormats.ANR_TIME_FORMAT.format(new Date()))
                .silent(AppStateHelper.isBackground())
                .build();
        if (options != null && options.memoryStateProvider != null) {
            MemoryState state = options.memoryStateProvider.getMemoryState();
            info.addHeaderInfo("memoryFull", state.memoryFull);
            info.addHeaderInfo("memorySignature", state.signature);
        }
        info.addHeaderInfo("slowTasks", historyTaskRecorder.getSlowTasks());
        return info;
    }
}
